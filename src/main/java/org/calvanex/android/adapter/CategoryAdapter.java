/*
 * Feeds a RecyclerView with one row per CourseTag. onCreateViewHolder inflates the category row
 * and records the parent's Context, and onBindViewHolder fills the row with the tag's name, course
 * count, icon and background color. Tapping a row opens CategoryListActivity for that tag. The
 * Context captured in onCreateViewHolder is shared with every ViewHolder, whose font fields read
 * it while the holder is being built, so holders here are created only through that method.
 */
package org.calvanex.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import org.calvanex.android.helper.Utility;
import org.calvanex.android.maktabandroid.CategoryListActivity;
import org.calvanex.android.maktabandroid.R;
import org.calvanex.android.models.CourseTag;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {
    /**
     * The list is kept by reference as passed to the constructor, and positions from the
     * RecyclerView index straight into it.
     */
    List<CourseTag> mItems;
    private Context thisContext;

    public CategoryAdapter(List<CourseTag> myCourseTag) {
        mItems = myCourseTag;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // This must be assigned before new ViewHolder below, because the holder's Typeface field
        // initializers call thisContext.getAssets() during construction.
        thisContext = viewGroup.getContext();
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_category, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        CourseTag courseTag = mItems.get(i);
        // The label is the name followed by the course count in parentheses; for a tag with 12
        // courses it is the name, " (", the digits of "12" passed through
        // Utility.englishNumToArabic, then ")".
        viewHolder.name.setText(courseTag.getName() + " (" + Utility.englishNumToArabic(Integer.toString(courseTag.getCourses())) + ")");
        viewHolder.pictogram.setImageResource(courseTag.getIcon());
        // Color.parseColor throws IllegalArgumentException when getColor() is not a color string
        // it recognizes, such as "#RRGGBB".
        viewHolder.container.setBackgroundColor(Color.parseColor(courseTag.getColor()));
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView pictogram;
        public TextView name;
        public RelativeLayout container;


        //Setting various fonts
        Typeface typeUltraLight = Typeface.createFromAsset(thisContext.getAssets(), "fonts/IRAN Sans UltraLight.ttf");
        /**
         * Each holder loads its own Typeface instances from the app assets when it is constructed,
         * so these reads happen once per inflated row rather than once per bind.
         */
        Typeface typeLight = Typeface.createFromAsset(thisContext.getAssets(), "fonts/IRAN Sans Light.ttf");
        Typeface typeRegular = Typeface.createFromAsset(thisContext.getAssets(), "fonts/IRAN Sans.ttf");
        Typeface typeMedium = Typeface.createFromAsset(thisContext.getAssets(), "fonts/IRAN Sans Medium.ttf");
        Typeface typeBold = Typeface.createFromAsset(thisContext.getAssets(), "fonts/IRAN Sans Bold.ttf");

        public ViewHolder(View itemView) {
            super(itemView);
            pictogram = (ImageView) itemView.findViewById(R.id.cat_pictogram);
            name = (TextView) itemView.findViewById(R.id.cat_name);
            name.setTypeface(typeMedium);
            container = (RelativeLayout) itemView.findViewById(R.id.cat_container);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than captured at construction,
                    // because the same holder is rebound to different rows as the list scrolls.
                    int i = getAdapterPosition();

                    Intent intent = new Intent(v.getContext(), CategoryListActivity.class);
                    // CategoryListActivity receives the tag's name under the extra key "catName".
                    intent.putExtra("catName", mItems.get(i).getName());
                    v.getContext().startActivity(intent);
                }
            });
        }
    }
}
