/*
 * Reads JSON files bundled in the app's assets and parses them with Gson into model arrays or
 * lists. loadFile opens an asset as a BufferedReader, and each load method passes that reader
 * straight to Gson for one fixed file name.
 */
package org.calvanex.android.dataprovider;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import org.calvanex.android.models.Course;
import org.calvanex.android.models.CourseLessons;
import org.calvanex.android.models.CourseSet;
import org.calvanex.android.models.Instructor;
import org.calvanex.android.models.Lesson;

public class FromJson {

    private static final Logger logger = Logger.getLogger(FromJson.class.getName());

    /**
     * Returns null instead of throwing when the asset cannot be opened, after logging and printing
     * the stack trace.
     */
    public static BufferedReader loadFile(String fileName, Context myContext){
        InputStream is;
        BufferedReader reader;
        try
        {
            //this line returns a reference to the file
            // we wanna read from (a file in the assets directory)
            is=myContext.getAssets().open(fileName);
            //start a buffered reader as usual
            reader= new BufferedReader(new InputStreamReader(is));
        }
        catch(Exception e){
            Log.d("EXEPTION","EXEPTION");
            e.printStackTrace();
            reader=null;
        }
        return reader;
    }

    public static List<Course> loadCourses(Context myContext) {

        Gson gson=new Gson();
        Course[] courses=gson.fromJson(loadFile("courses.json", myContext),Course[].class);
        // Copies the parsed array into an ArrayList so callers receive a List.
        ArrayList<Course> clist = new ArrayList<Course>();
        for (Course c : courses) {
            clist.add(c);
        }
        return clist;
    }

    /**
     * Parses the whole course_lesson_list.json on every call and returns the lesson list of the
     * first entry whose id equals courseId, or an empty list when none matches. Example: for
     * courseId "c2" and entries c1 then c2, the loop stops at c2 and returns its list.
     */
    public static List<List<String>> loadCourseLessons(String courseId, Context myContext){
        Gson gson=new Gson();
        CourseLessons[] allCourseLessons = gson.fromJson(loadFile("course_lesson_list.json", myContext),CourseLessons[].class);

        List<List<String>> courseLessonList = new ArrayList<>();
        for (CourseLessons courseLesson:
             allCourseLessons) {
            if (courseId.equals(courseLesson.getId())) {
                courseLessonList = courseLesson.getLessonList();
                break;
            }
        }
        return courseLessonList;
    }

    public static Lesson[] loadLessons(Context myContext) {

        Gson gson=new Gson();
        Lesson[] LessonsList=gson.fromJson(loadFile("lessons.json", myContext),Lesson[].class);

        return LessonsList;

    }

    public static Instructor[] loadInstructors(Context context) {
        Gson gson=new Gson();
        Instructor[] instructors = gson.fromJson(loadFile("instructors.json", context), Instructor[].class);

        return instructors;
    }

    public static CourseSet[] loadSets(Context context) {
        Gson gson=new Gson();
        CourseSet[] courseSets = gson.fromJson(loadFile("sets.json", context), CourseSet[].class);

        return courseSets;
    }

}
