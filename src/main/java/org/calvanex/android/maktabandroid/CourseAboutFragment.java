/*
 * Fills a course's about tab: it takes the course id from the fragment arguments, loads that
 * course through Data, shows its HTML description and resized picture, and logs a screen view.
 * Whether an unenroll option exists comes from the hosting CourseActivity, which this fragment
 * requires, and decides the text's bottom margin.
 */
package org.calvanex.android.maktabandroid;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import org.calvanex.android.dataprovider.Data;
import org.calvanex.android.helper.AnalyticHelper;
import org.calvanex.android.models.Course;

public class CourseAboutFragment extends Fragment {

    Typeface typeUltraLight;
    Typeface typeLight;
    Typeface typeRegular;
    Typeface typeMedium;
    Typeface typeBold;


    AnalyticHelper analyticHelper;
    Context thisContext;
    String course_id;
    /**
     * Overwritten from the host activity in onCreateView.
     */
    boolean canUnenroll = false;

    public CourseAboutFragment() {
    }

    private void initialTypeFace() {
        typeUltraLight = Typeface.createFromAsset(thisContext.getAssets(),
                "fonts/IRAN Sans UltraLight.ttf");
        typeLight = Typeface.createFromAsset(thisContext.getAssets(),
                "fonts/IRAN Sans Light.ttf");
        typeRegular = Typeface.createFromAsset(thisContext.getAssets(),
                "fonts/IRAN Sans.ttf");
        typeMedium = Typeface.createFromAsset(thisContext.getAssets(),
                "fonts/IRAN Sans Medium.ttf");
        typeBold = Typeface.createFromAsset(thisContext.getAssets(),
                "fonts/IRAN Sans Bold.ttf");
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created in onCreate so it exists before onCreateView logs the screen view.
        analyticHelper = new AnalyticHelper();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The context comes from the container, so the view must be inflated into a parent; it is
        // set before initialTypeFace, which reads it.
        thisContext = container.getContext();
        initialTypeFace();

        // The arguments must hold a courseId string; the same id keys the course lookup and the
        // analytics path.
        course_id = getArguments().getString("courseId");

        // The cast ties this fragment to CourseActivity as its host.
        CourseActivity activity = (CourseActivity) getActivity();
        canUnenroll = activity.getCanUnenroll();

        Course thisCourse = Data.getCourse(course_id, thisContext);

        View rootView = inflater.inflate(
                R.layout.course_about_fragment,
                container,
                false);

        TextView aboutTextView = (TextView) rootView.findViewById(R.id.aboutCourse);
        aboutTextView.setTypeface(typeRegular);
        // Extra bottom margin when there is no unenroll button below the text
        if (!canUnenroll) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)aboutTextView.getLayoutParams();
            // setMargins takes pixels, so this 160 gap looks larger or smaller depending on screen
            // density.
            params.setMargins(0, 0, 0, 160);
            aboutTextView.setLayoutParams(params);
        }

        ImageView courseImage = (ImageView) rootView.findViewById(R.id.courseImage);

        // The description is stored as HTML and rendered into styled text.
        aboutTextView.setText(Html.fromHtml(thisCourse.getDesc()));
        // The picture name is appended to a fixed media base address and scaled to 510 by 280
        // pixels before display.
        Picasso.with(thisContext).load("http://media.example/" + thisCourse.getPicture()).resize(510, 280).into(courseImage);

        // The screen name joins the id and course name, so id 12 named Math gives
        // 12/CourseAboutTab/Math.
        analyticHelper.screenView("Course", course_id + "/CourseAboutTab/" + thisCourse.getName());

        return rootView;
    }

}
