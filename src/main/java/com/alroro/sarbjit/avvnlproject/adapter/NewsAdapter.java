/*
 * Shows NewsItem records as rows of headline, date and description, with an optional image loaded
 * through Picasso. The constructor reads the screen width once, and every image is resized to that
 * width by half of it, a 2:1 box. Rows whose image URL is blank hide the image frame.
 * onCreateViewHolder inflates adaptar_news, and the holder caches the views that binding fills.
 */
package com.alroro.sarbjit.avvnlproject.adapter;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alroro.sarbjit.avvnlproject.R;
import com.alroro.sarbjit.avvnlproject.model.NewsItem;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

public class NewsAdapter extends
        RecyclerView.Adapter<NewsAdapter.NewsViewHolder> {

    // Variables
    private ArrayList<NewsItem> items;
    /**
     * Both sizes are set only in the constructor, so a later change in screen width, such as after
     * rotation, does not update them.
     */
    private int width = 0;
    private int halfWidth = 0;

    // Constructor
    public NewsAdapter(Activity activity,
                       ArrayList<NewsItem> items) {
        this.items = items;
        DisplayMetrics metrics = new DisplayMetrics();
        // Size
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Width
        width = metrics.widthPixels;
        // Half Width
        halfWidth = width / 2;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(NewsViewHolder holder, int position) {
        holder.headlineView.setText(items.get(position).getHeadline());
        holder.dateView.setText(items.get(position).getDate());
        holder.descView.setText(items.get(position).getDescription());
        // getImageUrl() must not return null, since trim() is called on it. Visibility is set in
        // both branches because a reused row may arrive with the frame in the other state.
        if (items.get(position).getImageUrl().trim().equalsIgnoreCase("")) {
            holder.imageContainer.setVisibility(View.GONE);
        } else {
            holder.imageContainer.setVisibility(View.VISIBLE);
            RequestCreator image = Picasso.get().load(items
                    .get(position).getImageUrl());
            // On a 1080-pixel-wide screen this gives 1080 by 540; an odd width such as 1081 also
            // gives a height of 540, through integer division.
            image.resize(width, halfWidth);
            image.into(holder.imageView);
        }
    }

    @Override
    public NewsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.adaptar_news, parent, false);
        return new NewsViewHolder(view);
    }

    class NewsViewHolder extends RecyclerView.ViewHolder {

        // Variables
        TextView headlineView, dateView, descView;
        ImageView imageView;
        FrameLayout imageContainer;

        /**
         * The row's views are looked up once here, so binding does no lookups.
         */
        NewsViewHolder(View itemView) {
            super(itemView);

            // Initialize views
            headlineView = itemView.findViewById(R.id.headTxtVw);
            ProgressBar progress = itemView.findViewById(R.id.imgLoader);
            imageView = itemView.findViewById(R.id.image);
            imageContainer = itemView.findViewById(R.id.framLayout);
            dateView = itemView.findViewById(R.id.dateTxTvw);
            descView = itemView.findViewById(R.id.descTxtVw);
        }
    }
}
