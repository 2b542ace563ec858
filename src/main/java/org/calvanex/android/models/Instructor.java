package org.calvanex.android.models;

/**
 * Gson model of an instructor in instructors.json, and a row of the instructors table.
 */
public class Instructor {
    String id;
    String name;
    String pic;
    String desc;
    String email;

    public String getName() {
        return name;
    }

    public String getPicture() {
        return pic;
    }

    public String getDesc() {
        return desc;
    }

    public String getEmail() {
        return email;
    }
}
