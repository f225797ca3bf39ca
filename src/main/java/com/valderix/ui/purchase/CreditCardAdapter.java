/*
 * Adapter over the saved cards on the purchase screen. A row is inflated once and reused through a
 * CreditCardViewHolder kept as the view tag. The holder gets the selection listener when created
 * and the current card on every bind, so a tap on a recycled row pays with the card it now shows.
 */
package com.valderix.ui.purchase;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.valderix.R;
import com.valderix.user.CreditCard;

import java.util.List;

/**
 * One button per saved card; tapping it pays with that card.
 */
public class CreditCardAdapter extends ArrayAdapter<CreditCard> {
  private final CreditCardViewHolder.CardSelectionListener listener;

  public CreditCardAdapter(Context context, List<CreditCard> cards,
      CreditCardViewHolder.CardSelectionListener listener) {
    super(context, R.layout.item_purchase_credit_card, cards);
    this.listener = listener;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    View view = convertView;
    CreditCardViewHolder holder;
    if (view == null) {
      view = LayoutInflater.from(getContext()).inflate(R.layout.item_purchase_credit_card, parent, false);
      holder = new CreditCardViewHolder(view, listener);
      view.setTag(holder);
    } else {
      holder = (CreditCardViewHolder) view.getTag();
    }
    CreditCard card = getItem(position);
    holder.card = card;
    // card.number is passed as it is, and the string resource decides how it reads.
    holder.vCreditCard.setText(getContext().getString(R.string.purchase_saved_card, card.type, card.number));
    return view;
  }
}
