/*
 * Gson model holding the "current_version" number from a response; the Long stays null when the
 * key is absent.
 */
package org.calvanex.android.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CurrentVersion {

    @SerializedName("current_version")
    @Expose
    public Long currentVersion;

    public Long getCurrentVersion() {
        return currentVersion;
    }

}
