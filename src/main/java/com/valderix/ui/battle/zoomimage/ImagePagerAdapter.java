/*
 * Backs a ViewPager with prebuilt zoomable image views, one per added URL, loaded through Glide.
 * The adapter owns the list of views and hands the same instance to the pager each time that page
 * is created, then removes it again on destroy. One forwarding listener sits between every view
 * and the settable dragListener field.
 */
package com.valderix.ui.battle.zoomimage;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.valderix.ui.view.TouchImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * One zoomable image per page. The views are made when an image is added, so a page's view exists
 * before the pager shows it; drags on any of them go to dragListener.
 */
public class ImagePagerAdapter extends PagerAdapter {
    private final Context context;
    private final List<TouchImageView> imageViews = new ArrayList<>();
    TouchImageView.OnDragListener dragListener;

    /**
     * Views get this fixed forwarder rather than dragListener itself, so dragListener can be set
     * or replaced after images were added, and a null dragListener simply drops the events.
     */
    private final TouchImageView.OnDragListener forwardingListener = new TouchImageView.OnDragListener() {
        @Override
        public void onDragUpdate(float dragOffsetX, float dragOffsetY) {
            if (dragListener != null) {
                dragListener.onDragUpdate(dragOffsetX, dragOffsetY);
            }
        }

        @Override
        public void onDragRelease(TouchImageView view, float dragOffsetX, float dragOffsetY) {
            if (dragListener != null) {
                dragListener.onDragRelease(view, dragOffsetX, dragOffsetY);
            }
        }

        @Override
        public void onDismissRequested() {
            if (dragListener != null) {
                dragListener.onDismissRequested();
            }
        }
    };

    public ImagePagerAdapter(Context context) {
        this.context = context;
    }

    public void addImage(String url) {
        TouchImageView imageView = new TouchImageView(context);
        imageView.setDragListener(forwardingListener);
        Glide.with(context).load(url).dontAnimate().into(imageView);
        imageViews.add(imageView);
        // Notifying the pager makes the page count grow at once, while Glide fills the
        // already-counted view asynchronously.
        notifyDataSetChanged();
    }

    public View getImageView(int position) {
        // Out-of-range positions, which include every position while the list is empty, give null
        // instead of throwing.
        if (position < 0 || position >= imageViews.size()) {
            return null;
        }
        return imageViews.get(position);
    }

    @Override
    public int getCount() {
        return imageViews.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = imageViews.get(position);
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only the container loses the view; it stays in imageViews and is added again when the
        // page comes back.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
