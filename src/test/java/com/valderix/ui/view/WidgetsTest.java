/*
 * Robolectric tests of the shared widgets, run with native graphics on a 360x640 dp xhdpi screen,
 * where 1 dp is 2 px. Each test gets a fresh resumed Activity and builds one widget in code. Some
 * tests fix the widget's size with layOut and draw it with render to check single pixels. Others
 * drive it with hand-made MotionEvents, span clicks or adapter calls and check its text, position
 * or listener calls. Pagers take their pages from the Pages adapter, and the tests idle the main
 * looper so that work posted there has run before each check.
 */
package com.valderix.ui.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valderix.ui.components.FixedListView;
import com.valderix.ui.components.RatingBar;
import com.valderix.ui.components.WebImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The shared widgets, each doing its job: those that no screen uses yet, and the list, tag and banner that screens use. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WidgetsTest {
    private Activity activity;

    @Before
    public void openActivity() {
        // setup() takes the activity through create, start and resume, so views given to
        // setContentView are attached to a window and get laid out once the looper runs.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void circleButtonRingGrowsWhilePressed() {
        CircleButton button = new CircleButton(activity);
        button.setColor(Color.RED);
        layOut(button, 100, 100);
        // 4dp stroke is 8 px: pressed, the ring reaches the edge; released, it lies 8 px inside
        button.setPressed(true);
        // Idles the main looper for a simulated second, so anything the button posts after the
        // state change has run before the button is drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // At 100 px wide, x 98 at mid-height lies in the outer 8 px band, which the grown ring
        // covers.
        assertEquals(Color.RED, render(button).getPixel(98, 50));
        button.setPressed(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Released, the ring no longer reaches that band, so the same pixel must differ from the
        // ring colour.
        assertNotEquals(Color.RED, render(button).getPixel(98, 50));
    }

    @Test
    public void bidPacksKeepTheirOwnColoursAndBorders() {
        // A null AttributeSet builds the view from code, with no XML attributes.
        BidPackView pack = new BidPackView(activity, null);
        BidPackView other = new BidPackView(activity, null);
        // other is coloured after pack, so if the two shared one drawable, the checks on pack
        // below would see green and yellow instead.
        pack.setColors(Color.RED, Color.BLUE);
        other.setColors(Color.GREEN, Color.YELLOW);
        // pack is never setSelected, so the border check below relies on a new pack starting
        // selected.
        other.setSelected(false);
        // The second colour fills the inner box and the first the price-per-bid layout;
        // GradientDrawable.getColor gives a ColorStateList, read here through its default colour.
        assertEquals(Color.BLUE, ((GradientDrawable) pack.vInnerBidPackBox.getBackground()).getColor().getDefaultColor());
        assertEquals(Color.RED, ((GradientDrawable) pack.vPricePerBidLayout.getBackground()).getColor().getDefaultColor());
        layOut(pack, 300, 300);
        // the selected pack's border takes its price colour
        assertEquals(Color.RED, render(pack).getPixel(1, 150));
    }

    @Test
    public void expandableTextCutsAtWordAndMoreShowsAll() {
        ExpandableTextView text = new ExpandableTextView(activity);
        text.setVisibleCharacters(20);
        String full = "Brand new tablet with a ten inch screen";
        text.setText(full);
        // Trace: the first 20 characters are "Brand new tablet wit"; the cut falls back to the
        // last whole word, "Brand new tablet", and "... More" is appended.
        assertEquals("Brand new tablet... More", text.getText().toString());
        Spanned shown = (Spanned) text.getText();
        // The "More" link is expected to be the only ClickableSpan in the text, so more[0] is that
        // link.
        ClickableSpan[] more = shown.getSpans(0, shown.length(), ClickableSpan.class);
        assertEquals("More", shown.subSequence(shown.getSpanStart(more[0]), shown.getSpanEnd(more[0])).toString());
        // Calling onClick directly skips touch dispatch; after it the whole text must be shown.
        more[0].onClick(text);
        assertEquals(full, text.getText().toString());
    }

    @Test
    public void multiViewPagerContainerSwipesItsPagerFromBesideItAndReportsPage() {
        MultiViewPagerContainer container = new MultiViewPagerContainer(activity);
        ViewPager pager = new ViewPager(activity);
        pager.setAdapter(pages(new int[]{100, 100, 100}));
        // A 200 px pager centred in the 600 px container spans x 200 to 400, as the check below
        // confirms.
        container.addView(pager, new FrameLayout.LayoutParams(200, 100, android.view.Gravity.CENTER_HORIZONTAL));
        // The container is built in code rather than inflated, so its inflation hook is called by
        // hand once the pager is its child.
        container.onFinishInflate();
        List<Integer> selected = new ArrayList<>();
        container.setOnPageSelectedListener(selected::add);
        activity.setContentView(container, new ViewGroup.LayoutParams(600, 100));
        // Idling runs the layout pass that setContentView requests; until it runs, getLeft is
        // still 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(200, pager.getLeft());

        // a swipe to the left that starts and ends beside the pager, right of it (x 590 to 450)
        long down = SystemClock.uptimeMillis();
        // x 590 is 190 px to the right of the pager, so the container must take touches outside
        // the pager and pass them on to it.
        container.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 590, 50, 0));
        for (int x = 570; x >= 450; x -= 20) {
            // Seven moves from x 570 to 450, 20 px apart, each stamped 20 ms later (time = down +
            // 590 - x), drag 140 px in 140 ms.
            container.dispatchTouchEvent(MotionEvent.obtain(down, down + (590 - x), MotionEvent.ACTION_MOVE, x, 50, 0));
        }
        // The lift at 150 ms ends a quick leftward swipe, which must move the pager one page
        // forward and report page 1.
        container.dispatchTouchEvent(MotionEvent.obtain(down, down + 150, MotionEvent.ACTION_UP, 450, 50, 0));
        assertEquals(1, pager.getCurrentItem());
        assertEquals(1, (int) selected.get(0));
    }

    @Test
    public void wrappingViewPagerTakesCurrentPageHeight() {
        WrappingSelectedViewPager pager = new WrappingSelectedViewPager(activity);
        pager.setAdapter(pages(new int[]{120, 300}));
        FrameLayout root = new FrameLayout(activity);
        // WRAP_CONTENT leaves the height to the pager's own measurement.
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        activity.setContentView(root);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // Page 0 is current, so the pager takes its 120 px height.
        assertEquals(120, pager.getHeight());
        // Without smooth scrolling the item changes at once; the height is only measured again on
        // a layout pass, so one is requested and the looper idled.
        pager.setCurrentItem(1, false);
        pager.requestLayout();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(300, pager.getHeight());
    }

    @Test
    public void ratingBarReportsRatingWhileTouched() {
        RatingBar bar = new RatingBar(activity);
        bar.setNumStars(5);
        bar.setStepSize(1f);
        layOut(bar, 500, 100);
        List<Float> ratings = new ArrayList<>();
        bar.setOnProgressChangeListener(ratings::add);
        long down = SystemClock.uptimeMillis();
        // x 60 falls among the first stars and x 480 among the last, so the move must raise the
        // rating.
        bar.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 60, 50, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_MOVE, 480, 50, 0));
        // One report for the down and one for the move: the listener fires while the finger is
        // still down, not only on release.
        assertEquals(2, ratings.size());
        assertTrue(ratings.get(0) < ratings.get(1));
        // The last reported value must equal the bar's rating exactly (delta 0).
        assertEquals(bar.getRating(), ratings.get(1), 0f);
    }

    @Test
    public void webImageViewReportsEachBitmap() {
        WebImageView image = new WebImageView(activity);
        List<Bitmap> bitmaps = new ArrayList<>();
        image.setBitmapChangeListener(bitmaps::add);
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        image.setImageBitmap(bitmap);
        // assertSame: the listener receives the very bitmap that was passed in, not a copy.
        assertSame(bitmap, bitmaps.get(0));
        // Once the listener is cleared, setting an image must neither throw nor report, so the
        // list keeps its single entry.
        image.setBitmapChangeListener(null);
        image.setImageBitmap(bitmap);
        assertEquals(1, bitmaps.size());
    }

    @Test
    public void listTagAndBannerKeepRowOrderTextSizeAndBackground() {
        // a row the adapter replaces stays in its place
        List<String> items = new ArrayList<>(java.util.Arrays.asList("a", "b", "c"));
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Row 1 always gets a null convertView, so the adapter inflates a new view for it,
                // which the list must place at index 1 and not at the end.
                return super.getView(position, position == 1 ? null : convertView, parent);
            }
        };
        FixedListView list = new FixedListView(activity);
        list.setAdapter(adapter);
        items.set(1, "B");
        adapter.notifyDataSetChanged();
        // Three children in a, B, c order show that the replaced row kept its place.
        assertEquals(3, list.getChildCount());
        for (int i = 0; i < 3; i++) {
            assertEquals(items.get(i), ((TextView) list.getChildAt(i)).getText().toString());
        }

        // the tag's text size is the dimension in pixels (32 by default)
        assertEquals(32f, new AuctionTagView(activity, null).vTextView.getTextSize(), 0.01f);

        // the banner draws its background under the bands
        AuctionDiagonalBanner banner = new AuctionDiagonalBanner(activity);
        banner.setBackgroundColor(Color.BLUE);
        layOut(banner, 300, 300);
        // (290, 290), 10 px in from the bottom-right corner, is expected to show the blue
        // background.
        assertEquals(Color.BLUE, render(banner).getPixel(290, 290));
    }

    /** Pages of the given heights; tells the wrapping pager which one is current. */
    private static PagerAdapter pages(int[] heights) {
        return new Pages(heights);
    }

    /**
     * Pages are plain Views that differ only in minimum height; as a
     * WrappingSelectedViewPager.CurrentViewAdapter, the adapter also reports the page the pager
     * last made primary.
     */
    private static class Pages extends PagerAdapter implements WrappingSelectedViewPager.CurrentViewAdapter {
        private final int[] heights;
        /**
         * Null until the pager first calls setPrimaryItem.
         */
        private View current;

        Pages(int[] heights) {
            this.heights = heights;
        }

        @Override
        public int getCount() {
            return heights.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = new View(container.getContext());
            page.setMinimumHeight(heights[position]);
            // The page is added to the container and returned as its own key, which is why
            // isViewFromObject compares by identity.
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            current = (View) object;
        }

        @Override
        public View getCurrentView() {
            return current;
        }
    }

    private static void layOut(View view, int width, int height) {
        // EXACTLY specs make the view take these sizes whatever its content asks for, and laying
        // it out at the origin gives render the same width and height.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    private static Bitmap render(View view) {
        // The bitmap takes the view's laid-out size: a view that has not been laid out has width
        // 0, and createBitmap throws on a zero size, so layOut must come first.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
