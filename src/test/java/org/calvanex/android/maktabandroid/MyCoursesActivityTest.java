package org.calvanex.android.maktabandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyCoursesActivityTest {

    @Test
    public void storedProfileWithNoCoursesShowsEmptyDialogWhoseAllCoursesButtonOpensCategories() {
        Context app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("profile", "{\"email\":\"u@mail.example\",\"mkey\":\"k1\",\"status\":\"active\",\"courses\":[]}")
                .putBoolean("isLogin", true).commit();
        shadowOf(app.getSystemService(ConnectivityManager.class)).setDefaultNetworkActive(false);
        MyCoursesActivity activity = Robolectric.buildActivity(MyCoursesActivity.class,
                new Intent(app, MyCoursesActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.findViewById(R.id.cardList).isShown());
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("emptyMyCourse");
        assertTrue(dialog.getDialog().isShowing());

        dialog.getView().findViewById(R.id.all_courses_btn).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(CategoryActivity.class.getName(), opened.getComponent().getClassName());
    }
}
