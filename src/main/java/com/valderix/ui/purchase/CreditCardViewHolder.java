/*
 * Holds one credit card button and reports taps on it to a listener, passing along whatever card
 * is in the card field, which the caller sets after construction.
 */
package com.valderix.ui.purchase;

import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valderix.R;
import com.valderix.user.CreditCard;

public class CreditCardViewHolder {
  @BindView(R.id.credit_card) Button vCreditCard;
  private CardSelectionListener listener;

  CreditCard card;

  public CreditCardViewHolder(View view, CardSelectionListener listener) {
    ButterKnife.bind(this, view);
    this.listener = listener;
  }

  @OnClick(R.id.credit_card)
  public void onCreditCardClick() {
    // The card is null until the caller assigns one.
    listener.onCardSelected(this.card);
  }

  public interface CardSelectionListener {
    void onCardSelected(CreditCard card);
  }
}
