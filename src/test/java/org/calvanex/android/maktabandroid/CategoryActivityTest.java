/*
 * Checks that the category screen lists five tags and that tapping one starts the course list for
 * that tag.
 */
package org.calvanex.android.maktabandroid;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.calvanex.android.dataprovider.Data;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CategoryActivityTest {

    @Test
    public void showsTagsAndTapOpensTheTagsCourses() {
        CategoryActivity activity = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        // Runs the tasks posted during setup so the list is settled before it is inspected.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.cardList);
        assertEquals(5, list.getAdapter().getItemCount());

        // Position 3 must already have a view holder, and its label is the tag followed by a
        // parenthesised count.
        View row = list.findViewHolderForAdapterPosition(3).itemView;
        assertEquals(Data.tagsList[3] + " (\u0662)", ((TextView) row.findViewById(R.id.cat_name)).getText().toString());
        row.performClick();

        // The tap is judged by the intent it started: the target class, plus a catName extra
        // carrying the same tag.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CategoryListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Data.tagsList[3], next.getStringExtra("catName"));
    }
}
