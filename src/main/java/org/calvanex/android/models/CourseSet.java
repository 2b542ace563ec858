package org.calvanex.android.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of a named set of course ids in sets.json ("suggested", "new", "ongoing").
 */
public class CourseSet {
    @SerializedName("set_name")
    String setName;
    List<String> courses;
}
