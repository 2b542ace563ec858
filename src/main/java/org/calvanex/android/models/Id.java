package org.calvanex.android.models;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a record's "_id" object.
 */
public class Id {
    @SerializedName("$oid")
    String oid;
}
