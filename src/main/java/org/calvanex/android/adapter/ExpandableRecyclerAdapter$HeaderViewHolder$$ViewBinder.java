/*
 * ButterKnife view binder for header view holders; its bind and unbind are empty, so binding a
 * header holder touches no views.
 */
package org.calvanex.android.adapter;

import butterknife.ButterKnife;

public class ExpandableRecyclerAdapter$HeaderViewHolder$$ViewBinder<T extends ExpandableRecyclerAdapter.HeaderViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
  }

  @Override public void unbind(T target) {
  }
}
