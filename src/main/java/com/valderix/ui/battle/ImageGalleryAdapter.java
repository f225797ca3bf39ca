/*
 * Pager adapter that creates one full-size ImageView per URL when the pager asks for a page, loads
 * the image with Glide, and removes the view when the pager drops the page. URLs are only ever
 * added, through addImage, which notifies the pager so the page count grows.
 */
package com.valderix.ui.battle;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the overview's product image gallery; a tap on an image goes to the click listener.
 */
class ImageGalleryAdapter extends PagerAdapter {
    private final FragmentActivity activity;
    private final View.OnClickListener clickListener;
    private final List<String> images = new ArrayList<>();

    ImageGalleryAdapter(FragmentActivity activity, View.OnClickListener clickListener) {
        this.activity = activity;
        this.clickListener = clickListener;
    }

    void addImage(String url) {
        images.add(url);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A new view is made for every page instantiated. The view itself is the page key, which
        // isViewFromObject compares by identity.
        ImageView imageView = new ImageView(activity);
        // FIT_CENTER keeps the whole image visible without stretching it.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(clickListener);
        // Loading through Glide.with(activity) ties the request to the activity's lifecycle.
        Glide.with(activity).load(images.get(position)).into(imageView);
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
