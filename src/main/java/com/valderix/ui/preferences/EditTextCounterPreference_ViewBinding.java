/*
 * Binds an EditTextCounterPreference to its dialog view. One lookup of the edit text serves both
 * the editText field and a TextWatcher that forwards each text change to onTextChanged. The
 * counter label and the single-element editTextList are then bound. unbind clears those fields and
 * removes that same watcher, and it fails if called a second time.
 */
package com.valderix.ui.preferences;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valderix.R;
import com.valderix.ui.components.FormEditText;

public class EditTextCounterPreference_ViewBinding<T extends EditTextCounterPreference> implements Unbinder {
  protected T target;

  private View editTextView;

  /**
   * Stored so that unbind removes exactly the instance that was added.
   */
  private TextWatcher textWatcher;

  @UiThread
  public EditTextCounterPreference_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.edit_text, "field 'editText' and method 'onTextChanged'");
    // Casts the view already found instead of looking it up again, so the field and the watcher
    // share one view.
    target.editText = Utils.castView(view, R.id.edit_text, "field 'editText'", FormEditText.class);
    editTextView = view;
    textWatcher = new TextWatcher() {
      // Only the during-change callback is forwarded, with the full current text. The before and
      // after callbacks do nothing.
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(textWatcher);
    target.charCounter = Utils.findRequiredViewAsType(source, R.id.char_count, "field 'charCounter'", TextView.class);
    target.editTextList = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.edit_text, "field 'editTextList'", FormEditText.class));
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.editText = null;
    target.charCounter = null;
    target.editTextList = null;

    ((TextView) editTextView).removeTextChangedListener(textWatcher);
    textWatcher = null;
    editTextView = null;

    this.target = null;
  }
}
