/*
 * Builds the TAHB bar and its sliding details panel for whichever variant of the android_tahb_help
 * experiment the session is in, and keeps the two views in step. In the expanding variant, taps on
 * the bar or the toggle flip a shared collapsed flag and drive the panel state. Panel slide
 * callbacks feed the offset back, so the bar's repeated controls fade as the panel opens. The
 * first full expansion is tracked once in analytics and saved in preferences, which then hides the
 * toggle. In the other variants the panel is disabled, and in the control variant it is also
 * hidden. bindState pushes auction state to both views.
 */
package com.valderix.ui.tahb;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valderix.R;
import com.valderix.auth.Session;
import com.valderix.model.AuctionState;
import com.valderix.preferences.AppPreferences;
import com.valderix.tracking.events.EventTracker;
import com.valderix.tracking.events.TrackingEvent;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

/**
 * Tahb bar controller, encapsulates everything connected to
 * the TAHB bar and the TAHB details panel.
 */
public class TahbBarCoordinator {

    private final Session session;
    private final AppPreferences preferences;

    /**
     * Both flags are read once in the constructor from the same experiment key. They decide which
     * listeners exist and what bindState updates.
     */
    private boolean controlVariant;
    private boolean newBarEnabled;

    @BindView(R.id.tahb_bar) TahbBarView tahbBarView;
    @BindView(R.id.tahb_bar_toggle) Button toggleButton;
    @BindView(R.id.tahb_details) TahbDetailsView tahbDetailsView;
    @BindView(R.id.content_frame) View contentFrame;

    /**
     * Starts true to match a collapsed panel. Bar and toggle taps flip it, and a COLLAPSED panel
     * state sets it back to true.
     */
    private boolean collapsed = true;
    /**
     * The last offset reported by the panel, where 0 is collapsed. updatePanelState turns it into
     * the bar controls' alpha.
     */
    private float slideOffset = 0f;

    public TahbBarCoordinator(Session session,
                              final AppPreferences preferences,
                              final EventTracker eventTracker,
                              Activity activity) {
        this.session = session;
        this.preferences = preferences;
        // Must run before the listener setup below and before updatePanelState, because both
        // dereference the bound view fields.
        ButterKnife.bind(this, activity);

        controlVariant = this.session.experiments.isVariant("android_tahb_help", "control");
        newBarEnabled = this.session.experiments.isVariant("android_tahb_help", "new_bar_expanding");

        if (newBarEnabled) {
            // Tapping the faded area collapses the panel. The resulting COLLAPSED state change
            // then resets the collapsed flag.
            tahbDetailsView.setFadeOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tahbDetailsView.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                }
            });

            tahbDetailsView.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
                @Override
                public void onPanelSlide(View panel, float slideOffset) {
                    // For example, an offset of 0.25 makes the bar's level and multiplier 0.75
                    // opaque.
                    TahbBarCoordinator.this.slideOffset = slideOffset;
                    updatePanelState();
                }

                @Override
                public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState,
                                                SlidingUpPanelLayout.PanelState panelState) {
                    if (panelState == SlidingUpPanelLayout.PanelState.EXPANDED) {
                        eventTracker.analytics.track(new TrackingEvent("TAHB Redesign", "TAHB expanded"));
                        // Once stored, updateToggleVisibility hides the toggle button for good.
                        preferences.putBoolean("PREF_USER_EXPANDED_TAHB_BAR", true);
                    } else if (panelState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                        // Keeps the flag true when the panel collapses through a drag or a fade
                        // tap rather than a bar or toggle tap.
                        collapsed = true;
                        updatePanelState();
                    }
                }
            });
            
            tahbBarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    collapsed = !collapsed;
                
                    if (newBarEnabled) {
                        tahbDetailsView.setPanelState(collapsed
                                ? SlidingUpPanelLayout.PanelState.COLLAPSED
                                : SlidingUpPanelLayout.PanelState.EXPANDED);
                        updatePanelState();
                    }
                }
            });
            
            toggleButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    collapsed = !collapsed;
                
                    if (newBarEnabled) {
                        tahbDetailsView.setPanelState(collapsed ? SlidingUpPanelLayout.PanelState.COLLAPSED : SlidingUpPanelLayout.PanelState.EXPANDED);
                        updatePanelState();
                    }
                
                    // Only toggle taps refresh the toggle's own visibility here. Bar taps leave it
                    // as it was.
                    updateToggleVisibility();
                }
            });
        } else {
            if (controlVariant) {
                // View.setElevation exists only from API 21, so on older devices the content frame
                // stays flat.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    contentFrame.setElevation(activity.getResources().getDimension(R.dimen.content_elevation));
                }

                tahbDetailsView.setVisibility(View.GONE);
            }
            // Runs for every non-expanding variant, so the panel does not respond there.
            tahbDetailsView.setEnabled(false);
        }

        // Applies the starting state: full alpha on the bar controls and panel touch off, because
        // collapsed starts true.
        updatePanelState();
    }

    /**
     * Maps slideOffset to alpha as 1 - offset, from 1 when closed to 0 when fully open. Panel
     * touch is allowed only while the flag says not collapsed.
     */
    private void updatePanelState() {
        tahbBarView.setRepeatedControlsAlpha(1 - slideOffset);
        tahbDetailsView.setTouchEnabled(!collapsed);
    }

    /**
     * Ignores states whose totalSeconds is zero or negative, so both views keep their previous
     * content. The details panel is made visible in every variant except control. Its content and
     * the toggle are refreshed only in the expanding variant.
     */
    public void bindState(AuctionState auctionState) {
        if (auctionState.tahbLevel.totalSeconds > 0) {
            tahbBarView.bindState(auctionState);
            if (!controlVariant) {
                tahbDetailsView.setVisibility(View.VISIBLE);
            }

            if (newBarEnabled) {
                tahbDetailsView.bindState(auctionState);
                updateToggleVisibility();
            }
        }
    }

    private void updateToggleVisibility() {
        boolean userExpandedTahb = preferences.getBoolean("PREF_USER_EXPANDED_TAHB_BAR", false);
        // Visible only when collapsed and the user has never expanded. For example, collapsed with
        // the preference false gives VISIBLE, but once the preference is true the result is always
        // GONE.
        toggleButton.setVisibility(collapsed && !userExpandedTahb ? View.VISIBLE : View.GONE);
    }
}
