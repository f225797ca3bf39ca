/*
 * Full-screen pager of product images with zoom, a position title in the toolbar and
 * drag-to-dismiss. start and startWithTransition build the intent through buildIntent. onCreate
 * then injects dependencies, views and extras before using any of them, fills an
 * ImagePagerAdapter, and wires a drag listener that dims the screen and finishes past a 30dp
 * threshold. The shared element callback acts only after finishAfterTransition sets isExiting, and
 * then retargets the return transition to the image currently shown. onStart records an open event
 * tagged with the auction id.
 */
package com.valderix.ui.battle.zoomimage;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.SharedElementCallback;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valderix.ValderixApplication;
import com.valderix.Henson;
import com.valderix.R;
import com.valderix.tracking.events.EventTracker;
import com.valderix.tracking.events.TrackingEvent;
import com.valderix.tracking.screen.ScreenTracker;
import com.valderix.ui.TrackableActivity;
import com.valderix.ui.view.TouchImageView;

import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class ZoomableGalleryActivity extends TrackableActivity {

    /**
     * This field and the three below are assigned by the extra injector from the launching intent,
     * which is why they are package-private.
     */
    int auctionId;

    String[] productImages;
    int startPosition;
    String productName;
    @Inject
    EventTracker valdeRixEventTracker;
    @BindView(R.id.root_container)
    View backgroundContainer;

    @BindView(R.id.image_gallery)
    ViewPager imageGallery;
    @BindView(R.id.productName)
    TextView productNameTextView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    /**
     * Not bound by id; onCreate looks it up inside the toolbar.
     */
    TextView toolbarTitle;

    /**
     * Stays null when no images were passed; the shared element callback checks for that.
     */
    ImagePagerAdapter imageAdapter;
    @Inject
    ScreenTracker screenTracker;
    /**
     * Set in finishAfterTransition and read by the callback, so the element mapping changes only
     * on exit, never on enter.
     */
    private boolean isExiting;
    private final SharedElementCallback sharedElementCallback = new SharedElementCallback() {
        @Override
        @TargetApi(21)
        public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {

            if (ZoomableGalleryActivity.this.isExiting) {

                View view = imageAdapter == null ? null : imageAdapter.getImageView(imageGallery.getCurrentItem());

                // With no current image view, both collections are emptied so no shared element
                // animates back.
                if (view == null) {
                    names.clear();
                    sharedElements.clear();
                } else if (startPosition != imageGallery.getCurrentItem()) {
                    names.clear();
                    names.add(view.getTransitionName());
                    sharedElements.clear();
                    sharedElements.put(view.getTransitionName(), view);
                }
            }
        }
    };

    public static void startWithTransition(Activity activity, String[] productImages, int startPosition, String productName,
                                           String transitionName, View transitionView, int auctionId) {
        Intent intent = buildIntent(activity, productImages, startPosition, productName, auctionId);
        // transitionView and transitionName define the shared element for the enter animation.
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, transitionView, transitionName);
        activity.startActivity(intent, options.toBundle());
    }

    public static void start(Activity activity, String[] productImages, int startPosition, String productName, int auctionId) {
        Intent intent = buildIntent(activity, productImages, startPosition, productName, auctionId);
        activity.startActivity(intent);
    }

    /**
     * The keys must match those the extra injector reads. productImages is written with
     * putStringArray on the bundler's bundle, and the injector casts it back to String[]. The
     * intent gets the extras only at putExtras, after all values are set.
     */
    private static Intent buildIntent(Activity activity, String[] productImages, int startPosition, String productName, int auctionId) {
        Henson.WithContextSetState henson = Henson.with(activity);
        ZoomableGalleryActivity$$IntentBuilder builder = new ZoomableGalleryActivity$$IntentBuilder(henson.context);
        builder.auctionId(auctionId);
        builder.bundler.get().putStringArray("productImages", productImages);
        builder.bundler.put("productName", productName);
        builder.bundler.put("startPosition", startPosition);
        builder.intent.putExtras(builder.bundler.get());
        return builder.intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zoomable_gallery);

        // Registered before content is bound so it is in place for the transitions.
        setEnterSharedElementCallback(sharedElementCallback);

        ((ValderixApplication) getApplication()).appComponent.inject(this);
        ButterKnife.bind(this);
        com.f2prateek.dart.Dart.inject(this);

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // Assumes setSupportActionBar produced a non-null action bar; a null one would throw here.
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);

        productNameTextView.setText(productName);

        // With no images, onCreate stops before creating the adapter, so imageAdapter stays null
        // and no pager or drag handling is set up.
        if (productImages == null || productImages.length == 0) {
            return;
        }

        imageAdapter = new ImagePagerAdapter(this);
        imageGallery.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int state) {
            }

            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            public void onPageSelected(int position) {
                // position is zero-based, so the first of 5 images shows as 1 of 5. The newly
                // selected page's zoom is then reset to 1.
                toolbarTitle.setText(getString(R.string.position_out_of, position + 1, productImages.length));
                ((TouchImageView) imageAdapter.getImageView(position)).setZoom(1);

            }
        });
        // Sets the title for the start page directly, because onPageSelected only covers later
        // page changes.
        toolbarTitle.setText(getString(R.string.position_out_of, startPosition + 1, productImages.length));

        for (String productImage : productImages) {
            imageAdapter.addImage(productImage);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Transition names exist from API 21. Only the start image gets the name, so the
            // entering shared element lands on it.
            imageAdapter.getImageView(startPosition).setTransitionName(getString(R.string.transition_battle_image));
        }

        // The adapter is attached before the pager is moved to startPosition.
        imageGallery.setAdapter(imageAdapter);
        imageGallery.setCurrentItem(startPosition);

        imageAdapter.dragListener = new TouchImageView.OnDragListener() {
            @Override
            public void onDragUpdate(float dragOffsetX, float dragOffsetY) {

                // 30dp in pixels; at density 3.0 this is 90px.
                float swipeOffset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    30, getResources().getDisplayMetrics());

                // Compares the difference of the two offsets, not a distance. With a 90px
                // threshold, dx 0 and dy 100 gives 100, so the view dims to 0.4 and hides its
                // labels; dx 100 and dy 100 gives 0 and keeps it normal.
                if (Math.abs(dragOffsetX - dragOffsetY) > swipeOffset) {
                    backgroundContainer.setAlpha(0.4f);
                    productNameTextView.setVisibility(View.INVISIBLE);
                    toolbarTitle.setVisibility(View.INVISIBLE);
                } else {
                    backgroundContainer.setAlpha(1.0f);
                    productNameTextView.setVisibility(View.VISIBLE);
                    toolbarTitle.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onDragRelease(TouchImageView view, float dragOffsetX, float dragOffsetY) {
                float swipeOffset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    30, getResources().getDisplayMetrics());

                // Uses the same test as onDragUpdate. Past the threshold the screen finishes with
                // its transition; otherwise the image animates back to minScale around its center
                // and is flagged as resetting.
                if (Math.abs(dragOffsetX - dragOffsetY) > swipeOffset) {
                    supportFinishAfterTransition();
                } else {
                    view.runAnimation(view.new ZoomAnimation(view.minScale, view.viewWidth / 2, view.viewHeight / 2, true));
                    view.isResettingZoom = true;
                }
            }

            @Override
            public void onDismissRequested() {
                supportFinishAfterTransition();
            }
        };
    }

    @Override
    public final String getTrackingName() {
        return this.getString(R.string.empty);
    }

    @Override
    public final ScreenTracker getScreenTracker() {
        return screenTracker;
    }

    /**
     * Tracking is turned off for this screen, and these methods are final so subclasses cannot
     * turn it back on.
     */
    @Override
    public final boolean isTrackingEnabled() {
        return false;
    }

    @Override
    public void finishAfterTransition() {
        // isExiting is set before super so the shared element callback sees it during the exit
        // mapping.
        isExiting = true;
        super.finishAfterTransition();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every onStart, including returns from the background, with the auction id as the
        // event label.
        valdeRixEventTracker.analytics.track(new TrackingEvent("Zoom", "Open", String.valueOf(auctionId)));
    }
}
