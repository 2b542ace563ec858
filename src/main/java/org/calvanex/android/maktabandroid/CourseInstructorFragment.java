/*
 * Fills the instructor tab for the course whose id arrives in the "courseId" argument. It looks up
 * the course and then its instructor through Data, and shows the HTML description, name, email and
 * a remote photo loaded by Picasso with an avatar placeholder. It reads the activity's canUnenroll
 * flag once to pick a bottom margin, and reports a screen view naming the course and instructor.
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
import org.calvanex.android.models.Instructor;

/**
 * Must be hosted by CourseActivity, since onCreateView casts getActivity to it.
 */
public class CourseInstructorFragment extends Fragment {
    Context thisContext;
    String course_id;
    Typeface typeRegular, typeMedium, typeBold, typeLight, typeUltraLight;
    private boolean canUnenroll;
    AnalyticHelper analyticHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        analyticHelper = new AnalyticHelper();
    }

    /**
     * Uses thisContext, so it can only run after onCreateView has set it from the container.
     */
    private void initialTypeFace() {
        typeUltraLight = Typeface.createFromAsset(thisContext.getAssets(), "fonts/IRAN Sans UltraLight.ttf");
        typeLight = Typeface.createFromAsset(thisContext.getAssets(), "fonts/IRAN Sans Light.ttf");
        typeRegular = Typeface.createFromAsset(thisContext.getAssets(), "fonts/IRAN Sans.ttf");
        typeMedium = Typeface.createFromAsset(thisContext.getAssets(), "fonts/IRAN Sans Medium.ttf");
        typeBold = Typeface.createFromAsset(thisContext.getAssets(), "fonts/IRAN Sans Bold.ttf");
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.course_instructor_fragment, container, false);
        // Taken from the container because typeface loading and the Data lookups below need a
        // Context.
        thisContext = container.getContext();
        initialTypeFace();

        course_id = getArguments().getString("courseId");

        CourseActivity activity = (CourseActivity) getActivity();
        // Read once when the view is built, so a later change in the activity's flag only shows
        // when the view is rebuilt.
        canUnenroll = activity.getCanUnenroll();

        Course myCourse = Data.getCourse(course_id, thisContext);
        // The instructor is found through the course's instructor id, so showing it takes two
        // lookups.
        Instructor myInstructor = Data.getInstructor(myCourse.getInstructorId(), thisContext);

        TextView aboutInstructor = (TextView) rootView.findViewById(R.id.instructor_about);
        // The description is stored as HTML and rendered with Html.fromHtml rather than shown as
        // raw markup.
        aboutInstructor.setText(Html.fromHtml(myInstructor.getDesc()));
        aboutInstructor.setTypeface(typeRegular);

        // When the user is not enrolled, the description gets a 160-pixel bottom margin.
        if(!canUnenroll) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) aboutInstructor.getLayoutParams();
            params.setMargins(0, 0, 0, 160);
            aboutInstructor.setLayoutParams(params);
        }

        TextView nameInstructor = (TextView) rootView.findViewById(R.id.instructor_name);
        nameInstructor.setText(myInstructor.getName());
        nameInstructor.setTypeface(typeBold);

        TextView emailInstructor = (TextView) rootView.findViewById(R.id.instructor_email);
        emailInstructor.setText(myInstructor.getEmail());
        emailInstructor.setTypeface(typeRegular);

        TextView isDesc = (TextView)rootView.findViewById(R.id.is_desc);
        // An empty description puts the no_desc_instructor string into the is_desc view.
        if(myInstructor.getDesc().equals("")){
            isDesc.setText(R.string.no_desc_instructor);
        }

        ImageView imageInstructor =(ImageView) rootView.findViewById(R.id.instructor_image);
        // The picture value is a path appended to the site root; avatar_male is shown as the
        // placeholder while the image loads.
        Picasso.with(thisContext).load("http://learning-portal.example/"+myInstructor.getPicture()).placeholder(R.drawable.avatar_male).into(imageInstructor);

        // The screen name joins course id, tab name and instructor name, for example course id 42
        // gives "42/InstructorTab/" followed by the name.
        analyticHelper.screenView("Course", course_id + "/InstructorTab/" + myInstructor.getName());

        return rootView;
    }
}
