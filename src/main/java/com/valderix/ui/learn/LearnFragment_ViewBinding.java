/*
 * Fills LearnFragment's image, text and button fields from the page's root view and routes button
 * clicks to onNextPageClick. unbind undoes both and may run only once.
 */
package com.valderix.ui.learn;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valderix.R;

public class LearnFragment_ViewBinding<T extends LearnFragment> implements Unbinder {
  protected T target;

  private View nextView;

  @UiThread
  public LearnFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'image'", ImageView.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    View view;
    // The next button is both a field and a click source, so it is looked up once and then cast to
    // Button, which throws if the view under that id is not a Button.
    view = Utils.findRequiredView(source, R.id.next, "field 'nextButton' and method 'onNextPageClick'");
    target.nextButton = Utils.castView(view, R.id.next, "field 'nextButton'", Button.class);
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNextPageClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.image = null;
    target.text = null;
    target.nextButton = null;

    // Detaching the listener drops the button's reference to the fragment.
    nextView.setOnClickListener(null);
    nextView = null;

    this.target = null;
  }
}
