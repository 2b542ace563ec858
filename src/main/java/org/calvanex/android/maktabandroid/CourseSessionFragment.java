/*
 * Lists the lessons of the course whose id arrives in the "courseId" argument and opens
 * LessonActivity for a tapped lesson. onCreateView sets up the context, the list and its adapter,
 * which starts empty. onStart, which runs after it, reads the login flag and profile from
 * preferences and starts FetchSessionData. That task loads the lessons into the lesson field off
 * the main thread and hands their names back to fill the adapter. The click listener indexes the
 * same lesson field, so list positions line up with the loaded lessons.
 */
package org.calvanex.android.maktabandroid;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.calvanex.android.dataprovider.Data;
import org.calvanex.android.helper.AnalyticHelper;
import org.calvanex.android.models.Lesson;
import org.calvanex.android.models.Profile;

public class CourseSessionFragment extends Fragment {
    String course_id;

    Typeface typeRegular, typeMedium, typeBold, typeLight, typeUltraLight;
    /**
     * Copied from CourseActivity.getCanUnenroll in onCreateView; it only picks the list's bottom
     * margin.
     */
    private boolean canUnenroll = false;

    ArrayAdapter<String> mSessionAdapter;
    Context thisContext;
    List<Lesson> myLesson;
    /**
     * Filled by FetchSessionData and read by the click listener, so both use the same order of
     * lessons.
     */
    List<Lesson> lesson;
    private final String TAG = CourseSessionFragment.class.getSimpleName();
    SharedPreferences SP;
    AnalyticHelper analyticHelper;
    Profile profile;
    boolean isLogin;

    /**
     * Depends on thisContext, which onCreateView sets before calling this.
     */
    private void initialTypeFace() {
        typeUltraLight = Typeface.createFromAsset(thisContext.getAssets(), "fonts/IRAN Sans UltraLight.ttf");
        typeLight = Typeface.createFromAsset(thisContext.getAssets(), "fonts/IRAN Sans Light.ttf");
        typeRegular = Typeface.createFromAsset(thisContext.getAssets(), "fonts/IRAN Sans.ttf");
        typeMedium = Typeface.createFromAsset(thisContext.getAssets(), "fonts/IRAN Sans Medium.ttf");
        typeBold = Typeface.createFromAsset(thisContext.getAssets(), "fonts/IRAN Sans Bold.ttf");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        analyticHelper = new AnalyticHelper();
    }

    @Override
    public void onStart() {
        super.onStart();
        // thisContext is set in onCreateView, which runs before onStart, so it is ready here.
        SP = PreferenceManager.getDefaultSharedPreferences(thisContext);
        isLogin = SP.getBoolean("isLogin", false);
        Gson gson = new Gson();
        // Parses the same JSON profile that CourseActivity stores under the "profile" key.
        profile = gson.fromJson(SP.getString("profile", ""), Profile.class);
        FetchSessionData sessionData = new FetchSessionData();
        // A new task is started on every onStart, so the list reloads each time the fragment
        // becomes visible.
        sessionData.execute();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Every later step, including typefaces, preferences and Data lookups, uses this container
        // context.
        thisContext = container.getContext();
        initialTypeFace();

        course_id = getArguments().getString("courseId");

        CourseActivity activity = (CourseActivity) getActivity();
        // Read once here, so the margin below reflects the activity's flag at the moment the view
        // was built.
        canUnenroll = activity.getCanUnenroll();

        myLesson = Data.getCourseLessons(course_id, thisContext);

        mSessionAdapter =
                new ArrayAdapter<String>(getActivity(), R.layout.list_item_lesson, R.id.list_item_textview, new ArrayList<String>()) {
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        // Cast the list_item_textview textView in list_item_lesson.xml as TextView
                        // It needs to be casted from a generic View
                        View v = super.getView(position, convertView, parent);
                        ((TextView) v).setTypeface(typeRegular);
                        return v;
                    }
                };

        View rootView = inflater.inflate(R.layout.course_session_fragment, container, false);
        ListView listView = (ListView) rootView.findViewById(R.id.listview_course);

        // When the user is not enrolled, the list gets a 160-pixel bottom margin.
        if(!canUnenroll) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) listView.getLayoutParams();
            params.setMargins(0, 0, 0, 160);
            listView.setLayoutParams(params);
        }

        listView.setAdapter(mSessionAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(view.getContext(), LessonActivity.class);
                // Uses the lesson field loaded by FetchSessionData; position n in the list maps to
                // lesson n, whose id goes to LessonActivity.
                intent.putExtra("lessonID", lesson.get(position).getId());
                // Passes the enter animation resource id to the lesson screen as an extra.
                intent.putExtra("dirIN", R.transition.left_in_translate);
                view.getContext().startActivity(intent);
            }
        });

        // Reports this tab as the course id followed by "/CourseLessonTab".
        analyticHelper.screenView("Course", course_id + "/CourseLessonTab");

        return rootView;
    }

    /**
     * Loads lessons in doInBackground and touches the adapter only in onPostExecute, which runs on
     * the main thread.
     */
    public class FetchSessionData extends AsyncTask<String, Void, String[]> {

        @Override
        protected String[] doInBackground(String... params) {
            // Stores the lessons in the fragment's field so the click listener can map positions
            // back to lessons.
            lesson = Data.getCourseLessons(course_id, thisContext);
            // One name per lesson in the same order; for example 3 lessons give a 3-element array.
            String[] session = new String[lesson.size()];
            for (int i = 0; i < lesson.size(); i++) {
                session[i] = lesson.get(i).getName();
            }
            return session;
        }

        @Override
        protected void onPostExecute(String[] result) {
            if (result != null) {
                // Clearing before adding replaces the old names instead of appending a second copy
                // on each onStart.
                mSessionAdapter.clear();
                for (String sessionStr : result) {
                    mSessionAdapter.add(sessionStr);
                }
            }
        }
    }
}
