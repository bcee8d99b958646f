/*
 * Shows PaintTypeBean entries, either types with a text label or widths drawn as growing dots, and
 * marks the item at currentPosition as selected. A tap moves currentPosition to the tapped item
 * and redraws every row so only that item is selected. It then reports the adapter, view and
 * position to the listener.
 */
package com.zalnotra.painttools;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.R;

import java.util.List;

/**
 * Grid of paint types or widths; the current position is marked.
 */
public class PaintToolsAdapter extends RecyclerView.Adapter<PaintToolsAdapter.ViewHolder> {
    private final Context mContext;
    private List<PaintTypeBean> data;
    private int currentPosition;
    private OnItemClickListener onItemClickListener;

    public PaintToolsAdapter(Context context, List<PaintTypeBean> data) {
        this.mContext = context;
        this.data = data;
    }

    /**
     * Does not redraw; call it before updateData or before attaching the adapter so the next bind
     * uses it.
     */
    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    /**
     * Replaces the list and rebinds every row; currentPosition is kept as is.
     */
    public void updateData(List<PaintTypeBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.tk_item_paint_tools, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        PaintTypeBean bean = data.get(position);
        holder.ivPaintItem.setImageResource(bean.resource);
        if (bean.toolsPaintType == null) {
            // A width: the dot grows with its position in the list.
            ViewGroup.LayoutParams params = holder.ivPaintItem.getLayoutParams();
            // Positions 0 to 3 give dots of 6, 12, 18 and 24 pixels, so width lists run from
            // thinnest to thickest.
            params.width = params.height = 6 * (position + 1);
            holder.tvPaintItem.setVisibility(View.GONE);
        } else {
            // The label is the tk_w_types entry at the enum ordinal, so that array needs one entry
            // per ToolsPaintType constant, in declaration order.
            holder.tvPaintItem.setText(mContext.getResources().getStringArray(R.array.tk_w_types)[bean.toolsPaintType.ordinal()]);
        }
        holder.itemView.setSelected(position == currentPosition);
        holder.itemView.setOnClickListener(v -> {
            currentPosition = holder.getAdapterPosition();
            // A full refresh clears the previous item's selected state as well as setting the new
            // one.
            notifyDataSetChanged();
            onItemClickListener.onItemClick(this, v, currentPosition);
        });
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivPaintItem;
        public TextView tvPaintItem;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivPaintItem = itemView.findViewById(R.id.iv_paint_item);
            tvPaintItem = itemView.findViewById(R.id.tv_paint_item);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(PaintToolsAdapter adapter, View view, int position);
    }
}
