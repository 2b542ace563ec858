/*
 * Gson model for an update reply: the new version number, a command string and the "sql" list of
 * statements.
 */
package org.calvanex.android.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UpdateResponse {

    @SerializedName("new_version")
    @Expose
    public Long newVersion;
    @SerializedName("command")
    @Expose
    public String command;
    /**
     * Package-private with no setter; read through getSqlCommands, which returns null when "sql"
     * is absent.
     */
    @SerializedName("sql")
    @Expose
    List<String> SqlCommands;

    public Long getNewVersion() {
        return newVersion;
    }

    public List<String> getSqlCommands() {
        return SqlCommands;
    }

}
