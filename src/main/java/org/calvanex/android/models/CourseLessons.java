/*
 * Gson model for one course's lessons, mapping JSON "_id" to an Id object, "lesson_list" to a list
 * of string lists and "id" to a plain string.
 */
package org.calvanex.android.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CourseLessons {

    @SerializedName("_id")
    @Expose
    private Id Id;
    @SerializedName("lesson_list")
    @Expose
    private List<List<String>> lessonList = new ArrayList<>();
    @SerializedName("id")
    @Expose
    private String id;

    /**
     * No args constructor for use in serialization
     */
    public CourseLessons() {
    }

    public CourseLessons(Id Id, List<List<String>> lessonList, String id) {
        this.Id = Id;
        this.lessonList = lessonList;
        this.id = id;
    }

    /**
     * Returns the "_id" object; getId returns the separate "id" string.
     */
    public Id getDBId() {
        return Id;
    }

    /**
     * Overloaded with setId(String), so the argument type picks which of the two ids is set.
     */
    public void setId(Id Id) {
        this.Id = Id;
    }

    public List<List<String>> getLessonList() {
        return lessonList;
    }

    public void setLessonList(List<List<String>> lessonList) {
        this.lessonList = lessonList;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

}
