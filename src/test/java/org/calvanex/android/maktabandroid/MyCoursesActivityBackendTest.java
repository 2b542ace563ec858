package org.calvanex.android.maktabandroid;

import android.support.v7.widget.RecyclerView;

import org.calvanex.android.dataprovider.Data;
import org.calvanex.android.helper.UtilityRequest;
import org.calvanex.android.models.Profile;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyCoursesActivityBackendTest {
    @Test
    public void syncPicksUpACourseEnrolledElsewhere() {
        String email = "twodevices@example.com";
        String courseId = Data.getCourses(RuntimeEnvironment.getApplication()).get(0).getId();
        Backend.logIn(email, false);
        Profile elsewhere = Backend.call(cb -> UtilityRequest.Login(email, "secret1", cb));
        Backend.call(cb -> UtilityRequest.enroll(email, courseId, elsewhere.getKey(), cb));

        MyCoursesActivity activity = Robolectric.buildActivity(MyCoursesActivity.class).setup().get();
        Backend.await(activity::isFinishing);
        assertArrayEquals(new String[]{courseId}, Backend.stored().getCourses());
        MyCoursesActivity relaunched = Robolectric.buildActivity(MyCoursesActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals(1, ((RecyclerView) relaunched.findViewById(R.id.cardList)).getAdapter().getItemCount());
    }
}
