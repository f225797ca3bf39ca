/*
 * Adapter for the settings list of saved cards. Rows are created once and reused through a
 * CreditCardViewHolder kept as the view tag. Each bind points the holder at the current card, so
 * the delete listener gets the card shown, and prints the type with at most the last four digits.
 * Stable ids let CardRemovalCallback and RowSlideAnimator match rows before and after a removal.
 */
package com.valderix.ui.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.valderix.R;
import com.valderix.user.CreditCard;

import java.util.List;

/**
 * Rows of the saved cards list: card type and last digits with a delete button. Works on the
 * given list itself, so a removed card leaves that list too. Item ids are the card ids, so they
 * stay with their rows when a row above is removed.
 */
public class CreditCardAdapter extends ArrayAdapter<CreditCard> {
    private final CreditCardViewHolder.Listener listener;

    public CreditCardAdapter(Context context, List<CreditCard> cards, CreditCardViewHolder.Listener listener) {
        super(context, R.layout.settings_credit_card_row, cards);
        this.listener = listener;
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).id;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        CreditCardViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.settings_credit_card_row, parent, false);
            holder = new CreditCardViewHolder(view, listener);
            view.setTag(holder);
        } else {
            holder = (CreditCardViewHolder) view.getTag();
        }
        CreditCard card = getItem(position);
        holder.card = card;
        // A null number shows as an empty tail, and four or fewer characters are shown whole; for
        // example, "4242424242424242" gives "4242" and "123" gives "123".
        String number = card.number != null ? card.number : "";
        String lastDigits = number.length() > 4 ? number.substring(number.length() - 4) : number;
        holder.vCreditCard.setText(getContext().getString(R.string.settings_credit_card_row, card.type, lastDigits));
        return view;
    }
}
