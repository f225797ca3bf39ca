/*
 * Drives the shipping-address form: it binds the name, street, city, zip and phone fields and a
 * state spinner, fills them from saved OrderSettings when given, and reports each state choice to
 * a StateSelectionListener so the owner can reprice. The owner later calls validate, which checks
 * the text fields in list order and then the state, and getAddress, which copies the current field
 * values into a new OrderSettings. Text fields also validate themselves when they lose focus, and
 * the Next action on the city field jumps to the spinner.
 */
package com.valderix.ui.checkout;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnEditorAction;
import butterknife.OnFocusChange;

import com.valderix.R;
import com.valderix.order.model.UsState;
import com.valderix.order.model.OrderSettings;
import com.valderix.ui.components.FormEditText;
import com.valderix.ui.components.StateAdapter;
import com.valderix.ui.utils.KeyboardUtils;

import java.util.List;

/**
 * class for binding the user info and shipping address form to the UI
 */
public class ShippingFormBinder {
  @BindView(R.id.shipping_first_name) FormEditText firstName;
  @BindView(R.id.shipping_last_name) FormEditText lastName;
  @BindView(R.id.shipping_street) FormEditText street;
  @BindView(R.id.shipping_city) FormEditText city;
  @BindView(R.id.shipping_state) Spinner state;
  @BindView(R.id.shipping_zip) FormEditText zipCode;
  @BindView(R.id.shipping_phone) FormEditText phone;

  /**
   * The six text fields without the spinner, in the order validate walks them, so the first
   * invalid one in this list is the one that gets focus.
   */
  @BindViews({ R.id.shipping_first_name, R.id.shipping_last_name, R.id.shipping_street, R.id.shipping_city,
    R.id.shipping_zip, R.id.shipping_phone }) List<FormEditText> formEditTexts;

  private StateSelectionListener listener;
  /**
   * Spinner position last acted on; it lets the keyboard be hidden only when the selection really
   * moves, not when the spinner reports the same position again.
   */
  private int lastSelectedPosition = 0;
  private Context context;

  /**
   * view must contain every bound id, since ButterKnife.bind runs first and the fields are used
   * right after; orderSettings may be null, in which case the fields are left as inflated.
   */
  ShippingFormBinder(View view, StateSelectionListener stateListener, Context context, @Nullable OrderSettings orderSettings) {
    ButterKnife.bind(this, view);
    this.context = context;
    this.listener = stateListener;
    StateAdapter stateAdapter = new StateAdapter(this.context, UsState.getStates());
    stateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    state.setAdapter(stateAdapter);
    state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Maps the adapter's item id back to a UsState; a null result is not passed to the
        // listener.
        UsState selectedState = UsState.fromId((int) state.getAdapter().getItemId(position));
        if (selectedState != null) {
          listener.onStateSelected(selectedState);
        }
        // Example: the saved state is at position 5 and the user picks position 12, so the
        // keyboard is hidden and 12 is stored; a repeat callback for 12 skips this block, though
        // the listener above is still called.
        if (position != lastSelectedPosition) {
          KeyboardUtils.hide(zipCode);
          lastSelectedPosition = position;
        }
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {}
    });
    if (orderSettings != null) {
      firstName.setText(orderSettings.firstName);
      lastName.setText(orderSettings.lastName);
      city.setText(orderSettings.city);
      street.setText(orderSettings.street);
      phone.setText(orderSettings.phone);
      zipCode.setText(orderSettings.zipCode);
      // Turns the saved state's id into its spinner position through the adapter's positionsById
      // map and records it first, so the selection callback for that position does not hide the
      // keyboard.
      lastSelectedPosition = ((StateAdapter) state.getAdapter()).positionsById.get(orderSettings.state.id);
      state.setSelection(lastSelectedPosition);
      // Reported directly as well, so the owner starts loading prices for the saved state without
      // waiting on the spinner callback.
      listener.onStateSelected(orderSettings.state);
    }
  }

  public final OrderSettings getAddress() {
    OrderSettings address = new OrderSettings();
    // The state comes from the spinner's current position through the adapter id and is not
    // checked here; validate is what rejects the UNKNOWN entry.
    UsState selectedState = UsState.fromId((int) state.getAdapter().getItemId(state.getSelectedItemPosition()));
    address.firstName = firstName.getText().toString();
    address.lastName = lastName.getText().toString();
    address.street = street.getText().toString();
    address.city = city.getText().toString();
    address.state = selectedState;
    address.phone = phone.getText().toString();
    address.zipCode = zipCode.getText().toString();
    return address;
  }

  /**
   * Returns false at the first text field that fails validateOrFocus, so only one field is flagged
   * per call; if all text is valid, a selection with the UNKNOWN id shows a dialog whose OK button
   * returns focus to the spinner.
   */
  public final boolean validate() {
    for (FormEditText field : formEditTexts) {
      if (!field.validateOrFocus()) {
        return false;
      }
    }

    if (state.getAdapter().getItemId(state.getSelectedItemPosition()) == UsState.UNKNOWN.id) {
      AlertDialog.Builder builder = new AlertDialog.Builder(context);
      builder.setMessage(R.string.no_state_selected_message);
      builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          dialog.dismiss();
          state.requestFocus();
        }
      });
      builder.create().show();
      return false;
    }
    return true;
  }

  @OnFocusChange({ R.id.shipping_first_name, R.id.shipping_last_name, R.id.shipping_street, R.id.shipping_city, R.id.shipping_zip,
      R.id.shipping_phone }) public void onFocusChanged(View v, boolean hasFocus) {
    // Validates only when focus is lost, so the user is not interrupted while typing in the field.
    if (!hasFocus) {
      if (v instanceof FormEditText) {
        ((FormEditText) v).validateOrFocus();
      }
    }
  }

  @OnEditorAction({ R.id.shipping_city }) public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    // Next on the city field opens the state drop-down, since a Spinner takes no text input;
    // returning true consumes the action so the default focus move does not also happen.
    if (actionId == EditorInfo.IME_ACTION_NEXT) {
      state.requestFocus();
      state.performClick();
      return true;
    }
    return false;
  }

  /**
   * Implemented by the form's owner; called on each spinner selection that maps to a state, and
   * once at construction when settings are restored.
   */
  interface StateSelectionListener {
    void onStateSelected(UsState state);
  }
}
