/*
 * Butter Knife binder for PeopleAdapter.PersonViewHolder: bind finds the required item_name view
 * and stores it in name, and unbind sets name back to null; unlike the header binder, it has no
 * base binder to call.
 */
package org.calvanex.android.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import org.calvanex.android.maktabandroid.R;

public class PeopleAdapter$PersonViewHolder$$ViewBinder<T extends PeopleAdapter.PersonViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    view = finder.findRequiredView(source, R.id.item_name, "field 'name'");
    target.name = finder.castView(view, R.id.item_name, "field 'name'");
  }

  @Override public void unbind(T target) {

    target.name = null;
  }
}
