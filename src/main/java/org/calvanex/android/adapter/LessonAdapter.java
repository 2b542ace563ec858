/*
 * Shows lessons in a RecyclerView by reusing the category row layout and filling only its name
 * text with the lesson's name. Tapping a row shows the lesson name in a short Toast and then opens
 * CategoryListActivity with that name under the "catName" extra, the same key CategoryAdapter
 * sends.
 */
package org.calvanex.android.adapter;

import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import org.calvanex.android.maktabandroid.CategoryListActivity;
import org.calvanex.android.maktabandroid.R;
import org.calvanex.android.models.Lesson;

public class LessonAdapter extends RecyclerView.Adapter<LessonAdapter.ViewHolder> {
    List<Lesson> myLessons;
    private final String serverAdd = "http://cdn.example/videos/";
    /**
     * This path is relative, built from the standard Downloads directory name with a trailing
     * separator so that a file name can be appended directly.
     */
    private final String localAdd = Environment.DIRECTORY_DOWNLOADS
            + "/" + "MaktabVideos" + "/";

    public LessonAdapter(List<Lesson> myLessons) {
        this.myLessons = myLessons;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflates list_item_category, so lesson rows share the ids cat_pictogram and cat_name
        // with category rows; only the name view is bound.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_category, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        Lesson lesson = myLessons.get(i);
        viewHolder.name.setText(lesson.getName());
    }

    @Override
    public int getItemCount() {
        return myLessons.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView pictogram;
        public TextView name;

        public ViewHolder(View itemView) {
            super(itemView);
            pictogram = (ImageView) itemView.findViewById(R.id.cat_pictogram);
            name = (TextView) itemView.findViewById(R.id.cat_name);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time because holders are rebound to other rows
                    // as the list scrolls.
                    int i = getAdapterPosition();
                    Toast.makeText(v.getContext(), myLessons.get(i).getName(), Toast.LENGTH_SHORT).show();

                    // The lesson's name is sent as the "catName" extra, so CategoryListActivity
                    // receives it the same way it receives a category name.
                    Intent intent = new Intent(v.getContext(), CategoryListActivity.class);
                    intent.putExtra("catName", myLessons.get(i).getName());
                    v.getContext().startActivity(intent);
                }
            });
        }
    }
}
