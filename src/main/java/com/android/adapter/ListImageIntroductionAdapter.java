/*
 * Feeds a RecyclerView with a fixed set of images. Each item view is inflated from itemLayout and
 * shows the image at its position.
 */
package com.android.adapter;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * One full-width image a page; itemLayout's root is the ImageView.
 */
public class ListImageIntroductionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final int itemLayout;
    private final List<Drawable> images = new ArrayList<>();

    public ListImageIntroductionAdapter(int itemLayout, List<Drawable> images) {
        this.itemLayout = itemLayout;
        // A null list gives an empty adapter. The list is copied, so the caller's later changes do
        // not show until setData.
        if (images != null) this.images.addAll(images);
    }

    /**
     * Unlike the constructor, this needs a non-null list.
     */
    public void setData(List<Drawable> list) {
        images.clear();
        images.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(itemLayout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ImageView) holder.itemView).setImageDrawable(images.get(position));
    }

    @Override
    public int getItemCount() {
        return images.size();
    }
}
