/*
 * Serves course, lesson and instructor reads through the DB singleton obtained from each call's
 * Context, with some logic of its own on top. getTags counts course labels against the fixed
 * tagsList and returns the tags in that array's order. getCoursesByTag restores the label prefix
 * before querying, and search converts Latin digits before running a like search.
 */
package org.calvanex.android.dataprovider;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.calvanex.android.models.Course;
import org.calvanex.android.models.CourseTag;
import org.calvanex.android.models.DB;
import org.calvanex.android.models.Instructor;
import org.calvanex.android.models.Lesson;

public class Data {

    /**
     * Serves as both the whitelist and the display order for getTags: labels not in this array are
     * never returned, and results follow array position.
     */
    public static String[] tagsList = {
            "\u0628\u0631\u0642",
            "\u06a9\u0627\u0645\u067e\u06cc\u0648\u062a\u0631",
            "\u0645\u062f\u06cc\u0631\u06cc\u062a",
            "\u0631\u06cc\u0627\u0636\u06cc",
            "\u0641\u06cc\u0632\u06cc\u06a9",
            "\u0634\u06cc\u0645\u06cc",
            "\u0645\u06a9\u0627\u0646\u06cc\u06a9",
            "\u0647\u0648\u0627\u0641\u0636\u0627",
            "\u0639\u0645\u0631\u0627\u0646",
            "\u0627\u0642\u062a\u0635\u0627\u062f",
            "\u0632\u0628\u0627\u0646",
            "\u0645\u0648\u0633\u06cc\u0642\u06cc",
            "\u0641\u0644\u0633\u0641\u0647",
            "\u067e\u0632\u0634\u06a9\u06cc",
            "\u062f\u0627\u0631\u0648\u0633\u0627\u0632\u06cc"
    };

    public static List<Course> getCourses(Context myContext) {
        return DB.getInstance(myContext).getAllCourese();
    }

    public static Course getCourse(String courseId, Context context) {
        return DB.getInstance(context).getCourse(courseId);
    }

    public static List<Lesson> getCourseLessons(String courseId, Context myContext) {
        return DB.getInstance(myContext).getCourseLessons(courseId);
    }


    public static Lesson getLesson(String lessonId, Context myContext) {
        return DB.getInstance(myContext).getLesson(lessonId);
    }

    public static Instructor getInstructor(String instructorId, Context context) {
        return DB.getInstance(context).getInstructor(instructorId);
    }

    public static List<Course> getNewCourses(Context context) {
        return DB.getInstance(context).getNewCourses();
    }

    public static List<Course> getSuggestedCourses(Context context) {
        return DB.getInstance(context).getSuggestedCourses();
    }

    /**
     * Labels are expected to begin with one prefix character, which substring(1) strips; an empty
     * label would make substring(1) throw. The first occurrence of an allowed tag creates its
     * CourseTag and later ones call addCourse. Example: for labels "#a", "#a", "#z" where only a
     * is in tagsList, a gets one CourseTag plus one addCourse call and z is dropped.
     */
    public static List<CourseTag> getTags(Context context) {
        List<Course> courses = getCourses(context);
        Map<String, CourseTag> tagSet = new TreeMap<>();
        for (Course course:
             courses) {
            for (String label:
                    course.getLabels(context)) {
                if (tagSet.containsKey(label.substring(1))) {
                    tagSet.get(label.substring(1)).addCourse();
                } else {
                    // A label missing from tagsList is never cached, so this scan repeats for
                    // every one of its occurrences.
                    for (String tag:
                            tagsList) {
                        if (label.substring(1).equals(tag)) {
                            tagSet.put(label.substring(1), new CourseTag(label.substring(1)));
                        }
                    }
                }
            }
        }
        // The TreeMap only serves lookups; walking tagsList here sets the output order and skips
        // tags that no course carries.
        List<CourseTag> returnedList = new ArrayList<>(tagsList.length);
        for (int i = 0; i < tagsList.length; i++) {
            if (tagSet.containsKey(tagsList[i])) {
                returnedList.add(tagSet.get(tagsList[i]));
            }
        }
        return returnedList;
    }

    public static List<Course> getCoursesByTag(String labelTag, Context context) {
        // Prepends "#" so the query matches the prefixed label form that getTags strips with
        // substring(1).
        String tag = "#" + labelTag;
        return DB.getInstance(context).getCoursesByTag(tag);

    }

    public static List<Course> search(String searchQuery, Context context) {

        List<Course> returnedList = new ArrayList<>();
        Set<String> usedId = new HashSet<>();

        // replace Latin digits with Persian digits before searching
        StringBuilder stringBuilder=new StringBuilder();
        for (int i=0;i<searchQuery.length();i++){
            if ( (searchQuery.charAt(i)<='9') && (searchQuery.charAt(i) >='0') ){
                stringBuilder.append((char)(searchQuery.charAt(i)-'0'+'\u06f0') );
            }
            else
                stringBuilder.append(searchQuery.charAt(i));
        }

        return DB.getInstance(context).likeSearch(stringBuilder.toString());
    }

    public static List<String> getPreviousNextLessons(Lesson lesson, Context context) {
        DB db = DB.getInstance(context);
        List<String> nextPrev = new ArrayList<>();
        // Index 0 holds the previous lesson id and index 1 the next one, so callers read the list
        // by position.
        nextPrev.add(db.previousLessonID(lesson));
        nextPrev.add(db.nextLessonID(lesson));

        return nextPrev;
    }

    public static List<String> getLessonsByIndex(String courseId, Set<Integer> indexes, Context context) {
        DB db = DB.getInstance(context);
        return db.getLessonByIndex(courseId, indexes);
    }

}
