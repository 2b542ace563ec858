/*
 * Runs several screens against fixed course data. It checks course 11's title, tabs and lesson
 * order, the enrolled-courses list when it holds an unknown id, lesson previous and next
 * navigation, and the database version sent with a contact message. idle() drains the main looper,
 * and it is called wherever posted work must finish before views are read.
 */
package org.calvanex.android.maktabandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;

/**
 * The course screens reading the shipped data through the database.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseDataScreensTest {
    private final Context app = RuntimeEnvironment.getApplication();

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void courseActivityShowsNameTabsAndLessonsInOrder() throws InterruptedException {
        Intent intent = new Intent(app, CourseActivity.class).putExtra("courseId", "11");
        // The session list fills asynchronously, so the loop below sleeps 10 ms and drains the
        // looper until rows appear, giving up after 500 tries, roughly five seconds.
        CourseActivity activity = Robolectric.buildActivity(CourseActivity.class, intent).setup().get();
        idle();

        assertEquals("\u0645\u062f\u0627\u0631\u0647\u0627\u06cc \u0627\u0644\u06a9\u062a\u0631\u06cc\u06a9\u06cc",
                ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals(3, ((TabLayout) activity.findViewById(R.id.tabs)).getTabCount());

        ListView sessions = activity.findViewById(R.id.listview_course);
        for (int i = 0; i < 500 && sessions.getAdapter().getCount() == 0; i++) {
            Thread.sleep(10);
            idle();
        }
        // Collects the labels in adapter order, so the sort is checked and not just which lessons
        // are present.
        List<String> names = new ArrayList<>();
        for (int i = 0; i < sessions.getAdapter().getCount(); i++) {
            names.add(sessions.getAdapter().getItem(i).toString());
        }
        // lessons.json lists index 2 before index 1
        assertEquals(Arrays.asList(
                "\u062c\u0644\u0633\u0647 \u0627\u0648\u0644: \u0645\u0642\u062f\u0645\u0647",
                "\u062c\u0644\u0633\u0647 \u062f\u0648\u0645: \u0642\u0648\u0627\u0646\u06cc\u0646 \u06a9\u06cc\u0631\u0634\u0647\u0641",
                "\u062c\u0644\u0633\u0647 \u0633\u0648\u0645: \u062a\u062d\u0644\u06cc\u0644 \u06af\u0631\u0647"), names);
    }

    @Test
    public void myCoursesDropsAnUnknownCourseId() {
        // Stores a logged-in profile enrolled in 999 and 12, where 999 is not in the data, so only
        // course 12 should appear.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("profile", "{\"email\":\"u@mail.example\",\"mkey\":\"k1\",\"courses\":[\"999\",\"12\"]}")
                .putBoolean("isLogin", true).commit();
        ActivityController<MyCoursesActivity> controller = Robolectric.buildActivity(MyCoursesActivity.class).create();
        // The network is marked inactive after create but before start, so the list is built with
        // no network available.
        shadowOf(controller.get().getSystemService(ConnectivityManager.class)).setDefaultNetworkActive(false);
        controller.start().postCreate(null).resume().visible();
        idle();

        RecyclerView list = controller.get().findViewById(R.id.cardList);
        // One row, because the unknown id is dropped and course 12 is left.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("\u0628\u0631\u0646\u0627\u0645\u0647 \u0646\u0648\u06cc\u0633\u06cc \u067e\u0627\u06cc\u062a\u0648\u0646",
                ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.course_name)).getText().toString());
    }

    private LessonActivity lesson(String lessonId) {
        Intent intent = new Intent(app, LessonActivity.class)
                .putExtra("lessonID", lessonId).putExtra("dirIN", R.transition.left_in_translate);
        return Robolectric.buildActivity(LessonActivity.class, intent).setup().get();
    }

    @Test
    public void lessonActivityOpensPreviousAndNextAndLastNextCloses() {
        // Lesson 112 sits between 111 and 113, and previous finishes the current screen and starts
        // 111.
        LessonActivity middle = lesson("112");
        middle.findViewById(R.id.prev_lesson).performClick();
        assertTrue(middle.isFinishing());
        assertEquals("111", shadowOf(middle).getNextStartedActivity().getStringExtra("lessonID"));

        // A fresh activity is built because the first one is already finishing.
        middle = lesson("112");
        middle.findViewById(R.id.next_lesson).performClick();
        assertEquals("113", shadowOf(middle).getNextStartedActivity().getStringExtra("lessonID"));

        // 113 is the last lesson, so next finishes the screen without starting another.
        LessonActivity last = lesson("113");
        last.findViewById(R.id.next_lesson).performClick();
        assertTrue(last.isFinishing());
        assertNull(shadowOf(last).getNextStartedActivity());
    }

    @Test
    public void contactUsSendsTheDBVersion() {
        BackendServer server = Backend.server();
        // Counting the messages first lets this send be found by index even if earlier tests
        // posted to the shared server.
        int sent = server.messages.size();
        ContactUsActivity activity = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.email_input)).setText("writer@example.com");
        ((EditText) activity.findViewById(R.id.subject_input)).setText("Hello");
        ((EditText) activity.findViewById(R.id.content_input)).setText("A long enough message");
        activity.findViewById(R.id.send_btn).performClick();

        Backend.await(() -> server.messages.size() > sent);
        // The message at the old count is this send, and it must carry dbVersion 1.
        assertEquals("1", server.messages.get(sent).get("dbVersion"));
    }
}
