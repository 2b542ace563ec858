/*
 * The adapter keeps two lists. allItems is the full flat list, where each TYPE_HEADER item is
 * followed by its section's rows. visibleItems holds the rows the RecyclerView shows, and both
 * lists are empty until setItems runs. A click on a header holder passes the holder's layout
 * position to toggleExpandedItems. That method either removes the rows under the header or copies
 * them back from allItems, then sends the matching range notification. Subclasses supply the
 * concrete holders and implement the abstract bind.
 */
package org.calvanex.android.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

/**
 * Flat list of section headers (TYPE_HEADER) each followed by its items. Tapping a header hides
 * its items, tapping it again shows them.
 */
public abstract class ExpandableRecyclerAdapter<T extends ExpandableRecyclerAdapter.ListItem> extends RecyclerView.Adapter<ExpandableRecyclerAdapter.ViewHolder> {
    /**
     * Toggling treats any item of this type as the end of a section, so other item types must
     * differ from 1000.
     */
    public static final int TYPE_HEADER = 1000;

    protected Context mContext;
    /**
     * setItems keeps the caller's list itself as allItems, so later changes to that list change
     * what re-expanding a section adds.
     */
    protected List<T> allItems = new ArrayList<>();
    protected List<T> visibleItems = new ArrayList<>();

    public ExpandableRecyclerAdapter(Context context) {
        mContext = context;
    }

    public void setItems(List<T> items) {
        allItems = items;
        // This is a separate copy, so collapsing removes rows only from what is shown and never
        // from allItems.
        visibleItems = new ArrayList<>(items);
        notifyDataSetChanged();
    }

    protected View inflate(int resourceID, ViewGroup viewGroup) {
        return LayoutInflater.from(mContext).inflate(resourceID, viewGroup, false);
    }

    @Override
    public int getItemCount() {
        return visibleItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        return visibleItems.get(position).itemType;
    }

    private void toggleExpandedItems(int position) {
        int next = position + 1;
        int count = 0;
        // A non-header row right after the header means the section is open, so it collapses. A
        // header or the list end there means it expands. Example: with visible [H1, a, b, H2], a
        // tap at 0 removes indexes 1 and 2, calls notifyItemRangeRemoved(1, 2), and leaves [H1,
        // H2].
        if (next < visibleItems.size() && visibleItems.get(next).itemType != TYPE_HEADER) {
            while (next < visibleItems.size() && visibleItems.get(next).itemType != TYPE_HEADER) {
                visibleItems.remove(next);
                count++;
            }
            notifyItemRangeRemoved(next, count);
        } else {
            // The header is found in allItems by equals, which is identity unless a ListItem
            // subclass overrides it. The rows after it, up to the next header, are inserted one
            // after another so their order is kept. For an empty section, count stays 0 and a
            // zero-length range is notified.
            for (int i = allItems.indexOf(visibleItems.get(position)) + 1; i < allItems.size() && allItems.get(i).itemType != TYPE_HEADER; i++) {
                visibleItems.add(next + count, allItems.get(i));
                count++;
            }
            notifyItemRangeInserted(next, count);
        }
    }

    public static class ListItem {
        public int itemType;

        public ListItem(int itemType) {
            this.itemType = itemType;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        protected View view;
        /**
         * Both typefaces load from the assets each time a holder is built, using the context the
         * adapter was given.
         */
        Typeface typeRegular = Typeface.createFromAsset(mContext.getAssets(), "fonts/IRAN Sans.ttf");
        Typeface typeBold = Typeface.createFromAsset(mContext.getAssets(), "fonts/IRAN Sans Bold.ttf");

        public ViewHolder(View view) {
            super(view);
            this.view = view;
            ButterKnife.bind(this, view);
        }
    }

    public abstract class HeaderViewHolder extends ViewHolder {

        public HeaderViewHolder(View view) {
            super(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The layout position is the row as currently shown, so it indexes
                    // visibleItems correctly after earlier toggles.
                    toggleExpandedItems(getLayoutPosition());
                }
            });
        }

        public abstract void bind(int position);
    }
}
