/*
 * Shows CategoryItem names as a RecyclerView list in which selected items get the orange
 * background and the rest get white. The adapter is raw-typed, so onBindViewHolder casts each
 * holder to CategoryHolder; this works because onCreateViewHolder only creates that type. Clicks
 * are reported by position through an OnCategoryClickListener registered with
 * setOnItemClickListener.
 */
package com.alroro.sarbjit.avvnlproject.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alroro.sarbjit.avvnlproject.R;
import com.alroro.sarbjit.avvnlproject.model.CategoryItem;

import java.util.ArrayList;

public class CategoryAdapter extends RecyclerView.Adapter {

    Context context;
    ArrayList<CategoryItem> categories;
    /**
     * Null until setOnItemClickListener is called; rows bound while it is null get no click
     * handler from bind.
     */
    private OnCategoryClickListener listener;

    public CategoryAdapter(Context context, ArrayList<CategoryItem> categories) {
        this.context = context;
        this.categories = categories;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_category, parent, false);
        return new CategoryHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((CategoryHolder) holder).bind(context, categories, position, listener);
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    /**
     * bind reads the listener only when it attaches a handler, so only rows bound after this call
     * pick it up. Set it before the list is shown, or refresh the list afterwards.
     */
    public void setOnItemClickListener(OnCategoryClickListener listener) {
        this.listener = listener;
    }

    public class CategoryHolder extends RecyclerView.ViewHolder {
        TextView label;

        public CategoryHolder(View itemView) {
            super(itemView);
            label = (TextView) itemView.findViewById(R.id.text);
        }

        public void bind(Context context, ArrayList<CategoryItem> categories,
                         final int position, final OnCategoryClickListener listener) {
            label.setText(categories.get(position).getName());
            // The background follows each item's isSelected flag. Both branches set it, so a
            // recycled row never keeps the colour of the item it showed before.
            if (categories.get(position).isSelected()) {
                label.setBackground(context.getResources().getDrawable(R.drawable.orange));
            } else {
                label.setBackground(context.getResources().getDrawable(R.drawable.white));
            }
            if (listener != null) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reports the position that was passed to bind, captured as a final value
                        // in this handler.
                        listener.onItemClick(position);
                    }
                });
            }
        }
    }

    public interface OnCategoryClickListener {
        void onItemClick(int pos);
    }

}
