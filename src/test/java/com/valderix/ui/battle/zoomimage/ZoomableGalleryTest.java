/*
 * Checks that tapping a battle product image opens ZoomableGalleryActivity when the user's
 * android_battle_zoomable_images variant is "B", and opens nothing under "A". openBattleImages
 * sets the user and variant on the stub backend, opens auction 1001, waits for two images and
 * pages to the second one. The long test then pinches the second gallery image with synthetic
 * two-pointer events built by touch, reads the zoom from the image matrix through scaleOf, pages
 * back, and drags the first image vertically to dismiss the gallery.
 */
package com.valderix.ui.battle.zoomimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.valderix.AppDriver;
import com.valderix.R;
import com.valderix.stub.backend.BackendServer;
import com.valderix.ui.BattleActivity;
import com.valderix.ui.view.TouchImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Tapping a product image of the auction opens the zoomable gallery, under its experiment only. */
@RunWith(RobolectricTestRunner.class)
public class ZoomableGalleryTest {
    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = AppDriver.startBackend();
    }

    @After
    public void stopBackend() {
        AppDriver.stopBackend(backend);
    }

    @Test
    public void tapOpensGalleryToSwipeZoomAndDragAway() throws Exception {
        ViewPager images = openBattleImages("B");
        // The "2 of 2" counter checked below shows that the gallery opens on the tapped image, the
        // second of two.
        images.getChildAt(1).performClick();
        Intent intent = AppDriver.awaitStartedActivity(10000);
        assertEquals(ZoomableGalleryActivity.class.getName(), intent.getComponent().getClassName());

        Activity gallery = AppDriver.open(intent);
        TextView counter = (TextView) gallery.findViewById(R.id.toolbar_title);
        ViewPager pager = (ViewPager) gallery.findViewById(R.id.image_gallery);
        assertEquals("2 of 2", counter.getText().toString());
        assertEquals("Tablet 10 inch 64 GB", ((TextView) gallery.findViewById(R.id.productName)).getText().toString());
        ImagePagerAdapter adapter = (ImagePagerAdapter) pager.getAdapter();
        TouchImageView second = (TouchImageView) adapter.getImageView(1);
        // viewWidth > 0 means layout has happened; x and y below are derived from the view's size.
        AppDriver.idleUntil("the image", () -> second.getDrawable() != null && second.viewWidth > 0, 10000);

        // Scale before the pinch, used as the baseline for the zoom check.
        float fitted = scaleOf(second);
        int x = second.viewWidth / 2;
        int y = second.viewHeight / 2;
        long down = SystemClock.uptimeMillis();
        // Pointer 0 goes down 100 px left of centre; the next event adds pointer 1 at 100 px
        // right, with index 1 shifted into the action bits.
        touch(second, down, MotionEvent.ACTION_DOWN, x - 100, y);
        touch(second, down, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x - 100, y, x + 100, y);
        for (int step = 1; step <= 5; step++) {
            // Each step widens the gap by 60 px, from 200 px at first to 200 + 60*5 = 500 px,
            // which matches the x-250 and x+250 used when the pointers lift.
            touch(second, down, MotionEvent.ACTION_MOVE, x - 100 - 30 * step, y, x + 100 + 30 * step, y);
        }
        touch(second, down, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x - 250, y, x + 250, y);
        touch(second, down, MotionEvent.ACTION_UP, x - 250, y);
        // The finger span grew 2.5 times (500/200), but the assertion only requires a scale above
        // 1.5 times the fitted one.
        assertTrue(scaleOf(second) > fitted * 1.5);

        // The counter updates without idling; x and y are reused from the second view's size for
        // the first image.
        pager.setCurrentItem(0);
        assertEquals("1 of 2", counter.getText().toString());
        TouchImageView first = (TouchImageView) adapter.getImageView(0);
        down = SystemClock.uptimeMillis();
        touch(first, down, MotionEvent.ACTION_DOWN, x, y);
        // A single finger moves 150 px down; while it is dragging, the counter must be INVISIBLE,
        // and lifting it must finish the gallery.
        touch(first, down, MotionEvent.ACTION_MOVE, x, y + 150);
        assertEquals(View.INVISIBLE, counter.getVisibility());
        touch(first, down, MotionEvent.ACTION_UP, x, y + 150);
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void tapDoesNothingOutsideTheExperiment() {
        ViewPager images = openBattleImages("A");
        images.getChildAt(0).performClick();
        // Waits up to 1000 ms and expects no activity to have been started.
        assertNull(AppDriver.nextStartedActivity(1000));
    }

    private ViewPager openBattleImages(String variant) {
        backend.createUser("zoomer", "zoomer@example.com", "secret1");
        backend.setExperiment("zoomer", "android_battle_zoomable_images", variant);
        AppDriver.logIn("zoomer", "secret1");
        Activity from = Robolectric.buildActivity(Activity.class).get();
        Activity battle = Robolectric.buildActivity(BattleActivity.class, BattleActivity.createBattleIntent(from, 1001)).setup().get();
        ViewPager images = (ViewPager) battle.findViewById(R.id.auction_card_gallery);
        // Two children means both product images are attached; idling after setCurrentItem(1) lets
        // the pager settle on the second.
        AppDriver.idleUntil("the product images", () -> images.getChildCount() == 2, 10000);
        images.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        return images;
    }

    private static float scaleOf(TouchImageView view) {
        float[] values = new float[9];
        // Copies the image matrix before reading its values; MSCALE_X, the horizontal scale,
        // serves as the zoom level.
        new Matrix(view.getImageMatrix()).getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /** Sends the view a touch event of one pointer per (x, y) pair. */
    private static void touch(View view, long downTime, int action, int... xy) {
        // xy holds x,y pairs, so integer division gives the pointer count.
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xy.length / 2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xy.length / 2];
        for (int i = 0; i < properties.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            // Pointer ids equal their array indices, so a pointer keeps its id across the events
            // of a gesture as long as callers keep the pair order.
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Every event of a gesture shares downTime while eventTime is read fresh; the 20 ms sleep
        // gives each later event a later time.
        view.dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, properties.length,
                properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        SystemClock.sleep(20);
    }
}
