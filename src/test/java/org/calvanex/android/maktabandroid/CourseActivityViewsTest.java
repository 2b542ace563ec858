/*
 * Opens the course screen for course 11 without logging in and checks it against the data
 * provider: the title, three tabs, a visible footer, the instructor name and the description
 * rendered from HTML. The toolbar menu must hide unenroll and still hold the share item.
 */
package org.calvanex.android.maktabandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import org.calvanex.android.dataprovider.Data;
import org.calvanex.android.models.Course;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CourseActivityViewsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void opensByCourseIdWithItsTabsFooterAndMenu() {
        Course course = Data.getCourse("11", context);
        CourseActivity activity = Robolectric.buildActivity(CourseActivity.class,
                new Intent(context, CourseActivity.class).putExtra("courseId", "11")).setup().get();

        assertEquals(course.getName(), ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals(3, ((TabLayout) activity.findViewById(R.id.tabs)).getTabCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.course_activity_footer).getVisibility());
        assertEquals(Data.getInstructor(course.getInstructorId(), context).getName(),
                ((TextView) activity.findViewById(R.id.instructor_name)).getText().toString());
        // The description is compared as the plain text of its HTML, so markup in the data does
        // not break the match.
        assertEquals(Html.fromHtml(course.getDesc()).toString(),
                ((TextView) activity.findViewById(R.id.aboutCourse)).getText().toString());

        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar_course_activity)).getMenu();
        // Unenroll stays hidden because no user is enrolled here.
        assertFalse(menu.findItem(R.id.unenroll).isVisible());
        assertNotNull(menu.findItem(R.id.share_course_activity));
    }
}
