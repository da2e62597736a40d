/*
 * Lists NewsItem entries with a title, a description and an optional image loaded by Picasso. The
 * constructor reads the display width once and takes half of it as the height, and every image is
 * resized to that fixed 2:1 box. Rows with a blank image URL hide both the image and its frame;
 * otherwise both are made visible again, which is needed because holders are recycled. refresh
 * just calls notifyDataSetChanged, for callers that changed the list.
 */
package com.alroro.sarbjit.avvnlproject.adapter;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alroro.sarbjit.avvnlproject.R;
import com.alroro.sarbjit.avvnlproject.model.NewsItem;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class HomeNewsAdapter extends RecyclerView.Adapter<HomeNewsAdapter.HomeNewsHolder> {
    private ArrayList<NewsItem> news;
    /**
     * Width in pixels of the default display at construction time; nothing updates it later, e.g.
     * after a rotation.
     */
    private int screenWidth = 0;
    private int halfWidth = 0;

    public HomeNewsAdapter(Activity activity, ArrayList<NewsItem> news) {
        this.news = news;
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        // Integer division, e.g. a 1080-pixel screen gives 540, and so does a 1081-pixel screen.
        halfWidth = screenWidth / 2;
    }

    @Override
    public void onBindViewHolder(HomeNewsAdapter.HomeNewsHolder holder, int position) {
        holder.title.setText(news.get(position).getTitle());
        holder.description.setText(news.get(position).getDescription());
        // A URL made only of spaces counts as no image. getImageUrl must not return null, because
        // trim is called on its result.
        if (!news.get(position).getImageUrl().trim().equalsIgnoreCase("")) {
            holder.frame.setVisibility(View.VISIBLE);
            holder.image.setVisibility(View.VISIBLE);
            // The untrimmed URL is passed to Picasso, and the image is scaled to full screen width
            // by half that width.
            Picasso.get().load(news.get(position).getImageUrl()).resize(screenWidth, halfWidth).into(holder.image);
        } else {
            holder.frame.setVisibility(View.GONE);
            holder.image.setVisibility(View.GONE);
        }
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return news.size();
    }

    @Override
    public HomeNewsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapatar_home, parent, false);
        return new HomeNewsHolder(itemView);
    }

    class HomeNewsHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView image;
        TextView description;
        LinearLayout frame;

        HomeNewsHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.titleTxtVw);
            description = (TextView) itemView.findViewById(R.id.descTxtVw);
            image = (ImageView) itemView.findViewById(R.id.newsImgVw);
            frame = (LinearLayout) itemView.findViewById(R.id.framLayout);
        }
    }

}
