/*
 * Tests the download button on the first lesson of course 11. A logged-out user gets a toast and
 * the login screen; a logged-in user enqueues the file and sees its progress; and download ids
 * left in preferences for downloads that no longer exist are cleared. ShadowDownloads replaces the
 * DownloadManager shadow so that each query returns a cursor with both the status and bytes
 * columns, and it records every cursor it hands out. A download id is stored under the video id,
 * and a second one under the video id prefixed with hq.
 */
package org.calvanex.android.maktabandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.calvanex.android.dataprovider.Data;
import org.calvanex.android.helper.Utility;
import org.calvanex.android.models.Lesson;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LessonDownloadTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
    private final Lesson lesson = Data.getCourseLessons("11", context).get(0);

    private LessonActivity open() {
        Intent intent = new Intent(context, LessonActivity.class)
                .putExtra("lessonID", lesson.getId())
                .putExtra("dirIN", R.transition.left_in_translate);
        return Robolectric.buildActivity(LessonActivity.class, intent).setup().get();
    }

    @Test
    public void loggedOutUserIsAskedToLogIn() {
        LessonActivity activity = open();
        activity.findViewById(R.id.lesson_btn_download).performClick();

        assertEquals(context.getString(R.string.download_must_login), ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** Real DownloadManager cursors answer getInt for every column; Robolectric's only for the status. */
    @Implements(DownloadManager.class)
    public static class ShadowDownloads extends ShadowDownloadManager {
        /**
         * Static so the test can read it after the activity has queried, and cleared at the start
         * of the test that counts it.
         */
        static final List<Cursor> handedOut = new ArrayList<>();

        @Implementation
        @Override
        protected Cursor query(DownloadManager.Query query) {
            // Copies only the status and bytes-so-far of each row into a new MatrixCursor, then
            // closes the source, so the returned cursor is the only one left open.
            Cursor rows = super.query(query);
            MatrixCursor cursor = new MatrixCursor(new String[]{DownloadManager.COLUMN_STATUS, DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR});
            for (boolean more = rows.moveToFirst(); more; more = rows.moveToNext()) {
                cursor.addRow(new Object[]{rows.getInt(rows.getColumnIndex(DownloadManager.COLUMN_STATUS)),
                        rows.getLong(rows.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR))});
            }
            rows.close();
            // Every cursor handed out is kept so the test can check later that the screen closed
            // it.
            handedOut.add(cursor);
            return cursor;
        }
    }

    @Test
    @Config(shadows = ShadowDownloads.class)
    public void loggedInUserEnqueuesLqFileAndCardShowsRunningPercentage() {
        // Marks the user as logged in, with an active profile and no enrolled courses.
        sp.edit().putBoolean("isLogin", true).putString("profile", "{\"status\":\"active\",\"courses\":[]}").commit();
        // Grants storage permission and installs a package under the download provider's name
        // before the screen opens.
        shadowOf((Application) context).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PackageInfo downloads = new PackageInfo();
        downloads.packageName = "com.android.providers.downloads";
        shadowOf(context.getPackageManager()).installPackage(downloads);
        LessonActivity activity = open();
        assertEquals(lesson.getName(), ((TextView) activity.findViewById(R.id.lesson_title)).getText().toString());

        activity.findViewById(R.id.lesson_btn_download).performClick();

        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // The enqueued id is read from the key without the hq prefix, and it locates the request
        // recorded by the shadow manager.
        DownloadManager.Request request = shadowOf(manager).getRequest(sp.getLong(lesson.getVideoId(), -1));
        ShadowDownloadManager.ShadowRequest download = shadowOf(request);
        assertEquals("http://cdn.lessons.example/videos/" + lesson.getVideoId() + ".mp4", download.getUri().toString());
        // The destination is MaktabVideos/<course id>/<lesson index>, the layout the
        // downloaded-videos screen scans.
        assertTrue(download.getDestination().getPath().endsWith("/MaktabVideos/11/" + lesson.getIndex()));

        download.setStatus(DownloadManager.STATUS_RUNNING);
        // Half of the low-quality size, for example 10 of 20 MB, should read as 50 percent.
        download.setBytesSoFar(lesson.getSizeLq() / 2);
        // Advancing the main looper clock by 200 ms runs the posted progress update before the
        // views are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lesson_btn_pause).getVisibility());
        // The label ends with a percent sign and 50 converted by Utility.englishNumToArabic.
        assertEquals("در حال دانلود - \u066a" + Utility.englishNumToArabic("50"),
                ((TextView) activity.findViewById(R.id.pause_text)).getText().toString());
    }

    @Test
    @Config(shadows = ShadowDownloads.class)
    public void downloadsCancelledFromTheNotificationAreDroppedAndTheirCursorsClosed() {
        ShadowDownloads.handedOut.clear();
        // Ids 41 and 42 were never enqueued with the shadow manager, so queries for them return no
        // rows, and both keys must be removed.
        sp.edit().putLong(lesson.getVideoId(), 41).putLong("hq" + lesson.getVideoId(), 42).commit();
        open();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        assertEquals(-1, sp.getLong(lesson.getVideoId(), -1));
        assertEquals(-1, sp.getLong("hq" + lesson.getVideoId(), -1));
        // Each stored id gets one query, giving two cursors, and each must be closed.
        assertEquals(2, ShadowDownloads.handedOut.size());
        for (Cursor cursor : ShadowDownloads.handedOut) assertTrue(cursor.isClosed());
    }
}
