package com.zalnotra.painttools;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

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

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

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
        return new ViewHolder(new ImageView(mContext));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(PaintToolsAdapter adapter, View view, int position);
    }
}
