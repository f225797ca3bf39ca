/*
 * RecyclerView adapter that renders StackNotificationApiModel rows: HTML text, a relative time, an
 * optional Glide-loaded icon, and a selected state that marks unread rows.
 * StackNotificationFragment edits the items list directly and then calls notifyDataSetChanged. Row
 * clicks go to the OnItemClickListener passed to the constructor.
 */
package com.valderix.notification.stacknotification.presentation;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.valderix.R;
import com.valderix.notification.stacknotification.repository.model.StackNotificationApiModel;

import java.util.ArrayList;
import java.util.List;

public final class StackNotificationsAdapter
        extends RecyclerView.Adapter {

    /**
     * Package-private and mutable; the fragment replaces or extends it in place.
     */
    List<StackNotificationApiModel> items = new ArrayList<>();

    OnItemClickListener clickListener;

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_stack_notification_row, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only creates ViewHolder.
        ViewHolder viewHolder = (ViewHolder) holder;

        final StackNotificationApiModel item = items.get(position);

        final String textContent = item.getText();
        final String timeContent = item.getTimestamp();
        final String imageContent = item.getIcon();

        // Rows are recycled, so every branch sets visibility explicitly rather than relying on the
        // previous row's state.
        if (TextUtils.isEmpty(textContent)) {
            viewHolder.text.setVisibility(View.GONE);
        } else {
            viewHolder.text.setText(Html.fromHtml(item.getText()));
            viewHolder.text.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(timeContent)) {
            viewHolder.time.setVisibility(View.GONE);
        } else {
            // A non-numeric timestamp throws NumberFormatException here.
            long time = Long.parseLong(item.getTimestamp());
            Context context = viewHolder.itemView.getContext();
            long currentTimeMillis = System.currentTimeMillis();
            // timestamps given in seconds are converted to millis
            if (time < 1000000000000L) {
                time *= 1000L;
            }
            String timeDiff;
            if (time <= currentTimeMillis && time > 0L) {
                long diff = currentTimeMillis - time;
                // Integer division gives the counts: a diff of 150000 ms shows "2" minutes ago,
                // and 2.5 hours shows "2" hours ago. From 50 to 90 minutes shows an hour ago, and
                // 24 to 48 hours shows yesterday.
                timeDiff = diff < 60000L ? context.getString(R.string.just_now)
                        : diff < 120000L ? context.getString(R.string.a_minute_ago)
                        : diff < 3000000L ? diff / 60000L + " " + context.getString(R.string.minutes_ago)
                        : diff < 5400000L ? context.getString(R.string.an_hour_ago)
                        : diff < 86400000L ? diff / 3600000L + " " + context.getString(R.string.hours_ago)
                        : diff < 172800000L ? context.getString(R.string.yesterday)
                        : diff / 86400000L + " " + context.getString(R.string.days_ago);
            } else {
                // Future or non-positive times show just now.
                timeDiff = context.getString(R.string.just_now);
            }
            viewHolder.time.setText(timeDiff);
            viewHolder.time.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(imageContent)) {
            viewHolder.image.setVisibility(View.GONE);
        } else {
            viewHolder.image.setVisibility(View.VISIBLE);

            // Glide shows the placeholder while loading and caches both the source and the resized
            // image on disk.
            Glide.with(viewHolder.itemView.getContext())
                    .load(item.getIcon())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.auction_card_preview)
                    .centerCrop()
                    .into(viewHolder.image);
        }

        // Unread rows are selected, so a state-list background can highlight them.
        viewHolder.rowBackground.setSelected(!item.getRead());

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener reads the item at the position captured when the row was bound.
                clickListener.onItemClick(items.get(position));
            }
        });
    }

    public StackNotificationsAdapter(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public final int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public interface OnItemClickListener {
        void onItemClick(StackNotificationApiModel item);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.row_container)
        View rowBackground;
        @BindView(R.id.text)
        TextView text;
        @BindView(R.id.time)
        TextView time;
        @BindView(R.id.image)
        ImageView image;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields through the generated ViewHolder binding.
            ButterKnife.bind(this, itemView);
        }
    }
}
