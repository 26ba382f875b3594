/*
 * Shows category names in a RecyclerView and colours the one at the selected position. Items
 * arrive through clear() and addAll(), and each call redraws the whole list. The highlight is read
 * from a static field through selectedPosition(), so changing it has no effect until the next
 * rebind. A tap reports the bound category and its current adapter position to the single
 * registered listener.
 */
package com.raldevel.snackyvideos.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.raldevel.snackyvideos.R;
import com.raldevel.snackyvideos.pojo.StarVillaCategoryResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The category names of the home screen's strip; the one at selpos is highlighted.
 */
public class StarVillaCategoryNameAdapter extends RecyclerView.Adapter<StarVillaCategoryNameAdapter.ViewHolder> {

    /**
     * The highlighted position, set by the activity; -1 highlights none.
     */
    public static int selpos = -1;

    private final Context context;
    /**
     * The layout inflated for every row; it must contain a TextView with id txt_category_name.
     */
    private final int itemLayout;
    private final List<StarVillaCategoryResponse.Categorielist> categorielists = new ArrayList<>();
    private EventListener eventListener;

    /**
     * Receives the tapped category and its position; the activity is expected to store that
     * position as the highlight.
     */
    public interface EventListener {
        void onClick(StarVillaCategoryResponse.Categorielist categorielist, int selpos);
    }

    public StarVillaCategoryNameAdapter(Context context) {
        this(context, R.layout.starvilla_item_category_name);
    }

    /**
     * Lets a subclass supply a different row layout while keeping the same binding.
     */
    protected StarVillaCategoryNameAdapter(Context context, int itemLayout) {
        this.context = context;
        this.itemLayout = itemLayout;
    }

    /**
     * The highlighted position; a subclass reads its own.
     */
    protected int selectedPosition() {
        return selpos;
    }

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    public void clear() {
        categorielists.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends after any existing items, so a reload calls clear() first; the null check on the
     * list is the caller's job.
     */
    public void addAll(List<StarVillaCategoryResponse.Categorielist> list) {
        categorielists.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(itemLayout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        StarVillaCategoryResponse.Categorielist categorielist = categorielists.get(position);
        holder.txt_category_name.setText(categorielist.getCategorieName());
        // Because selpos is static, every instance of this class shares one highlight. Example:
        // with selpos 1, row 1 gets accent on black and every other row gets primary on white.
        boolean selected = position == selectedPosition();
        holder.txt_category_name.setBackgroundColor(ContextCompat.getColor(context, selected ? R.color.colorAccent : R.color.colorPrimary));
        holder.txt_category_name.setTextColor(ContextCompat.getColor(context, selected ? R.color.black : R.color.white));
        // A new listener is made on each bind, capturing the category bound at that moment.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (eventListener != null) {
                    // The position is read at tap time rather than taken from the bind, so it
                    // stays correct after inserts or moves. It can be RecyclerView.NO_POSITION
                    // (-1) while a layout is pending.
                    eventListener.onClick(categorielist, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return categorielists.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView txt_category_name;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            txt_category_name = itemView.findViewById(R.id.txt_category_name);
        }
    }
}
