/*
 * Butter Knife binder for PeopleAdapter.HeaderViewHolder: bind first lets the base binder fill the
 * inherited fields, then finds the required item_header_name view and stores it in name; unbind
 * clears name after the base unbind.
 */
package org.calvanex.android.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import org.calvanex.android.maktabandroid.R;

public class PeopleAdapter$HeaderViewHolder$$ViewBinder<T extends PeopleAdapter.HeaderViewHolder> extends ExpandableRecyclerAdapter$HeaderViewHolder$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.item_header_name, "field 'name'");
    target.name = finder.castView(view, R.id.item_header_name, "field 'name'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.name = null;
  }
}
