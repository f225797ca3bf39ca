/*
 * Shows a frameless dialog inflated from a layout, pinned to the top of the screen at full width
 * and 130dp down, whose single button dismisses it. showDialog creates a new instance and shows it
 * under TAG. onViewCreated binds the button handler through ButterKnife and then adjusts the
 * window, and onDestroyView releases that binding. The bind must therefore run before the matching
 * unbind.
 */
package com.valderix.ui.battle.coachmark.learnauctionlist;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.valderix.R;

public class LearnAuctionListDialogFragment extends DialogFragment {
    /**
     * Used as the fragment tag in showDialog, so the shown instance can be looked up by this name
     * in the FragmentManager.
     */
    public static final String TAG = LearnAuctionListDialogFragment.class.getSimpleName();

    private Unbinder unbinder;

    /**
     * Each call adds a fresh instance; there is no check for one already showing.
     */
    public static void showDialog(FragmentManager fragmentManager) {
        DialogFragment newFragment = new LearnAuctionListDialogFragment();
        newFragment.show(fragmentManager, TAG);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int style = DialogFragment.STYLE_NO_FRAME, theme = android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth;
        setStyle(style, theme);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_learn_auction_list_dialog_fragment, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The Unbinder kept here is released in onDestroyView; binding wires lets_go_button to
        // onLetsGoClick.
        unbinder = ButterKnife.bind(this, view);

        Dialog mDialog = getDialog();
        // getDialog is null when the fragment is not shown as a dialog; the window tweaks are then
        // skipped, but the button binding above is already in place.
        if (mDialog == null) {
            return;
        }
        Window mWindow = mDialog.getWindow();
        if (mWindow != null) {
            // Touches outside the window do not dismiss it, so the button is the way out shown
            // here.
            mDialog.setCanceledOnTouchOutside(false);
            mWindow.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            WindowManager.LayoutParams mLayoutParams = mWindow.getAttributes();
            mLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            mLayoutParams.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE;
            // Converts 130dp to pixels for the current screen; at density 2.0 this is 260px.
            // Because gravity is TOP, y is the offset down from the top edge.
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 130, getActivity().getResources().getDisplayMetrics());
            mLayoutParams.y = height;
            mWindow.setAttributes(mLayoutParams);
        }
    }

    @OnClick(R.id.lets_go_button)
    public void onLetsGoClick() {
        dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind throws IllegalStateException if the bindings were already cleared, so it must run
        // once per bind.
        unbinder.unbind();
    }
}
