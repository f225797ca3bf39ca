/*
 * Draws the bar's level, multiplier, progress through the current level and the time left, using
 * one of two layouts chosen by the experiment variant. The coordinator sets the alpha of the level
 * and multiplier texts. That alpha is remembered and reapplied after inflation, so a value set
 * before the views are bound is not lost. Progress jumps on the first bind after inflation and
 * animates on later binds.
 */
package com.valderix.ui.tahb;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valderix.ValderixApplication;
import com.valderix.R;
import com.valderix.auth.Session;
import com.valderix.model.AuctionState;

import javax.inject.Inject;

public class TahbBarView extends FrameLayout {

    /**
     * Filled by the application component in the constructor. It is not injected in edit mode, so
     * it is only read outside edit mode.
     */
    @Inject
    Session session;

    @BindView(R.id.level) TextView levelText;
    @BindView(R.id.progress_bar) ProgressBar progressBar;
    @BindView(R.id.multiplier_text) TextView multiplierText;
    @BindView(R.id.time) TextView timeText;

    // Set right after inflation, so the first bind shows the progress without animating it
    boolean inflated;
    /**
     * The last alpha requested. It lets onFinishInflate reapply a value that arrived before the
     * text fields were bound.
     */
    private float controlsAlpha;
    /**
     * True only in the control variant. It picks the old layout, the old time string, and turns
     * off multiplier hiding and alpha changes.
     */
    boolean useOldLayout;

    public TahbBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // In a layout editor there is no application component, so injection is skipped and the
        // new layout is used.
        if (!isInEditMode()) {
            ((ValderixApplication) context.getApplicationContext()).appComponent.inject(this);
            useOldLayout = session.experiments.isVariant("android_tahb_help", "control");
        }

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Attaching to this view places the layout's children under it, where ButterKnife.bind
        // finds them later.
        inflater.inflate(useOldLayout ? R.layout.tahb_bar_old : R.layout.tahb_bar, this, true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        ButterKnife.bind(this);
        inflated = true;
        setRepeatedControlsAlpha(controlsAlpha);
    }

    void bindState(AuctionState auctionState) {
        levelText.setText(getContext().getString(R.string.tahb_level_number, auctionState.tahbLevel.level));

        int multiplier = auctionState.tahbLevel.multiplier;
        multiplierText.setText(getContext().getString(R.string.tahb_multiplier, multiplier));
        if (!useOldLayout) {
            // A multiplier of 1 hides the text in the new layout. The old layout always shows it.
            multiplierText.setVisibility(multiplier == 1 ? View.GONE : View.VISIBLE);
        }

        int count = auctionState.tahbLevel.count;
        int levelStart = auctionState.tahbLevel.levelStartSeconds;
        int elapsedInLevel = auctionState.tahbLevel.totalSeconds - levelStart;
        int levelDuration = auctionState.tahbLevel.levelEndSeconds - levelStart;
        // Truncating integer percent. For example, start 100, end 400, total 250 gives 150 * 100 /
        // 300 = 50.
        // A level whose start and end are equal has no span left to fill: it shows full.
        int percent = levelDuration > 0 ? elapsedInLevel * 100 / levelDuration : 100;
        // For example, a first bind at 50 sets 50 at once. A later bind at 60 animates from 50 to
        // 60.
        if (inflated) {
            progressBar.setProgress(percent);
        } else {
            setAnimatedProgress(percent);
        }

        // Time left until the next level, split into hours, minutes and seconds
        int remaining = levelDuration - elapsedInLevel;
        // A total past the level's end would give a negative value, so it is shown as zero time
        // left.
        if (remaining < 0) {
            remaining = 0;
        }
        // For example, 3725 seconds left gives 1 hour, 2 minutes and 5 seconds.
        int hours = remaining / 3600;
        int minutes = remaining % 3600 / 60;
        int seconds = remaining % 60;
        if (useOldLayout) {
            timeText.setText(getContext().getString(R.string.tahb_bar_remaining_time_old, hours, minutes, seconds));
        } else {
            // count both picks the plural form and fills a fourth format argument.
            timeText.setText(getContext().getResources().getQuantityString(R.plurals.tahb_bar_remaining_time, count,
                    hours, minutes, seconds, count));
        }

        setVisibility(View.VISIBLE);
        // Cleared after each bind, so only the first bind after inflation skips the animation.
        inflated = false;
    }

    void setAnimatedProgress(int percent) {
        // With one target value the animator starts from the bar's current progress and eases to
        // percent over one second.
        ObjectAnimator animation = ObjectAnimator.ofInt(progressBar, "progress", percent);
        animation.setDuration(1000);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.start();
    }

    public void setRepeatedControlsAlpha(float alpha) {
        controlsAlpha = alpha;
        if (!useOldLayout) {
            // The fields are null until ButterKnife.bind runs, and the coordinator may call this
            // earlier.
            if (levelText != null) {
                levelText.setAlpha(alpha);
            }

            if (multiplierText != null) {
                multiplierText.setAlpha(alpha);
            }
        }
    }
}
