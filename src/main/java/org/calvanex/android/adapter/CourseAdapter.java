/*
 * Shows a RecyclerView list of courses split by two section headers. getItemViewType marks
 * positions head1 (fixed at 0) and head2 as headers, onCreateViewHolder inflates a header or
 * course row for that type, and onBindViewHolder fills it. Header and course rows share
 * courseList's indexing, so the entries at positions 0 and head2 sit under header rows and are not
 * drawn as courses. Course rows load a picture through Picasso and open CourseActivity on tap, and
 * isChanged lets a caller swap in a new list. thisContext is captured when holders are created and
 * then used by the holders' font fields and by binding.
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

public class CourseAdapter extends RecyclerView.Adapter<CourseAdapter.MainViewHolder> {

    //Constants to distinguish between 2 types of data (course/category-header)
    static final int COURSE_GROUP = 0;
    static final int HEADER_GROUP = 1;

    private Context thisContext;
    private int head1 = 0; //the position of the first category in the list
    private int head2; //the position of the second category in the list
    private String headName1;     //indicating the title of the first header in the list
    private String headName2; 	  //indicating the title of the second header int the list
    public List<Course> courseList;

    /**
     * head2 is the list index where the second header appears; the first header's index stays at 0
     * from its field initializer.
     */
    public CourseAdapter(List<Course> courseList, int head2, String headName1, String headName2) {
        this.courseList = courseList;
        this.head2 = head2;
        this.headName1 = headName1;
        this.headName2 = headName2;
    }

    @Override
    public int getItemViewType(int position) {
        // With head2 = 5, positions 0 and 5 return HEADER_GROUP and every other index returns
        // COURSE_GROUP; with head2 = 0 there is a single header row.
        return (position == head1 || position == head2)
                ? HEADER_GROUP : COURSE_GROUP;
    }

    /**
     * Compares using List.equals, which checks size and then each element pair with Course.equals,
     * and replaces courseList only when they differ, returning true in that case. The method sends
     * no change notification itself, so the caller decides whether to notify the RecyclerView.
     */
    public Boolean isChanged(List<Course> newlist) {
        Boolean b = false;
        if (!newlist.equals(this.courseList)) {
            changeList(newlist);
            b = true;
        }
        return b;
    }

    private void changeList(List<Course> newlist) {
        // Only the reference is replaced, and getItemCount and binding read the new list from then
        // on.
        this.courseList = newlist;
    }

    @Override
    public int getItemCount() {
        // The count includes the header positions, since headers occupy indices in courseList.
        return courseList.size();
    }

    public class MainViewHolder extends RecyclerView.ViewHolder {

        //Setting various fonts
        Typeface typeUltraLight = Typeface.createFromAsset(thisContext.getAssets(), "fonts/IRAN Sans UltraLight.ttf");
        /**
         * These initializers read thisContext, so it must be non-null before any holder is
         * constructed; onCreateViewHolder assigns it first for that reason.
         */
        Typeface typeLight = Typeface.createFromAsset(thisContext.getAssets(), "fonts/IRAN Sans Light.ttf");
        Typeface typeRegular = Typeface.createFromAsset(thisContext.getAssets(), "fonts/IRAN Sans.ttf");
        Typeface typeMedium = Typeface.createFromAsset(thisContext.getAssets(), "fonts/IRAN Sans Medium.ttf");
        Typeface typeBold = Typeface.createFromAsset(thisContext.getAssets(), "fonts/IRAN Sans Bold.ttf");

        public MainViewHolder(View v) {
            super(v);
        }

    }

    public class HeaderViewHolder extends MainViewHolder {

        protected TextView headerText;

        public HeaderViewHolder(View v) {
            super(v);
            headerText = (TextView) v.findViewById(R.id.header_text);
            // typeBold is already set here because MainViewHolder's field initializers run inside
            // super(v).
            headerText.setTypeface(typeBold);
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
                    // The position is read at click time because the holder may have been rebound
                    // to another row since it was constructed.
                    int i = getAdapterPosition();

                    Intent intent = new Intent(v.getContext(), CourseActivity.class);
                    // CourseActivity receives the course's id under the extra key "courseId".
                    intent.putExtra("courseId", courseList.get(i).getId());
                    v.getContext().startActivity(intent);
                }
            });
        }

    }

    @Override
    public void onBindViewHolder(final MainViewHolder holder, int pos) {
        // Switching on the holder's own view type works because onCreateViewHolder built it for
        // the type that getItemViewType returned for this position.
        switch (holder.getItemViewType()) {
            case COURSE_GROUP:
                final Course myCourse = courseList.get(pos);
                final CourseViewHolder cholder = (CourseViewHolder) holder;
                // The picture path is appended to a fixed base URL and the image is resized to 100
                // by 70 pixels. The spinner is hidden only in onSuccess, so if the load fails it
                // stays visible.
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
                // For a course with 8 lessons this reads the instructor name, " - ", the digits of
                // "8" after Utility.englishNumToArabic, and then a fixed word.
                cholder.courseInstructor.setText(myCourse.getInstructorName() + " - " + Utility.englishNumToArabic(Integer.toString(myCourse.getNumberOfLessons(thisContext))) + " جلسه");
                // Visibility is set in both branches because a recycled holder may still show the
                // previous row's badge state.
                if (myCourse.isOnGoing())
                    cholder.onGoingLabel.setVisibility(View.VISIBLE);
                else
                    cholder.onGoingLabel.setVisibility(View.GONE);
                break;
            case HEADER_GROUP:
                HeaderViewHolder hholder = (HeaderViewHolder) holder;
                final String s;
                // Position 0 takes headName1, and every other header position, that is head2,
                // takes headName2.
                if (pos == 0) {
                    s = headName1;
                } else {
                    s = headName2;
                }
                hholder.headerText.setText(s);
                break;
            default:
                break;
        }
    }

    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MainViewHolder holder;
        // This is captured before any holder is constructed, because MainViewHolder's font
        // initializers read it.
        thisContext = parent.getContext();

        switch (viewType) {
            case COURSE_GROUP:
                View view1 = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_course, parent, false);
                holder = new CourseViewHolder(view1);
                break;
            case HEADER_GROUP:
                View view2 = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_header, parent, false);
                holder = new HeaderViewHolder(view2);
                break;
            default:
                holder = null;
                break;
        }
        return holder;
    }
}
