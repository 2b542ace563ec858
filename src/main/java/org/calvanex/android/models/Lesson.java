package org.calvanex.android.models;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a lesson in lessons.json, and a row of the lessons table. The index is a decimal
 * string and the sizes are byte counts.
 */
public class Lesson {
    String id;
    @SerializedName("course_id")
    String courseId;
    String name;
    @SerializedName("lesson_index")
    String index;
    @SerializedName("video_id")
    String videoId;
    @SerializedName("size_lq")
    int sizeLq;
    @SerializedName("size_hq")
    int sizeHq;

    public String getId() {
        return id;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getName() {
        return name;
    }

    public String getIndex() {
        return index;
    }

    public String getVideoId() {
        return videoId;
    }

    public int getSizeLq() {
        return sizeLq;
    }

    public int getSizeHq() {
        return sizeHq;
    }
}
