/*
 * Binds DownloadActivity's recycler field to the main_recycler view when ButterKnife.bind runs,
 * failing if that view is missing, and sets the field back to null on unbind.
 */
package org.calvanex.android.maktabandroid;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

public class DownloadActivity$$ViewBinder<T extends DownloadActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.main_recycler, "field 'recycler'");
    target.recycler = finder.castView(view, R.id.main_recycler, "field 'recycler'");
  }

  @Override public void unbind(T target) {
    target.recycler = null;
  }
}
