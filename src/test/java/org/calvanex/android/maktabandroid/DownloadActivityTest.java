/*
 * Checks the downloaded-videos screen, which reads a MaktabVideos folder in the public Downloads
 * directory. An empty folder shows a dialog whose button leads to the categories screen. A course
 * folder holding a lesson file shows a course header with that lesson below it; tapping the header
 * collapses and expands the group, and tapping the lesson starts the lesson screen. layOut() runs
 * after each change so that view holders exist for the positions read.
 */
package org.calvanex.android.maktabandroid;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.io.File;

import org.calvanex.android.dataprovider.Data;
import org.calvanex.android.models.Lesson;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The same folder the screen scans, with one subfolder per course id that holds files named by
     * lesson index.
     */
    private final File videos = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "MaktabVideos");

    @Test
    public void emptyFolderShowsEmptyDialogWhoseAllCoursesButtonOpensCategories() {
        // An existing but empty folder is the case that shows the dialog found below by the tag
        // emptyMyVideos.
        videos.mkdirs();
        DownloadActivity activity = Robolectric.buildActivity(DownloadActivity.class, new Intent()).setup().get();

        assertEquals("ویدیو های من", ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("emptyMyVideos");
        dialog.getView().findViewById(R.id.all_courses_btn).performClick();
        assertEquals(CategoryActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void downloadedLessonShowsUnderItsCourseAndHeaderTapTogglesIt() throws Exception {
        Lesson lesson = Data.getCourseLessons("11", context).get(0);
        File course = new File(videos, "11");
        course.mkdirs();
        // .nomedia sits beside the lesson file and must not show up as a lesson.
        new File(course, ".nomedia").createNewFile();
        new File(course, lesson.getIndex()).createNewFile();
        DownloadActivity activity = Robolectric.buildActivity(DownloadActivity.class, new Intent()).setup().get();
        RecyclerView recycler = activity.recycler;

        layOut(recycler);
        // Children are read directly: row 0 is the course header and row 1 is the lesson.
        assertEquals(Data.getCourse("11", context).getName(), ((TextView) recycler.getChildAt(0)).getText().toString());
        assertEquals(lesson.getName(), ((TextView) recycler.getChildAt(1)).getText().toString());
        // The first header tap collapses the group to 1 item, and the second restores the header
        // and the lesson, 2 items.
        recycler.getChildAt(0).performClick();
        assertEquals(1, recycler.getAdapter().getItemCount());
        layOut(recycler);
        recycler.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(2, recycler.getAdapter().getItemCount());
        layOut(recycler);

        // Position 1 is the lesson, and tapping it starts LessonActivity with that lesson's id.
        recycler.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(LessonActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(lesson.getId(), started.getStringExtra("lessonID"));
    }

    private static void layOut(View view) {
        // An exact 480x800 measure and layout binds the visible rows.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }
}
