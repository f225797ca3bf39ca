/*
 * Holds one saved-card row. It binds the row's card text, icon and delete button to fields, and
 * passes a delete tap to the listener together with the card and the row's root view.
 */
package com.valderix.ui.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valderix.R;
import com.valderix.user.CreditCard;

public class CreditCardViewHolder {
  private View rootView;
  private Listener listener;

  public interface Listener {
    void onDelete(CreditCard creditCard, View view);
  }

  @BindView(R.id.credit_card) TextView vCreditCard;
  @BindView(R.id.card_icon) ImageView vCardIcon;

  /**
   * The delete handler passes this to the listener unchanged, and nothing in this class assigns
   * it, so it must be set before the button is tapped.
   */
  CreditCard card;

  public CreditCardViewHolder(View view, Listener listener) {
    ButterKnife.bind(this, view);
    this.rootView = view;
    this.listener = listener;
  }

  @OnClick(R.id.delete)
  public void onCreditCardDeleteClick() {
    listener.onDelete(card, rootView);
  }
}
