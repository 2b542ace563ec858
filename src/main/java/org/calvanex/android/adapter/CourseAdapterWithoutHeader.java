/*
 * Lists courses in a RecyclerView with no section headers, so every position is a course row.
 * onCreateViewHolder always inflates the course layout, and onBindViewHolder casts each holder to
 * CourseViewHolder. Binding loads the course picture through Picasso, fills the name, organization
 * and instructor/lesson-count text, and toggles an ongoing badge. Tapping a row opens
 * CourseActivity with the course id. thisContext is set in onCreateViewHolder and read by the
 * holders' font fields during construction and again during binding.
 */
package org.calvanex.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

import org.calvanex.android.helper.Utility;
import org.calvanex.android.maktabandroid.CourseActivity;
import org.calvanex.android.maktabandroid.R;
import org.calvanex.android.models.Course;

public class CourseAdapterWithoutHeader extends RecyclerView.Adapter<CourseAdapterWithoutHeader.MainViewHolder> {

    /**
     * The list is held by reference, and positions from the RecyclerView index directly into it.
     */
    private List<Course> courseList;
    private Context thisContext;

    public CourseAdapterWithoutHeader(List<Course> courseList) {
        this.courseList = courseList;
    }

    @Override
    public int getItemCount() {
        return courseList.size();
    }


    public class MainViewHolder extends RecyclerView.ViewHolder {
        //Setting various fonts
        Typeface typeUltraLight = Typeface.createFromAsset(thisContext.getAssets(),
                "fonts/IRAN Sans UltraLight.ttf");
        /**
         * These initializers run during construction and read thisContext, which
         * onCreateViewHolder assigns before it creates the holder.
         */
        Typeface typeLight = Typeface.createFromAsset(thisContext.getAssets(),
                "fonts/IRAN Sans Light.ttf");
        Typeface typeRegular = Typeface.createFromAsset(thisContext.getAssets(),
                "fonts/IRAN Sans.ttf");
        Typeface typeMedium = Typeface.createFromAsset(thisContext.getAssets(),
                "fonts/IRAN Sans Medium.ttf");
        Typeface typeBold = Typeface.createFromAsset(thisContext.getAssets(),
                "fonts/IRAN Sans Bold.ttf");

        public MainViewHolder(View v) {
            super(v);
        }

    }

    public class CourseViewHolder extends MainViewHolder {
        protected ImageView courseImage;
        protected TextView courseName;
        protected TextView courseOrg;
        protected TextView courseInstructor;
        ProgressBar spinner;
        ImageView onGoingLabel;

        public CourseViewHolder(View v) {
            super(v);
            courseImage = (ImageView) v.findViewById(R.id.course_image);
            courseName = (TextView) v.findViewById(R.id.course_name);
            courseOrg = (TextView) v.findViewById(R.id.course_org);
            courseInstructor = (TextView) v.findViewById(R.id.course_instructor);
            spinner = (ProgressBar) v.findViewById(R.id.progressBar);
            onGoingLabel = (ImageView) v.findViewById(R.id.ongoing_label);
            courseName.setTypeface(typeMedium);
            courseOrg.setTypeface(typeRegular);
            courseInstructor.setTypeface(typeLight);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the click happens, since the holder may have been
                    // rebound to a different row after construction.
                    int i = getAdapterPosition();
                    Intent intent = new Intent(v.getContext(), CourseActivity.class);
                    // CourseActivity receives the course id under the extra key "courseId".
                    intent.putExtra("courseId", courseList.get(i).getId());
                    v.getContext().startActivity(intent);
                }
            });
        }

    }

    @Override
    public void onBindViewHolder(final MainViewHolder holder, int pos) {
        final Course myCourse = courseList.get(pos);
        // The cast holds because onCreateViewHolder creates only CourseViewHolder instances.
        final CourseViewHolder cholder = (CourseViewHolder) holder;
        // The picture path is appended to a fixed base URL and resized to 100 by 70 pixels. The
        // spinner is hidden only when the image loads successfully.
        Picasso.with(thisContext).load("http://courses.example/" + myCourse.getPicture()).resize(100, 70).into(cholder.courseImage, new Callback() {
            @Override
            public void onSuccess() {
                cholder.spinner.setVisibility(View.GONE);
            }

            @Override
            public void onError() {

            }
        });
        cholder.courseName.setText(myCourse.getName());
        cholder.courseOrg.setText(myCourse.getOrgName());
        // With 8 lessons this gives the instructor name, " - ", the digits of "8" passed through
        // Utility.englishNumToArabic, and a fixed trailing word.
        cholder.courseInstructor.setText(myCourse.getInstructorName() + " - " + Utility.englishNumToArabic(Integer.toString(myCourse.getNumberOfLessons(thisContext))) + " جلسه");
        // Both branches set visibility so that a recycled row does not keep the previous course's
        // badge.
        if (myCourse.isOnGoing())
            cholder.onGoingLabel.setVisibility(View.VISIBLE);
        else
            cholder.onGoingLabel.setVisibility(View.GONE);

    }

    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MainViewHolder holder;
        // This is assigned before the holder is built, because MainViewHolder's font fields read
        // it during construction.
        thisContext = parent.getContext();

        View view1 = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_course, parent, false);
        holder = new CourseViewHolder(view1);
        return holder;
    }
}
