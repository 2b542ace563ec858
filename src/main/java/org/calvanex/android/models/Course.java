package org.calvanex.android.models;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of a course in courses.json, and a row of the courses table. "labels" holds the
 * course's "#tag" strings as shipped; getLabels reads them back from the database.
 */
public class Course {
    String id;
    String name;
    String picture;
    String desc;
    @SerializedName("instructor_id")
    String instructorId;
    @SerializedName("instructor_name")
    String instructorName;
    @SerializedName("org_name")
    String orgName;
    List<String> labels;
    transient boolean onGoing;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPicture() {
        return picture;
    }

    public String getDesc() {
        return desc;
    }

    public String getInstructorId() {
        return instructorId;
    }

    public String getInstructorName() {
        return instructorName;
    }

    public String getOrgName() {
        return orgName;
    }

    public boolean isOnGoing() {
        return onGoing;
    }

    public List<String> getLabels(Context context) {
        return DB.getInstance(context).getLabels(id);
    }

    public int getNumberOfLessons(Context context) {
        return DB.getInstance(context).getCourseLessons(id).size();
    }
}
