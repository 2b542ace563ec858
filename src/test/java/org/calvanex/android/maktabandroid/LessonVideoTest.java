/*
 * Follows the stream option from a lesson to VideoActivity and checks the video URL. It then
 * checks that a second VideoActivity for the same video resumes at the position the first one
 * reached before it was destroyed.
 */
package org.calvanex.android.maktabandroid;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import org.calvanex.android.dataprovider.Data;
import org.calvanex.android.models.Lesson;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LessonVideoTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void streamChoiceOpensCdnVideoWhichResumesWhereItWasLeft() {
        Lesson lesson = Data.getCourseLessons("11", context).get(0);
        LessonActivity activity = Robolectric.buildActivity(LessonActivity.class,
                new Intent(context, LessonActivity.class).putExtra("lessonID", lesson.getId())).setup().get();

        activity.findViewById(R.id.stream_btn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("http://cdn.lessons.example/videos/" + lesson.getVideoId() + ".mp4", video.getStringExtra("videoURI"));

        ActivityController<VideoActivity> first = Robolectric.buildActivity(VideoActivity.class, video).setup();
        assertEquals(video.getStringExtra("videoURI"), shadowOf(first.get().vidView).getVideoURIString());
        // Seeks to 4200 ms, then pauses, stops and destroys the activity, so the position must
        // outlive that instance.
        first.get().vidView.seekTo(4200);
        first.pause().stop().destroy();

        VideoActivity second = Robolectric.buildActivity(VideoActivity.class, video).setup().get();
        // The video view does not prepare on its own under Robolectric, so the prepared listener
        // is called directly, and the position must read 4200 ms after it runs.
        shadowOf(second.vidView).getOnPreparedListener().onPrepared(null);
        assertEquals(4200, second.vidView.getCurrentPosition());
    }
}
