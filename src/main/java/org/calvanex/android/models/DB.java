/*
 * Keeps one SQLite helper over maktab.db. The first open runs onCreate, which makes the tables,
 * fills them from the parsed assets, and records DATA_VERSION. Reads go through queryCourses,
 * queryLessons and queryStrings. Each appends the caller's JOIN, WHERE or ORDER clause to a fixed
 * column list and maps cursor columns by index. Lessons are ordered, compared and picked by
 * lesson_index cast to an integer.
 */
package org.calvanex.android.models;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.calvanex.android.dataprovider.FromJson;
import org.calvanex.android.models.DBContract.Courses;
import org.calvanex.android.models.DBContract.Instructors;
import org.calvanex.android.models.DBContract.Labels;
import org.calvanex.android.models.DBContract.Lessons;
import org.calvanex.android.models.DBContract.Sets;
import org.calvanex.android.models.DBContract.Version;

/**
 * The local database of courses, lessons and instructors. It is created on first open and filled
 * from the assets courses.json, lessons.json, instructors.json and sets.json.
 */
public class DB extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "maktab.db";
    /**
     * Raising this would call onUpgrade, which does nothing, so an existing database would keep
     * its tables and data as they are.
     */
    private static final int DATABASE_VERSION = 1;
    // Version of the data shipped in the assets.
    private static final long DATA_VERSION = 1;

    /**
     * The single shared helper; getInstance replaces it when it was built for a different
     * application context.
     */
    private static DB instance;
    private final Context context;

    /**
     * Column order here is the cursor order queryCourses reads, 0 to 7. Column 7 is 1 when the
     * course has a set row named 'ongoing', else 0. The c. prefix relies on queryCourses aliasing
     * the courses table as c. Description columns sit in double quotes, which SQLite reads as
     * identifiers, so a keyword can serve as a column name.
     */
    private static final String COURSE_COLUMNS = "c." + Courses.ID + ", c." + Courses.NAME + ", c." + Courses.PICT
            + ", c.\"" + Courses.DESC + "\", c." + Courses.INSTRUCTOR + ", c." + Courses.INSTRUCTOR_NAME + ", c." + Courses.ORG
            + ", EXISTS (SELECT 1 FROM " + Sets.TABLE_NAME + " o WHERE o." + Sets.COURSE + " = c." + Courses.ID
            + " AND o." + Sets.SET_NAME + " = 'ongoing')";
    /**
     * The order is used twice: onCreate binds insert values in it, and queryLessons reads cursor
     * indexes 0 to 6 in it.
     */
    private static final String LESSON_COLUMNS = Lessons.ID + ", " + Lessons.COURSE + ", " + Lessons.NAME + ", "
            + Lessons.LESSON_INDEX + ", " + Lessons.VIDEO_ID + ", " + Lessons.SIZE_LQ + ", " + Lessons.SIZE_HQ;
    /**
     * lesson_index is stored as TEXT, so sorting it as text puts "10" before "2". The cast makes 2
     * sort before 10.
     */
    private static final String LESSON_ORDER = "CAST(" + Lessons.LESSON_INDEX + " AS INTEGER)";

    /**
     * The constructor is private, so getInstance is the only way to get a helper.
     */
    private DB(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    public static synchronized DB getInstance(Context context) {
        // Comparing against the application context lets every activity's context share one
        // helper. The helper keeps only the application context, never an activity.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new DB(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Course ids are UNIQUE, so a duplicate id in courses.json makes an insert below throw
        // while onCreate runs.
        db.execSQL("CREATE TABLE " + Courses.TABLE_NAME + " (" + Courses._ID + " INTEGER PRIMARY KEY, "
                + Courses.ID + " TEXT UNIQUE, " + Courses.NAME + " TEXT, " + Courses.PICT + " TEXT, \"" + Courses.DESC + "\" TEXT, "
                + Courses.VID_SAMPLE + " TEXT, " + Courses.INSTRUCTOR + " TEXT, " + Courses.INSTRUCTOR_NAME + " TEXT, "
                + Courses.ORG_ID + " TEXT, " + Courses.ORG + " TEXT)");
        db.execSQL("CREATE TABLE " + DBContract.Categories.TABLE_NAME + " (" + DBContract.Categories._ID + " INTEGER PRIMARY KEY, "
                + DBContract.Categories.CATEGORY + " TEXT, " + DBContract.Categories.COURSE + " TEXT)");
        // Each label of a course gets its own row; getLabels and getCoursesByTag read this table.
        db.execSQL("CREATE TABLE " + Labels.TABLE_NAME + " (" + Labels._ID + " INTEGER PRIMARY KEY, "
                + Labels.LABEL + " TEXT, " + Labels.COURSE_ID + " TEXT)");
        // Each membership of a course in a set gets its own row, so a course can belong to several
        // sets.
        db.execSQL("CREATE TABLE " + Sets.TABLE_NAME + " (" + Sets._ID + " INTEGER PRIMARY KEY, "
                + Sets.COURSE + " TEXT, " + Sets.SET_NAME + " TEXT)");
        // Lesson ids are UNIQUE and the index is stored as text; LESSON_ORDER casts it when
        // sorting and comparing.
        db.execSQL("CREATE TABLE " + Lessons.TABLE_NAME + " (" + Lessons._ID + " INTEGER PRIMARY KEY, "
                + Lessons.ID + " TEXT UNIQUE, " + Lessons.NAME + " TEXT, \"" + Lessons.DESC + "\" TEXT, " + Lessons.PDF + " TEXT, "
                + Lessons.PDF_NOTES + " TEXT, " + Lessons.SIZE_LQ + " INTEGER, " + Lessons.SIZE_HQ + " INTEGER, "
                + Lessons.VIDEO_ID + " TEXT, " + Lessons.LESSON_INDEX + " TEXT, " + Lessons.COURSE + " TEXT)");
        // Holds the one row written at the end of onCreate, which getcurrentDBversion reads.
        db.execSQL("CREATE TABLE " + Version.TABLE_NAME + " (" + Version._ID + " INTEGER PRIMARY KEY, "
                + Version.CURRENT_VERSION + " INTEGER)");
        db.execSQL("CREATE TABLE " + DBContract.Orgs.TABLE_NAME + " (" + DBContract.Orgs._ID + " INTEGER PRIMARY KEY, "
                + DBContract.Orgs.ID + " TEXT, " + DBContract.Orgs.NAME + " TEXT, " + DBContract.Orgs.VIDEOPAGE_NOTE + " TEXT)");
        db.execSQL("CREATE TABLE " + Instructors.TABLE_NAME + " (" + Instructors._ID + " INTEGER PRIMARY KEY, "
                + Instructors.ID + " TEXT UNIQUE, " + Instructors.NAME + " TEXT, " + Instructors.PIC + " TEXT, \""
                + Instructors.DESC + "\" TEXT, " + Instructors.EMAIL + " TEXT)");

        // onCreate runs inside the first getReadableDatabase or getWritableDatabase call, so the
        // asset parsing happens on whatever thread first opens the database.
        for (Course c : FromJson.loadCourses(context)) {
            // Values are bound through ? placeholders, so quotes inside asset text can't change
            // the statement.
            db.execSQL("INSERT INTO " + Courses.TABLE_NAME + " (" + Courses.ID + ", " + Courses.NAME + ", " + Courses.PICT
                    + ", \"" + Courses.DESC + "\", " + Courses.INSTRUCTOR + ", " + Courses.INSTRUCTOR_NAME + ", " + Courses.ORG
                    + ") VALUES (?, ?, ?, ?, ?, ?, ?)",
                    new Object[]{c.id, c.name, c.picture, c.desc, c.instructorId, c.instructorName, c.orgName});
            // A course needs a labels array, which may be empty. If the field is missing, Gson
            // leaves it null and this loop throws.
            for (String label : c.labels) {
                db.execSQL("INSERT INTO " + Labels.TABLE_NAME + " (" + Labels.LABEL + ", " + Labels.COURSE_ID + ") VALUES (?, ?)",
                        new Object[]{label, c.id});
            }
        }
        for (Lesson l : FromJson.loadLessons(context)) {
            // The sizes are bound as integers, and the index is bound as the decimal string from
            // the asset.
            db.execSQL("INSERT INTO " + Lessons.TABLE_NAME + " (" + LESSON_COLUMNS + ") VALUES (?, ?, ?, ?, ?, ?, ?)",
                    new Object[]{l.id, l.courseId, l.name, l.index, l.videoId, l.sizeLq, l.sizeHq});
        }
        for (Instructor i : FromJson.loadInstructors(context)) {
            db.execSQL("INSERT INTO " + Instructors.TABLE_NAME + " (" + Instructors.ID + ", " + Instructors.NAME + ", "
                    + Instructors.PIC + ", \"" + Instructors.DESC + "\", " + Instructors.EMAIL + ") VALUES (?, ?, ?, ?, ?)",
                    new Object[]{i.id, i.name, i.pic, i.desc, i.email});
        }
        // Set rows are written in asset order, and getSet sorts by row id, so each set keeps the
        // course order it has in sets.json.
        for (CourseSet s : FromJson.loadSets(context)) {
            for (String course : s.courses) {
                db.execSQL("INSERT INTO " + Sets.TABLE_NAME + " (" + Sets.COURSE + ", " + Sets.SET_NAME + ") VALUES (?, ?)",
                        new Object[]{course, s.setName});
            }
        }
        db.execSQL("INSERT INTO " + Version.TABLE_NAME + " (" + Version.CURRENT_VERSION + ") VALUES (?)",
                new Object[]{DATA_VERSION});
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * where is raw SQL placed after "FROM courses c" and may start with JOIN, WHERE or ORDER BY;
     * only args are bound as parameters.
     */
    private List<Course> queryCourses(String where, String... args) {
        List<Course> courses = new ArrayList<>();
        Cursor cursor = getReadableDatabase().rawQuery("SELECT " + COURSE_COLUMNS + " FROM " + Courses.TABLE_NAME + " c " + where, args);
        while (cursor.moveToNext()) {
            Course course = new Course();
            course.id = cursor.getString(0);
            course.name = cursor.getString(1);
            course.picture = cursor.getString(2);
            course.desc = cursor.getString(3);
            course.instructorId = cursor.getString(4);
            course.instructorName = cursor.getString(5);
            course.orgName = cursor.getString(6);
            // The EXISTS column yields 1 or 0, so this is true exactly for courses in the
            // 'ongoing' set.
            course.onGoing = cursor.getInt(7) == 1;
            courses.add(course);
        }
        cursor.close();
        return courses;
    }

    private List<Lesson> queryLessons(String where, String... args) {
        List<Lesson> lessons = new ArrayList<>();
        Cursor cursor = getReadableDatabase().rawQuery("SELECT " + LESSON_COLUMNS + " FROM " + Lessons.TABLE_NAME + " " + where, args);
        while (cursor.moveToNext()) {
            Lesson lesson = new Lesson();
            lesson.id = cursor.getString(0);
            lesson.courseId = cursor.getString(1);
            lesson.name = cursor.getString(2);
            lesson.index = cursor.getString(3);
            lesson.videoId = cursor.getString(4);
            lesson.sizeLq = cursor.getInt(5);
            lesson.sizeHq = cursor.getInt(6);
            lessons.add(lesson);
        }
        cursor.close();
        return lessons;
    }

    private List<String> queryStrings(String sql, String... args) {
        List<String> strings = new ArrayList<>();
        Cursor cursor = getReadableDatabase().rawQuery(sql, args);
        while (cursor.moveToNext()) {
            // Only the first column of each row is kept.
            strings.add(cursor.getString(0));
        }
        cursor.close();
        return strings;
    }

    public List<Course> getAllCourese() {
        // Sorting by row id gives insertion order, which is the order of courses.json.
        return queryCourses("ORDER BY c." + Courses._ID);
    }

    public Course getCourse(String courseId) {
        List<Course> courses = queryCourses("WHERE c." + Courses.ID + " = ?", courseId);
        // Course ids are UNIQUE, so at most one row matches; the method returns null when none
        // does.
        return courses.isEmpty() ? null : courses.get(0);
    }

    public List<String> getLabels(String courseId) {
        // Labels come back in insertion order, which is their order in the course's asset entry.
        return queryStrings("SELECT " + Labels.LABEL + " FROM " + Labels.TABLE_NAME + " WHERE " + Labels.COURSE_ID + " = ? ORDER BY "
                + Labels._ID, courseId);
    }

    public List<Lesson> getCourseLessons(String courseId) {
        return queryLessons("WHERE " + Lessons.COURSE + " = ? ORDER BY " + LESSON_ORDER, courseId);
    }

    public Lesson getLesson(String lessonId) {
        List<Lesson> lessons = queryLessons("WHERE " + Lessons.ID + " = ?", lessonId);
        // Lesson ids are UNIQUE; the method returns null when no lesson has this id.
        return lessons.isEmpty() ? null : lessons.get(0);
    }

    public Instructor getInstructor(String instructorId) {
        Instructor instructor = null;
        Cursor cursor = getReadableDatabase().rawQuery("SELECT " + Instructors.ID + ", " + Instructors.NAME + ", " + Instructors.PIC
                + ", \"" + Instructors.DESC + "\", " + Instructors.EMAIL + " FROM " + Instructors.TABLE_NAME + " WHERE "
                + Instructors.ID + " = ?", new String[]{instructorId});
        // Returns null when no instructor has this id; ids are UNIQUE, so the first row is the
        // only one.
        if (cursor.moveToFirst()) {
            instructor = new Instructor();
            instructor.id = cursor.getString(0);
            instructor.name = cursor.getString(1);
            instructor.pic = cursor.getString(2);
            instructor.desc = cursor.getString(3);
            instructor.email = cursor.getString(4);
        }
        cursor.close();
        return instructor;
    }

    private List<Course> getSet(String setName) {
        // This is an inner join, so a set entry with no matching course drops out. A course listed
        // twice in one set comes back twice.
        return queryCourses("JOIN " + Sets.TABLE_NAME + " s ON s." + Sets.COURSE + " = c." + Courses.ID + " WHERE s."
                + Sets.SET_NAME + " = ? ORDER BY s." + Sets._ID, setName);
    }

    public List<Course> getNewCourses() {
        return getSet("new");
    }

    public List<Course> getSuggestedCourses() {
        return getSet("suggested");
    }

    public List<Course> getCoursesByTag(String tag) {
        // A course carrying the same label twice comes back once per label row.
        return queryCourses("JOIN " + Labels.TABLE_NAME + " l ON l." + Labels.COURSE_ID + " = c." + Courses.ID + " WHERE l."
                + Labels.LABEL + " = ? ORDER BY c." + Courses._ID, tag);
    }

    public List<Course> likeSearch(String text) {
        // The text is wrapped in % and matched against name or description. Any % or _ inside the
        // text also acts as a wildcard. SQLite's LIKE ignores case only for ASCII letters.
        String like = "%" + text + "%";
        return queryCourses("WHERE c." + Courses.NAME + " LIKE ? OR c.\"" + Courses.DESC + "\" LIKE ? ORDER BY c." + Courses._ID,
                like, like);
    }

    public String previousLessonID(Lesson lesson) {
        // "<" together with DESC picks the largest index below the lesson's, which is the closest
        // earlier lesson.
        return neighbourLessonID(lesson, "<", " DESC");
    }

    public String nextLessonID(Lesson lesson) {
        // ">" together with ascending order picks the smallest index above the lesson's.
        return neighbourLessonID(lesson, ">", "");
    }

    // The id of the nearest lesson of the same course on one side of lesson's index, or null.
    private String neighbourLessonID(Lesson lesson, String side, String order) {
        // Example: with indexes 1, 2 and 10 and the lesson at "2", next gives 10's id and previous
        // gives 1's id. At "10", next finds no row and returns null. Other lessons with an equal
        // index are skipped both ways.
        List<String> ids = queryStrings("SELECT " + Lessons.ID + " FROM " + Lessons.TABLE_NAME + " WHERE " + Lessons.COURSE
                + " = ? AND " + LESSON_ORDER + " " + side + " CAST(? AS INTEGER) ORDER BY " + LESSON_ORDER + order + " LIMIT 1",
                lesson.getCourseId(), lesson.getIndex());
        return ids.isEmpty() ? null : ids.get(0);
    }

    public List<String> getLessonByIndex(String courseId, Set<Integer> indexes) {
        StringBuilder sql = new StringBuilder("SELECT " + Lessons.ID + " FROM " + Lessons.TABLE_NAME + " WHERE " + Lessons.COURSE
                + " = ? AND " + LESSON_ORDER + " IN (");
        // Slot 0 is the course id, then one slot per index follows, matching the placeholders
        // appended below. Example: {3, 5} gives "IN (?, ?)" and args [courseId, "3", "5"]. An
        // empty set gives IN (), which SQLite accepts and which matches nothing. Indexes the
        // course lacks are simply absent from the result.
        String[] args = new String[indexes.size() + 1];
        args[0] = courseId;
        int i = 1;
        for (Integer index : indexes) {
            sql.append(i > 1 ? ", ?" : "?");
            args[i++] = index.toString();
        }
        sql.append(") ORDER BY ").append(LESSON_ORDER);
        return queryStrings(sql.toString(), args);
    }

    public long getcurrentDBversion() {
        Cursor cursor = getReadableDatabase().rawQuery("SELECT " + Version.CURRENT_VERSION + " FROM " + Version.TABLE_NAME, null);
        // Returns 0 when the version table has no row.
        long version = cursor.moveToFirst() ? cursor.getLong(0) : 0;
        cursor.close();
        return version;
    }
}
