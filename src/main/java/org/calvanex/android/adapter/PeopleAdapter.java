package org.calvanex.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;

import java.util.List;

import org.calvanex.android.dataprovider.Data;
import org.calvanex.android.maktabandroid.LessonActivity;
import org.calvanex.android.maktabandroid.R;

/**
 * Expandable list whose section headers show a course name and whose rows show lesson names. Both
 * look up their text by PeopleListItem.id.
 */
public class PeopleAdapter extends ExpandableRecyclerAdapter<PeopleAdapter.PeopleListItem> {
    /**
     * Primary item
     */
    public static final int TYPE_PERSON = 1001;
    private final String TAG = PeopleAdapter.class.getSimpleName();


    /**
     * Class Constructor
     *
     * @param context The current context.
     */
    public PeopleAdapter(Context context, List<PeopleListItem> downloadList) {
        super(context);
        setItems(downloadList);
    }

    /**
     * We provide the methods that will be responsible for inflating the entire view we desire for each
     * item type.
     *
     * @param viewGroup The Parent ViewGroup where this item will eventually be added
     * @param viewType  The integer that represents how we are rendering this item
     * @return the viewHolder that will hold the views of the item.
     */
    @Override
    public ExpandableRecyclerAdapter<PeopleListItem>.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // TYPE_HEADER inflates a section header. Every other type, TYPE_PERSON included, becomes a
        // person row.
        switch (viewType) {
            case TYPE_HEADER:
                return new PeopleAdapter.HeaderViewHolder(inflate(R.layout.item_header, viewGroup));
            case TYPE_PERSON:
            default:
                return new PersonViewHolder(inflate(R.layout.item_person, viewGroup));
        }
    }

    /**
     * We bind the views based on how we initialized them in the ViewHolders. By passing the ViewHolder
     * to our onCreate method and using the getViewType method we can determine which ViewHolder to
     * cast our ViewHolder to.
     *
     * @param viewHolder The ViewHolder that is currently representing our object
     * @param index      The index of the object
     */
    @Override
    public void onBindViewHolder(ExpandableRecyclerAdapter.ViewHolder viewHolder, int index) {
        // Must mirror the mapping in onCreateViewHolder, or the casts below fail with a
        // ClassCastException.
        switch (getItemViewType(index)) {
            case TYPE_HEADER:
                ((PeopleAdapter.HeaderViewHolder) viewHolder).bind(index);
                break;
            case TYPE_PERSON:
            default:
                ((PersonViewHolder) viewHolder).bind(index);
                break;
        }
    }

    /**
     * The {@link android.support.v7.widget.RecyclerView.ViewHolder} that we are using to represent a section header.
     * Since we are viewing the section as an item we extend {@link ExpandableRecyclerAdapter.HeaderViewHolder}
     */
    public class HeaderViewHolder extends ExpandableRecyclerAdapter.HeaderViewHolder {
        @Bind(R.id.item_header_name)
        TextView name;

        public HeaderViewHolder(View view) {
            super(view);
        }

        @Override
        public void bind(int index) {
            PeopleAdapter.PeopleListItem item = visibleItems.get(index);

            // For a header, the item id is looked up as a course id.
            name.setText(Data.getCourse(item.id,view.getContext()).getName());
            name.setTypeface(typeBold);
        }

    }

    public class PersonViewHolder extends ExpandableRecyclerAdapter.ViewHolder {
        @Bind(R.id.item_name)
        TextView name;

        public PersonViewHolder(View view) {
            super(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The id is read from the current layout position when the click happens, so
                    // it reflects visibleItems at that moment, not at bind time.
                    Intent intent = new Intent(v.getContext(), LessonActivity.class);
                    intent.putExtra("lessonID",visibleItems.get(getLayoutPosition()).id);
                    v.getContext().startActivity(intent);
                }
            });
        }

        public void bind(int index) {
            PeopleAdapter.PeopleListItem item = visibleItems.get(index);

            // For a row, the item id is looked up as a lesson id.
            name.setText(Data.getLesson(item.id,view.getContext()).getName());
            name.setTypeface(typeRegular);
        }

    }

    public static class PeopleListItem extends ExpandableRecyclerAdapter.ListItem {

        /**
         * Holds a course id for header items and a lesson id for person items.
         */
        public String id;

        public PeopleListItem( String id ,int type) {
            super(type);
            this.id = id;
        }

    }

}
