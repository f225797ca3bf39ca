/*
 * Inflates the info layout, fills its info-icon view from the auction through
 * AuctionInfoIconSetter, and closes on the OK button. The auction field is read only in
 * onCreateView, so it has to be set before the view is created; newInstance leaves it null.
 */
package com.valderix.ui.battle;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valderix.R;
import com.valderix.auction.Auction;

/**
 * Explains the auction's info icons: one row per rule that applies to the auction.
 */
public class BattleDialog extends DialogFragment {
    Auction auction;
    View infoIcon;

    public static BattleDialog newInstance() {
        return new BattleDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_battle_info, container, false);
        infoIcon = view.findViewById(R.id.auction_info_icons);
        // Without an auction the icon view keeps whatever the layout defines.
        if (auction != null) {
            new AuctionInfoIconSetter(auction).refresh(infoIcon);
        }
        view.findViewById(R.id.battle_dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
}
