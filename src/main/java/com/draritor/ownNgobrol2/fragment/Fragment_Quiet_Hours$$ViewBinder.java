/*
 * Binds the quiet-hours fragment's checkbox and three text views to their layout views, and sends
 * taps on the set and cancel views to the fragment's setButton and cancelButton methods. bind must
 * run before the fragment reads those fields. unbind clears only the four view fields and leaves
 * the click listeners on the views.
 */
package com.draritor.ownNgobrol2.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.draritor.ownNgobrol2.R;

public class Fragment_Quiet_Hours$$ViewBinder<T extends Fragment_Quiet_Hours> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with the quoted description if the id is missing from the layout,
    // and castView throws if the view is not of the field's declared type.
    view = finder.findRequiredView(source, R.id.enableButton, "field 'enabledButton'");
    target.enabledButton = finder.castView(view, R.id.enableButton, "field 'enabledButton'");
    view = finder.findRequiredView(source, R.id.timeText, "field 'timeText'");
    target.timeText = finder.castView(view, R.id.timeText, "field 'timeText'");
    view = finder.findRequiredView(source, R.id.startTime, "field 'startTime'");
    target.startTime = finder.castView(view, R.id.startTime, "field 'startTime'");
    view = finder.findRequiredView(source, R.id.endTime, "field 'endTime'");
    target.endTime = finder.castView(view, R.id.endTime, "field 'endTime'");
    view = finder.findRequiredView(source, R.id.setButton, "method 'setButton'");
    // The debouncing listener ignores a second click that arrives before the first one's reset has
    // run, so a quick double tap calls setButton only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View v
        ) {
          target.setButton();
        }
      });
    view = finder.findRequiredView(source, R.id.cancelButton, "method 'cancelButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View v
        ) {
          target.cancelButton();
        }
      });
  }

  @Override
  public void unbind(T target) {
    target.enabledButton = null;
    target.timeText = null;
    target.startTime = null;
    target.endTime = null;
  }
}
