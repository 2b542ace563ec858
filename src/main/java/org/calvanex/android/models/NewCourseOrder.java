/*
 * Gson model whose only field receives the JSON array new_course_list as a String array.
 */
package org.calvanex.android.models;

import com.google.gson.annotations.Expose;

public class NewCourseOrder {

    @Expose
    public String[] new_course_list;

}
