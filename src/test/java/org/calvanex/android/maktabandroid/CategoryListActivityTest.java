/*
 * Exercises the course list for one tag: a header row with one row per course, search delivered as
 * a new ACTION_SEARCH intent, and the toolbar's search view and share action. open() builds the
 * activity with the first tag as the catName extra. rowText() forces a layout before it reads a
 * row, because view holders exist only for laid-out positions.
 */
package org.calvanex.android.maktabandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import org.calvanex.android.dataprovider.Data;
import org.calvanex.android.models.Course;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CategoryListActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The first tag from the data provider, and every test opens the screen for it.
     */
    private final String tag = Data.getTags(context).get(0).getName();

    private ActivityController<CategoryListActivity> open() {
        return Robolectric.buildActivity(CategoryListActivity.class,
                new Intent(context, CategoryListActivity.class).putExtra("catName", tag)).setup();
    }

    private static String rowText(RecyclerView list, int position, int id) {
        // An exact 480x2000 measure and layout gives the rows room, so
        // findViewHolderForAdapterPosition returns a holder for every position that fits.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void tagListsItsCoursesAfterTheHeader() {
        RecyclerView list = open().get().findViewById(R.id.cardList);
        List<Course> courses = Data.getCoursesByTag(tag, context);

        // Guards against an empty tag, which would leave the loop below with nothing to check.
        assertTrue(courses.size() > 0);
        // The count is the number of courses plus one because position 0 is the header, so course
        // i sits at position i + 1.
        assertEquals(courses.size() + 1, list.getAdapter().getItemCount());
        assertEquals(tag, rowText(list, 0, R.id.header_text));
        for (int i = 0; i < courses.size(); i++) {
            assertEquals(courses.get(i).getName(), rowText(list, i + 1, R.id.course_name));
        }
    }

    @Test
    public void searchForAWordOfACourseNameListsThatCourse() {
        // The search uses the last word of course 12's name, so a three-word name searches for its
        // third word, and only the header and that course should remain.
        Course course = Data.getCourse("12", context);
        String[] words = course.getName().split(" ");
        ActivityController<CategoryListActivity> controller = open();

        // newIntent hands the search to the running activity instead of building a new one.
        controller.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, words[words.length - 1]));
        RecyclerView list = controller.get().findViewById(R.id.cardList);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(course.getName(), rowText(list, 1, R.id.course_name));
    }

    @Test
    public void menuOffersSearchAndShareApp() {
        CategoryListActivity activity = open().get();
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar_category_list_activity)).getMenu();
        assertTrue(menu.findItem(R.id.menu_search).getActionView() instanceof SearchView);

        // The share item starts a chooser whose EXTRA_INTENT holds the real send intent, and its
        // text must contain the app's package id.
        menu.performIdentifierAction(R.id.share_app, 0);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("id=org.calvanex.android.maktabandroid"));
    }
}
