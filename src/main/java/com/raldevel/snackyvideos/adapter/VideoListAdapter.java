/*
 * Shows video thumbnails and reports taps together with the adapter's whole list. Paging callers
 * append with addAll(), refreshes call clear() then addAll(), and each call redraws every row.
 * Thumbnails are loaded by Glide from each item's thum string as its row is bound.
 */
package com.raldevel.snackyvideos.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.raldevel.snackyvideos.R;
import com.raldevel.snackyvideos.pojo.StarVillaVideoListResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The videos' thumbnails in a grid. A tap hands over the whole list and the tapped index.
 */
public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.ViewHolder> {

    private final Context context;
    /**
     * Declared as an ArrayList because the listener passes this exact list on, and the viewer
     * receives it as a parcelable ArrayList extra.
     */
    private final ArrayList<StarVillaVideoListResponse.Videolist> videolists = new ArrayList<>();
    private EventListener eventListener;

    public interface EventListener {
        void onClick(ArrayList<StarVillaVideoListResponse.Videolist> videoList, int position);
    }

    public VideoListAdapter(Context context) {
        this.context = context;
    }

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    public void clear() {
        videolists.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends the next page after the current items; it never removes duplicates.
     */
    public void addAll(List<StarVillaVideoListResponse.Videolist> list) {
        videolists.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.starvilla_item_video, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Glide ties the request to the image view, so a recycled row's older load is replaced by
        // this one.
        Glide.with(context).load(videolists.get(position).getThum()).into(holder.img_thumb);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (eventListener != null) {
                    // Hands over the adapter's live list, not a copy, so a later clear() or
                    // addAll() also changes what the listener holds until it parcels it.
                    eventListener.onClick(videolists, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return videolists.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img_thumb;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            img_thumb = itemView.findViewById(R.id.img_thumb);
        }
    }
}
