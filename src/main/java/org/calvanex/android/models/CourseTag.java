/*
 * Tag with a display name and a count of the courses carrying it, where the name also picks a
 * bundled drawable.
 */
package org.calvanex.android.models;

import org.calvanex.android.maktabandroid.R;

public class CourseTag {
    private String name;
    private int courses;

    private int icon;
    private int color;

    /**
     * courseName must be non-empty, because charAt(0) is read. One leading '#' is dropped, so
     * "#abc" becomes "abc", and the count starts at 1 for the course that created the tag.
     */
    public CourseTag(String courseName) {
        this.name = courseName;
        if(courseName.charAt(0)=='#')
            name=courseName.substring(1);
        this.courses = 1;
    }

    public int getCourses() {
        return courses;
    }

    public void setCourses(int tagCount) {
        this.courses = tagCount;
    }

    public String getName() {
        return name;
    }

    public void setName(String tagName) {
        this.name = tagName;
    }

    /**
     * Called for each further course with the same tag, so a tag on three courses ends at 3.
     */
    public void addCourse() {
        courses++;
    }

    /**
     * Matches the stored name exactly against fixed subject names and falls back to ic_cake.
     * Because the constructor strips '#', "#فیزیک" and "فیزیک" both get the fisic drawable.
     */
    public int getIcon() {
        return name.equals("برق") ? R.drawable.bargh :
                name.equals("کامپیوتر") ? R.drawable.kamputer :
                name.equals("مدیریت") ? R.drawable.modiriat :
                name.equals("ریاضی") ? R.drawable.riazi :
                name.equals("فیزیک") ? R.drawable.fisic :
                name.equals("شیمی") ? R.drawable.shimi :
                name.equals("مکانیک") ? R.drawable.mekanik :
                name.equals("هوافضا") ? R.drawable.havafaza :
                name.equals("عمران") ? R.drawable.omran :
                name.equals("اقتصاد") ? R.drawable.eghtesad :
                name.equals("زبان") ? R.drawable.zaban :
                name.equals("موسیقی") ? R.drawable.musighi :
                name.equals("فلسفه") ? R.drawable.falsafe :
                name.equals("پزشکی") ? R.drawable.pezeshki :
                name.equals("داروسازی") ? R.drawable.darusazi :
                R.drawable.ic_cake;
    }

    /**
     * Returns the same color string for every tag.
     */
    public String getColor() {
        return "#16aafa";
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }
}
