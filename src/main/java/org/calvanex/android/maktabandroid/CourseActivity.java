/*
 * Shows one course, chosen by the courseId intent extra, as a three-tab pager (instructor,
 * sessions, about) under a toolbar titled with the course name. It also has an enroll footer and
 * an options menu for unenrolling and sharing. checkLogin runs on every resume: it reads the saved
 * login flag and JSON profile from default shared preferences, and when the profile lists this
 * course it hides the footer and sets canUnenroll, which the menu and the tab fragments read.
 * Enroll and unenroll both call UtilityRequest behind a waiting dialog. On success they store the
 * returned profile, then finish and restart this activity with the same intent, so every part is
 * rebuilt from the new profile.
 */
package org.calvanex.android.maktabandroid;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.calvanex.android.dataprovider.Data;
import org.calvanex.android.dialog.DialogNoInternet;
import org.calvanex.android.dialog.DialogWaiting;
import org.calvanex.android.helper.AnalyticHelper;
import org.calvanex.android.helper.Utility;
import org.calvanex.android.helper.UtilityRequest;
import org.calvanex.android.models.Course;
import org.calvanex.android.models.Profile;

public class CourseActivity extends AppCompatActivity {
    private Toolbar toolbar;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private String courseId;
    private TextView Title;
    private static String TAG = CourseActivity.class.getName();
    Typeface typeRegular, typeMedium, typeBold, typeLight, typeUltraLight;
    private RelativeLayout relativeLayout;
    private SharedPreferences SP;
    Profile profile;
    MenuItem unenrollItem;
    /**
     * Set by checkLogin or a successful enroll and cleared only by a successful unenroll; the tab
     * fragments read it through getCanUnenroll when they build their views.
     */
    boolean canUnenroll = false;
    FragmentManager fm;
    /**
     * Kept so the anonymous click listeners and HTTP callbacks can pass the activity where a
     * Context is needed.
     */
    private final Context context = this;
    private AnalyticHelper analyticHelper;
    /**
     * Refreshed from preferences by checkLogin; decides whether a footer tap enrolls or sends the
     * user to LoginActivity.
     */
    private boolean isLogin = false;

    /**
     * Loads five weights of one font from assets; onCreate calls it first because the toolbar
     * title, enroll label and tab labels use typeMedium and typeRegular.
     */
    private void initialTypeFace() {
        typeUltraLight = Typeface.createFromAsset(getAssets(), "fonts/IRAN Sans UltraLight.ttf");
        typeLight = Typeface.createFromAsset(getAssets(), "fonts/IRAN Sans Light.ttf");
        typeRegular = Typeface.createFromAsset(getAssets(), "fonts/IRAN Sans.ttf");
        typeMedium = Typeface.createFromAsset(getAssets(), "fonts/IRAN Sans Medium.ttf");
        typeBold = Typeface.createFromAsset(getAssets(), "fonts/IRAN Sans Bold.ttf");
    }

    @Override
    protected void onResume() {
        // analyticHelper and relativeLayout are created in onCreate, which always runs before the
        // first onResume.
        analyticHelper.screenView("Course", courseId);
        super.onResume();
        // Runs on each resume, so coming back from LoginActivity picks up a fresh login without
        // restarting this screen.
        checkLogin();
    }

    public boolean getCanUnenroll() {
        return canUnenroll;
    }

    /**
     * Scans the stored profile's course ids and stops at the first match, hiding the footer and
     * setting canUnenroll. With no login or no match nothing changes: the footer keeps its current
     * visibility and canUnenroll is not reset here.
     */
    private void checkLogin() {
        isLogin = SP.getBoolean("isLogin", false);
        if (isLogin) {
            Gson gson = new Gson();
            // The profile is stored as JSON under the "profile" key, the same key the enroll and
            // unenroll callbacks write.
            profile = gson.fromJson(SP.getString("profile", ""), Profile.class);
            String[] courses = profile.getCourses();
            for (int i = 0; i < courses.length; i++) {
                if (courseId.equals(courses[i])) {
                    relativeLayout.setVisibility(View.GONE);
                    canUnenroll = true;
                    return;
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initialTypeFace();
        fm = getSupportFragmentManager();
        super.onCreate(savedInstanceState);

        SP = PreferenceManager.getDefaultSharedPreferences(this);

        Bundle bundle = getIntent().getExtras();
        // The enroll and unenroll restarts put courseId back into this same intent, so it is
        // present again after a restart.
        courseId = bundle.getString("courseId");

        setContentView(R.layout.course_activity);
        overridePendingTransition(R.transition.left_in_translate, R.transition.close_scale);
        setTitle("");
        toolbar = (Toolbar) findViewById(R.id.toolbar_course_activity);
        Title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        Title.setTypeface(typeMedium);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // The course is looked up through Data by id; its name becomes the toolbar title.
        Course myCourse = Data.getCourse(courseId, this);
        Title.setText(myCourse.getName());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        setupViewPager(viewPager);
        // Fragments are added as instructor, sessions, about, so index 1 opens the screen on the
        // sessions tab instead of the first tab.
        viewPager.setCurrentItem(1);

        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);

        // Must follow setupWithViewPager, because the tab views it walks are created only when the
        // TabLayout is bound to the pager.
        changeTabsFont();

        analyticHelper = new AnalyticHelper();

        TextView enroll = (TextView)findViewById(R.id.enroll_button);
        enroll.setTypeface(typeMedium);

        // The whole footer acts as the enroll button; checkLogin hides it once the user is
        // enrolled.
        relativeLayout = (RelativeLayout)findViewById(R.id.course_activity_footer);
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Three outcomes: logged in and online sends the request; logged in but offline
                // shows DialogNoInternet; not logged in goes to the login screen.
                if(isLogin){
                    if(Utility.isConnectToInternet(context)){
                        final DialogWaiting dialogFragment=new DialogWaiting();
                        dialogFragment.show(fm, "emptyMyCourse");
                        dialogFragment.setMessage(getString(R.string.enroll_dialog));
                        UtilityRequest.enroll(profile.getEmail(), courseId, profile.getKey(), new UtilityRequest.OnHttpResponseCallback() {
                            @Override
                            public void onHttpResponse(Profile profile, Boolean result) {
                                // Success needs both the transport result and the returned
                                // profile's own result flag; otherwise the server-error toast and
                                // event are sent.
                                if (result && profile.getResult()){
                                    Gson gson = new Gson();
                                    // Saving the new profile first lets checkLogin in the
                                    // restarted activity find this course and hide the footer.
                                    SP.edit().putString("profile", gson.toJson(profile)).apply();
                                    Toast.makeText(context, R.string.enroll_success, Toast.LENGTH_SHORT).show();
                                    analyticHelper.sendEvent("SuccessfulRequest", "CourseEnroll", courseId);
                                    canUnenroll = true;
                                    Intent intent = getIntent();
                                    intent.putExtra("courseId", courseId);
                                    finish();
                                    // Finishing and restarting with the same intent rebuilds the
                                    // tabs and menu, so the fragments read the updated enrollment
                                    // state.
                                    startActivity(intent);
                                } else {
                                    Toast.makeText(context, R.string.internal_error, Toast.LENGTH_SHORT).show();
                                    analyticHelper.sendEvent("ServerError", "CourseEnroll", courseId);
                                }
                                // Dismissed in both branches, so the waiting dialog closes on
                                // success and on failure.
                                dialogFragment.dismiss();
                            }
                        });
                    } else {
                        DialogNoInternet dialogFragment=new DialogNoInternet();
                        dialogFragment.show(fm, "noInternet");
                    }
                } else {
                    // After login, returning here triggers onResume, which re-reads the login flag
                    // through checkLogin.
                    Toast.makeText(context, R.string.enroll_must_login, Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Treats the TabLayout's first child as the strip of tab views, each a ViewGroup, and gives
     * every TextView child the regular typeface.
     */
    private void changeTabsFont() {
        ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
        int tabsCount = vg.getChildCount();
        for (int j = 0; j < tabsCount; j++) {
            ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
            int tabChildsCount = vgTab.getChildCount();
            for (int i = 0; i < tabChildsCount; i++) {
                View tabViewChild = vgTab.getChildAt(i);
                if (tabViewChild instanceof TextView) {
                    ((TextView) tabViewChild).setTypeface(typeRegular);
                }
            }
        }
    }



    /**
     * All three fragments share one bundle holding courseId, and the order of addFragment calls
     * fixes their positions 0, 1 and 2.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        Bundle sessionBundle = new Bundle();
        sessionBundle.putString("courseId", courseId);
        CourseSessionFragment courseSessionFragment = new CourseSessionFragment();
        courseSessionFragment.setArguments(sessionBundle);
        CourseAboutFragment courseAboutFragment = new CourseAboutFragment();
        courseAboutFragment.setArguments(sessionBundle);
        CourseInstructorFragment courseInstructorFragment = new CourseInstructorFragment();
        courseInstructorFragment.setArguments(sessionBundle);
        adapter.addFragment(courseInstructorFragment, "استاد");
        adapter.addFragment(courseSessionFragment, "جلسات");
        adapter.addFragment(courseAboutFragment, "معرفی درس");
        viewPager.setAdapter(adapter);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Only ever turns the unenroll item on; when canUnenroll is false the item keeps the
        // visibility set in the menu resource.
        unenrollItem = menu.findItem(R.id.unenroll);
        if(canUnenroll) {
            unenrollItem.setVisible(true);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Sets the exit animation pair, mirroring the enter pair applied in onCreate.
        overridePendingTransition(R.transition.open_scale, R.transition.right_out_translate);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_course_activity, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The toolbar's up arrow behaves like the back button.
            case android.R.id.home:
                onBackPressed();
                break;
            // Same flow as enroll in the footer listener: waiting dialog, request, save the
            // returned profile on success, then restart. The difference is that it clears
            // canUnenroll so the restarted menu does not show the item.
            case R.id.unenroll:
                if(Utility.isConnectToInternet(context)){
                    final DialogWaiting dialogFragment=new DialogWaiting();
                    dialogFragment.show(fm, "emptyMyCourse");
                    dialogFragment.setMessage(getString(R.string.unenroll_dialog));
                    UtilityRequest.unenroll(profile.getEmail(), courseId, profile.getKey(), new UtilityRequest.OnHttpResponseCallback() {
                        @Override
                        public void onHttpResponse(Profile profile, Boolean result) {
                            if (result && profile.getResult()){
                                Gson gson = new Gson();
                                SP.edit().putString("profile", gson.toJson(profile)).apply();
                                Toast.makeText(context, R.string.unenroll_success, Toast.LENGTH_SHORT).show();
                                canUnenroll = false;
                                analyticHelper.sendEvent("SuccessfulRequest", "CourseUnenroll", courseId);
                                Intent intent = getIntent();
                                intent.putExtra("courseId", courseId);
                                finish();
                                startActivity(intent);
                            } else {
                                Toast.makeText(context, R.string.internal_error, Toast.LENGTH_SHORT).show();
                                analyticHelper.sendEvent("ServerError", "CourseUnenroll", courseId);
                            }
                            dialogFragment.dismiss();
                        }
                    });
                } else {
                    DialogNoInternet dialogFragment=new DialogNoInternet();
                    dialogFragment.show(fm, "noInternet");
                }
                break;
            // Builds shared text in three parts: a sentence with the course and organisation
            // names, a course link built from the course id, and the instructor name with the
            // lesson count.
            case R.id.share_course_activity:
                Course myCourse = Data.getCourse(courseId, this);
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody1 = "درس «" + myCourse.getName() + "» از «" + myCourse.getOrgName() + "» را در مکتب خونه دنبال کن:";
                String shareBody2 = "\n\nhttp://learning-portal.example/course/" + myCourse.getId();
                // The lesson count is formatted as a string and passed through
                // Utility.englishNumToArabic before a fixed word is appended; for example 12
                // lessons produces that converted "12" followed by the word.
                String shareBody3 = "\n\n" + myCourse.getInstructorName() + " - " + Utility.englishNumToArabic(Integer.toString(myCourse.getNumberOfLessons(this))) + "جلسه";
                sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, myCourse.getName());
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody1 + shareBody2 + shareBody3);
                startActivity(Intent.createChooser(sharingIntent, "ارسال توسط"));
                analyticHelper.sendEvent("Share", "ShareCourse", courseId);
                break;
        }
        // Returns the superclass result even for the items handled above.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Keeps fragments and their tab titles in two parallel lists. addFragment is the only place
     * that appends to them and adds to both at once, so a position gives the matching fragment and
     * title.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();
        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }
        @Override
        public int getCount() {
            return mFragmentList.size();
        }
        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }
        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }
}
