/*
 * Fragment that tracks a MaintenanceMode "Displayed" event and shows how many minutes remain until
 * endTimestamp. onCreate gets its dependencies from the application component, and onAttach fills
 * endTimestamp from the host activity's extras. onCreateView binds the TextView and writes the
 * remaining-time text once. While resumed, it keeps a listener registered with the
 * DynamicDataUpdater. That listener reports no visible or watched auction ids, asks for all
 * auctions to be updated, and ignores the update callbacks.
 */
package com.valderix.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.valderix.ValderixApplication;
import com.valderix.R;
import com.valderix.tasks.DataUpdateListener;
import com.valderix.tasks.DynamicDataUpdater;
import com.valderix.tracking.events.EventTracker;
import com.valderix.tracking.events.TrackingEvent;

import java.util.ArrayList;

import javax.inject.Inject;

public class MaintenanceModeFragment extends Fragment {

    @BindView(R.id.maintenance_expected_duration) TextView remainingTimeText;

    @Inject EventTracker eventTracker;

    @Inject DynamicDataUpdater dynamicDataUpdater;

    /**
     * Unix time in seconds, because it is compared with currentTimeMillis()/1000; Dart injection
     * sets it in onAttach.
     */
    Integer endTimestamp;
    private Unbinder unbinder;


    /**
     * Reports empty id lists but returns true from updatesAllAuctions; both update callbacks are
     * empty.
     */
    private DataUpdateListener dataListener = new DataUpdateListener() {


        @Override
        public final ArrayList<Integer> getVisibleAuctionIds() {
            return new ArrayList<>(0);
        }

        @Override
        public final ArrayList<Integer> getWatchedAuctionIds() {
            return new ArrayList<>(0);
        }

        @Override
        public final boolean updatesAllAuctions() {
            return true;
        }

        @Override
        public final void onDataUpdated() {

        }

        @Override
        public final void onUpdateFinished() {

        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((ValderixApplication)getActivity().getApplication()).appComponent.inject(this);
        // This must run after the inject call above, because eventTracker is only set by
        // appComponent.inject.
        eventTracker.analytics.track(new TrackingEvent("MaintenanceMode", "Displayed"));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Reads extras from the host activity and throws IllegalStateException if endTimestamp is
        // missing; onAttach runs before onCreateView, so the value is set before
        // updateRemainingTime first runs.
        com.f2prateek.dart.Dart.inject(this, getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        if (dataListener != null) {
            // Paired with unregister in onPause, so the updater never holds this listener
            // while the fragment is paused.
            dynamicDataUpdater.register(dataListener);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (dataListener != null) {
            // Unregisters the same listener instance that onResume registered.
            dynamicDataUpdater.unregister(dataListener);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_maintenance_mode, container, false);

        // The Unbinder is kept so onDestroyView can clear remainingTimeText.
        unbinder = ButterKnife.bind(this, view);

        updateRemainingTime();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets remainingTimeText to null, so later updateRemainingTime calls do nothing;
        // a second unbind throws IllegalStateException.
        unbinder.unbind();
    }

    /**
     * Computes whole minutes left and writes either the duration string or the ending-soon string;
     * it does nothing when the view is not bound.
     */
    final void updateRemainingTime() {
        if (remainingTimeText != null) {
            // The -1 default sends a null endTimestamp to the ending-soon branch.
            int remainingMinutes = -1;
            if (endTimestamp != null) {
                // Integer division truncates: with now = 1,000,000 and endTimestamp = 1,000,150,
                // (150)/60 gives 2 minutes, and 59 seconds left gives 0; a past timestamp gives a
                // negative value.
                remainingMinutes =
                        (endTimestamp - (int)(System.currentTimeMillis() / 1000))
                                / 60;
            }

            String remainingTimeString;

            // Zero or negative minutes show the ending-soon text instead of a duration.
            if (remainingMinutes > 0) {
                remainingTimeString = getString(R.string.maintenance_expected_duration,
                        remainingMinutes);
            } else {
                remainingTimeString = getString(R.string.maintenance_ending_soon);
            }

            remainingTimeText.setText(remainingTimeString);
        }
    }
}
