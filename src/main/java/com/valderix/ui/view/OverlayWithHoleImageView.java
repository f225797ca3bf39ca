/*
 * Dims the whole view with a colour layer, cuts rectangular see-through holes at given window
 * rectangles, and draws icons and centred, wrapped captions on top. Callers fill the public holes
 * list and call addDrawable and addText. On each dispatchDraw a fresh full-size ARGB bitmap is
 * built. It gets the background colour, then the holes, then the icons, then the texts, and is
 * then drawn onto the view's canvas. clear empties all three lists and requests a redraw.
 */
package com.valderix.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.valderix.R;
import com.valderix.util.DimensionUtils;

import java.util.ArrayList;
import java.util.List;

public class OverlayWithHoleImageView extends View {
  /**
   * Rectangles in window coordinates; drawHoles converts each into this view's coordinates before
   * cutting it.
   */
  public List<Rect> holes = new ArrayList<>();
  private Paint backgroundPaint;
  private Paint holePaint;

  private Bitmap overlayBitmap;
  private List<DrawableItem> drawableItems = new ArrayList<>();
  private List<TextItem> textItems = new ArrayList<>();
  private TextPaint textPaint;
  private int textPadding;

  public OverlayWithHoleImageView(Context context) {
    super(context);
    init();
  }

  public OverlayWithHoleImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public OverlayWithHoleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public OverlayWithHoleImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    init();
  }

  private void init() {
    backgroundPaint = new Paint();
    backgroundPaint.setColor(getResources().getColor(R.color.overlay_semi_transparent_bg));
    holePaint = new Paint();
    holePaint.setColor(Color.TRANSPARENT);
    // SRC_OUT with a transparent colour leaves the pixels under the rectangle fully transparent,
    // erasing the background drawn earlier instead of painting over it.
    holePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));

    textPaint = new TextPaint();
    textPaint.setColor(Color.WHITE);
    // Only an initial size; drawTexts sets each item's own textSize, in pixels, before laying it
    // out.
    textPaint.setTextSize(DimensionUtils.dpToPx(30, getContext()));
    Typeface tf = Typeface.createFromAsset(getContext().getAssets(),"fonts/CarterOne.ttf");
    textPaint.setTypeface(tf);
    textPadding = DimensionUtils.dpToPx(12, getContext());
  }

  /**
   * x is the icon's left edge and y its bottom edge; the icon is sized by its minimum width and
   * height.
   */
  public final void addDrawable(Drawable drawable, int x, int y) {
    drawableItems.add(new DrawableItem(x, y, drawable));
  }

  /**
   * y is the top of the text block in pixels; the text is centred horizontally within the padded
   * width.
   */
  public final void addText(String text, int y, int textSize) {
    textItems.add(new TextItem(y, text, textSize));
  }

  @Override protected void dispatchDraw(Canvas canvas) {
    super.dispatchDraw(canvas);
    // Bitmap.createBitmap throws for a zero dimension, so nothing is drawn until layout has given
    // the view a size.
    if (getWidth() == 0 || getHeight() == 0) {
      return;
    }

    // Holes are cut before icons and text are drawn, so anything placed over a hole stays visible.
    overlayBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
    Canvas overlayCanvas = new Canvas(overlayBitmap);
    // Squash black onto whole background so get a alpha over the whole screen
    overlayCanvas.drawRect(
        new RectF(0, 0, getWidth(), getHeight()), backgroundPaint);

    // Cut transparent holes over the given view rects
    drawHoles(overlayCanvas);

    // Draw drawables (icons) that are set
    drawDrawables(overlayCanvas);

    drawTexts(overlayCanvas);

    canvas.drawBitmap(overlayBitmap, 0, 0, null);
  }

  private void drawTexts(Canvas canvas) {
    for (TextItem ti : textItems) {
      Rect textBounds = new Rect();
      textPaint.getTextBounds(ti.text, 0, ti.text.length(), textBounds);
      textPaint.setTextSize(ti.textSize);
      canvas.save();
      // Lines wrap at the canvas width less padding on both sides, e.g. a 1080 px canvas with 36
      // px padding wraps at 1008 px, and the translate below shifts the block right by 36 px so it
      // sits centred.
      StaticLayout textLayout = new StaticLayout(ti.text, textPaint, canvas.getWidth()-textPadding*2, Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, true);
      canvas.translate(textPadding, ti.y);
      textLayout.draw(canvas);
      canvas.restore();
    }
  }

  private void drawHoles(Canvas overlayCanvas) {
    for (Rect viewRect : holes) {
      final int[] loc = new int[2];
      getLocationInWindow(loc);
      final int x = loc[0];
      final int y = loc[1];
      // Moves the window rectangle into this view's coordinates and grows it by 5 px on every
      // side, e.g. with this view at window y=100 and a rect top of 400 the hole starts at y=295.
      int top = Math.abs(viewRect.top - y) - 5;
      int right = Math.abs(viewRect.right - x) + 5;
      int left = Math.abs(viewRect.left - x) - 5;
      int bottom = Math.abs(viewRect.bottom - y) + 5;
      overlayCanvas.drawRect(
          new Rect(left, top, right, bottom),
          holePaint);
    }
  }

  private void drawDrawables(Canvas overlayCanvas) {
    for (DrawableItem di : drawableItems) {
      final Drawable drawable = di.drawable;
      final int x = di.x;
      final int y = di.y;
      int minWidth = drawable.getMinimumWidth();
      int minHeight = drawable.getMinimumHeight();
      // Bounds end at y, so the icon extends upward from it, e.g. a 48x48 drawable added at (100,
      // 500) covers x 100 to 148 and y 452 to 500.
      drawable.setBounds(x, y-minHeight, x + minWidth, y);

      drawable.draw(overlayCanvas);
    }
  }

  /**
   * Holes, icons and texts are removed together, so the next draw shows only the dimming
   * background.
   */
  public final void clear() {
    holes.clear();
    drawableItems.clear();
    textItems.clear();
    invalidate();
  }

  @Override public boolean isInEditMode() {
    return true;
  }

  @Override protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    overlayBitmap = null;
  }

  /**
   * One caption: its text, the top y of its block and its size in pixels.
   */
  private final class TextItem {
    TextItem(int y, String text, int textSize) {
      this.y = y;
      this.text = text;
      this.textSize = textSize;
    }

    String text;
    int x = 0;
    int y;
    int textSize;
  }

  private final class DrawableItem {

    DrawableItem(int x, int y, Drawable drawable) {
      this.x = x;
      this.y = y;
      this.drawable = drawable;
    }

    int x;
    int y;
    Drawable drawable;
  }
}
