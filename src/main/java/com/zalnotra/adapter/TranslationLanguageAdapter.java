/*
 * Binds a list of translation language beans into rows inflated from a caller-given layout,
 * showing each name and a check mark for beans whose check flag is set. A row tap hands the bean's
 * code, name and bound position to the registered listener. The adapter never changes check flags
 * itself, so the caller sets them and refreshes the list.
 */
package com.zalnotra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.R;
import com.zalnotra.entity.TranslationLanguageBean;

import java.util.List;

/**
 * List of translation languages; a tap reports the language through onClickListener.
 */
public class TranslationLanguageAdapter extends RecyclerView.Adapter<TranslationLanguageAdapter.ViewHolder> {
    private final Context mContext;
    private final List<TranslationLanguageBean.DataBean> data;
    /**
     * Layout resource for each row; it must contain tv_language_name and iv_language_check.
     */
    private final int layoutId;
    private onClickListener listener;

    public TranslationLanguageAdapter(Context context, List<TranslationLanguageBean.DataBean> data, int layoutId) {
        this.mContext = context;
        this.data = data;
        this.layoutId = layoutId;
    }

    public void setOnClickListener(onClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        TranslationLanguageBean.DataBean bean = data.get(position);
        holder.tv_language_name.setText(bean.getName());
        // INVISIBLE rather than GONE keeps the mark's space in the row.
        holder.iv_language_check.setVisibility(bean.isCheck() ? View.VISIBLE : View.INVISIBLE);
        // The position is captured at bind time, so it is the row's index as of its last bind.
        holder.itemView.setOnClickListener(v -> listener.SelectedLanguage(bean.getCode(), bean.getName(), position));
    }

    @Override
    public int getItemCount() {
        // A null list shows as an empty list.
        return data == null ? 0 : data.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_language_name;
        public ImageView iv_language_check;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_language_name = itemView.findViewById(R.id.tv_language_name);
            iv_language_check = itemView.findViewById(R.id.iv_language_check);
        }
    }

    public interface onClickListener {
        void SelectedLanguage(String languageCode, String languageName, int position);
    }
}
