/*
 * Table and column names for the app's local SQLite database, one nested class per table, so
 * queries use constants instead of string literals. Each nested class implements BaseColumns and
 * so also inherits _ID and _COUNT. Where a class declares its own ID, that is a separate "id"
 * column beside "_id".
 */
package org.calvanex.android.models;

import android.provider.BaseColumns;

public class DBContract {
    /**
     * Course rows hold organisation and instructor ids along with their names.
     */
    public static abstract class Courses implements BaseColumns {
        public static final String TABLE_NAME = "courses";
        public static final String ORG = "org_name";
        public static final String ID = "id";
        public static final String NAME = "name";
        public static final String PICT = "picture";
        public static final String DESC = "desc";
        public static final String VID_SAMPLE = "video_sample";
        public static final String INSTRUCTOR = "instructor_id";
        public static final String INSTRUCTOR_NAME = "instructor_name";
        public static final String ORG_ID = "org_id";
    }

    /**
     * Two columns linking a category to a course.
     */
    public static abstract class Categories implements BaseColumns {
        public static final String TABLE_NAME = "categories";
        public static final String CATEGORY = "category";
        public static final String COURSE = "course";
    }

    /**
     * Links a label to a course through course_id.
     */
    public static abstract class Labels implements BaseColumns {
        public static final String TABLE_NAME = "labels";
        public static final String LABEL = "label";
        public static final String COURSE_ID = "course_id";
    }

    public static abstract class Sets implements BaseColumns {
        public static final String TABLE_NAME = "sets";
        public static final String COURSE = "course";
        public static final String SET_NAME = "set_name";
    }

    /**
     * COURSE maps to column "course_id", while in Categories and Sets the course column is named
     * "course".
     */
    public static abstract class Lessons implements BaseColumns {
        public static final String TABLE_NAME = "lessons";
        public static final String ID = "id";
        public static final String NAME = "name";
        public static final String DESC = "desc";
        public static final String PDF = "pdf";
        public static final String PDF_NOTES = "pdf_notes";
        public static final String SIZE_LQ = "size_lq";
        public static final String SIZE_HQ = "size_hq";
        public static final String VIDEO_ID = "video_id";
        public static final String LESSON_INDEX = "lesson_index";
        public static final String COURSE = "course_id";
    }

    /**
     * Holds the database version in column currentversion.
     */
    public static abstract class Version implements BaseColumns {
        public static final String TABLE_NAME = "version";
        public static final String CURRENT_VERSION = "currentversion";
    }

    /**
     * Organisations by id and name, plus a note column for the video page.
     */
    public static abstract class Orgs implements BaseColumns {
        public static final String TABLE_NAME = "orgs";
        public static final String ID = "id";
        public static final String NAME = "name";
        public static final String VIDEOPAGE_NOTE = "videopage_note";
    }

    /**
     * Instructor id, name, picture, description and email.
     */
    public static abstract class Instructors implements BaseColumns {
        public static final String TABLE_NAME = "instructors";
        public static final String ID = "id";
        public static final String NAME = "name";
        public static final String PIC = "pic";
        public static final String DESC = "desc";
        public static final String EMAIL = "email";
    }


}
