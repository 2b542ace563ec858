/*
 * Shows the signed-in user's enrolled courses in a vertical list and keeps that list in step with
 * the server while the screen is visible. onCreate reads the stored JSON profile from default
 * SharedPreferences and builds the list from its course ids. onResume starts a Runnable on a
 * Handler that calls syncCourses and posts itself again, and onPause removes it. When a sync
 * returns a different course array, the new profile is written back and the activity restarts
 * itself with its own intent, so onCreate rebuilds the list from the saved data.
 */
package org.calvanex.android.maktabandroid;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.calvanex.android.adapter.CourseAdapterWithoutHeader;
import org.calvanex.android.dataprovider.Data;
import org.calvanex.android.dialog.DialogEmptyMy;
import org.calvanex.android.helper.AnalyticHelper;
import org.calvanex.android.helper.Utility;
import org.calvanex.android.helper.UtilityRequest;
import org.calvanex.android.models.Course;
import org.calvanex.android.models.Profile;

public class MyCoursesActivity extends AppCompatActivity {
    private static String TAG = MyCoursesActivity.class.getSimpleName();
    private Context context = this;
    private int mInterval = 13000; // 13 seconds
    private Handler mHandler;
    private SharedPreferences SP;
    private Profile profile;
    private AnalyticHelper analyticHelper;
    private TextView Title;
    Typeface typeUltraLight;
    Typeface typeLight;
    Typeface typeRegular;
    Typeface typeMedium;
    Typeface typeBold;

    /**
     * Loads five weights of one font family from assets; onCreate calls it before the toolbar
     * title is given typeMedium.
     */
    private void initialTypeFace() {
        typeUltraLight = Typeface.createFromAsset(getAssets(), "fonts/IRAN Sans UltraLight.ttf");
        typeLight = Typeface.createFromAsset(getAssets(), "fonts/IRAN Sans Light.ttf");
        typeRegular = Typeface.createFromAsset(getAssets(), "fonts/IRAN Sans.ttf");
        typeMedium = Typeface.createFromAsset(getAssets(), "fonts/IRAN Sans Medium.ttf");
        typeBold = Typeface.createFromAsset(getAssets(), "fonts/IRAN Sans Bold.ttf");
    }
    /**
     * Each run syncs once, then posts itself again mInterval ms later on mHandler, so it repeats
     * until stopRepeatingTask removes the pending post.
     */
    Runnable mStatusChecker = new Runnable() {
        @Override
        public void run() {
            syncCourses();
            mHandler.postDelayed(mStatusChecker, mInterval);
        }
    };

    /**
     * The first sync happens at once on the calling thread and later ones come through mHandler,
     * which onCreate must create before onResume calls this.
     */
    void startRepeatingTask() {
        mStatusChecker.run();
    }

    /**
     * Removes the queued repost, so no further syncs are started after onPause.
     */
    void stopRepeatingTask() {
        mHandler.removeCallbacks(mStatusChecker);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initialTypeFace();
        setContentView(R.layout.my_courses_activity);
        analyticHelper = new AnalyticHelper();
        setTitle(null);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_my_course_activity);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        Title.setTypeface(typeMedium);
        Title.setText("درس های من");

        SP = PreferenceManager.getDefaultSharedPreferences(this);
        Gson gson = new Gson();
        // A profile must already be stored under "profile", because later methods read its email,
        // key and courses without a null check.
        profile = gson.fromJson(SP.getString("profile", ""), Profile.class);


        // Must follow the profile read above, since createList builds the list from its course
        // ids.
        init_recyclerView();
        mHandler = new Handler();

    }


    /**
     * Does nothing when offline. Otherwise it sends the stored email and key, and a reply counts
     * only if both the result flag and the returned profile's own result field report success.
     */
    public void syncCourses() {

        if (Utility.isConnectToInternet(this.context)) {

            UtilityRequest.sync(profile.getEmail(), profile.getKey(),
                    new UtilityRequest.OnHttpResponseCallback() {
                        @Override
                        public void onHttpResponse(Profile mProfile, Boolean result) {
                            if (result && mProfile.getResult()) {
                                Gson gson = new Gson();
                                // The arrays are compared as Arrays.toString strings, so order
                                // matters: ["a","b"] against ["b","a"] counts as a change and
                                // triggers a reload.
                                String oldCourses = Arrays.toString(mProfile.getCourses());
                                String newCourses = Arrays.toString(profile.getCourses());
                                analyticHelper.sendEvent("SuccessfulRequest", "SyncCourses",
                                        profile.getEmail());
                                if (!oldCourses.equals(newCourses)) {
                                    // Saving before the restart matters because the new instance's
                                    // onCreate reads the profile back from preferences.
                                    SP.edit().putString("profile", gson.toJson(mProfile)).apply();
                                    SP.edit().putBoolean("isLogin", true).apply();
                                    // Finishing and restarting with the same intent is how the
                                    // list gets rebuilt; the adapter is not updated in place.
                                    Intent intent = getIntent();
                                    MyCoursesActivity.this.finish();
                                    MyCoursesActivity.this.startActivity(intent);
                                }
                            }
                        }
                    });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        analyticHelper.screenView("MyCourses", profile.getEmail());
        startRepeatingTask();
        // An empty course array brings up a non-cancelable dialog. The check runs on every resume,
        // including the one right after a sync-driven restart.
        if (profile.getCourses().length == 0) {
            FragmentManager fm = getSupportFragmentManager();
            DialogEmptyMy dialogFragment = new DialogEmptyMy();
            dialogFragment.setMessage("شما هنوز در درسی ثبت نام نکرده اید!");
            dialogFragment.setTitle("درس های من");
            dialogFragment.show(fm, "emptyMyCourse");
            dialogFragment.setCancelable(false);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopRepeatingTask();
    }

    /**
     * Builds the list once per activity instance from createList; later course changes reach the
     * screen only through a restart.
     */
    void init_recyclerView() {
        RecyclerView recList = (RecyclerView) findViewById(R.id.cardList);
        recList.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recList.setLayoutManager(llm);
        CourseAdapterWithoutHeader ca = new CourseAdapterWithoutHeader(createList());
        recList.setAdapter(ca);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow, enabled in onCreate, behaves like the back key.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    /**
     * Maps each stored course id to a Course through Data.getCourse. The profile's order is kept
     * and ids that return null are dropped, so the list can be shorter than the course array.
     */
    private List<Course> createList() {

        List<Course> result = new ArrayList<>();
        for (int i = 0; i < profile.getCourses().length; i++) {
            Course myCourse = Data.getCourse(profile.getCourses()[i], this);
            if (myCourse != null) result.add(myCourse);
        }

        return result;
    }

}
