/*
 * Checks the course screen's footer against the test backend. A logged-out tap goes to login. A
 * logged-in tap enrolls and finishes the screen, and the relaunched screen hides the footer and
 * offers an unenroll item that removes the course again. The first course from the data provider
 * is used throughout, and Backend.stored() confirms what the server holds after each step.
 */
package org.calvanex.android.maktabandroid;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;

import org.calvanex.android.dataprovider.Data;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CourseActivityBackendTest {
    @BeforeClass
    public static void backend() {
        Backend.server();
    }

    private CourseActivity open(Intent intent) {
        return Robolectric.buildActivity(CourseActivity.class, intent).setup().get();
    }

    private String courseId() {
        return Data.getCourses(RuntimeEnvironment.getApplication()).get(0).getId();
    }

    @Test
    public void footerSendsALoggedOutUserToLogin() {
        // No Backend.logIn call comes before this, so the tap is made as a logged-out user.
        CourseActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), CourseActivity.class).putExtra("courseId", courseId()));
        activity.findViewById(R.id.course_activity_footer).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void footerEnrollsAndTheRelaunchedScreenUnenrolls() {
        String courseId = courseId();
        Backend.logIn("enrolling@example.com", false);
        CourseActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), CourseActivity.class).putExtra("courseId", courseId));
        activity.findViewById(R.id.course_activity_footer).performClick();
        // Enrolling ends by finishing the activity, so waiting for isFinishing orders the request
        // before the stored courses are read.
        Backend.await(activity::isFinishing);
        assertArrayEquals(new String[]{courseId}, Backend.stored().getCourses());

        // The activity is rebuilt from the intent the finished one started, and the looper is
        // drained so the enrolled state shows.
        CourseActivity relaunched = open(shadowOf(activity).getNextStartedActivity());
        shadowOf(getMainLooper()).idle();
        assertEquals(View.GONE, relaunched.findViewById(R.id.course_activity_footer).getVisibility());
        Toolbar toolbar = (Toolbar) relaunched.findViewById(R.id.toolbar_course_activity);
        assertTrue(toolbar.getMenu().findItem(R.id.unenroll).isVisible());
        toolbar.getMenu().performIdentifierAction(R.id.unenroll, 0);
        // Unenrolling also finishes the screen, after which the stored course list must be empty.
        Backend.await(relaunched::isFinishing);
        assertEquals(0, Backend.stored().getCourses().length);
    }
}
