// Stands in for vinpin's RecyclerView MultiItemTypeAdapter (not served by a registry): rows drawn by item delegates, click listener.
package com.vinpin.adapter;

import android.content.Context;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vinpin.adapter.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import delegate.ItemDelegate;

public class MultiItemTypeAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, RecyclerView.ViewHolder holder, int position);

        boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position);
    }

    protected Context mContext;
    protected List<T> mDatas;
    private final List<ItemDelegate> delegates = new ArrayList<>();
    protected OnItemClickListener mOnItemClickListener;
    /** Clicks closer together than this (ms) are dropped. */
    public int MIN_CLICK_DELAY_TIME = 0;
    private long lastClickTime;

    public MultiItemTypeAdapter(Context context, List<T> datas) {
        mContext = context;
        mDatas = datas == null ? new ArrayList<>() : datas;
    }

    public MultiItemTypeAdapter<T> addItemViewDelegate(ItemDelegate delegate) {
        delegates.add(delegate);
        return this;
    }

    public List<T> getDatas() {
        return mDatas;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        for (int i = 0; i < delegates.size(); i++) {
            if (delegates.get(i).isForViewType(mDatas.get(position), position)) return i;
        }
        throw new IllegalArgumentException("No ItemDelegate added for item at position " + position);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(delegates.get(viewType).getItemViewLayoutId(), parent, false);
        ViewHolder holder = new ViewHolder(view);
        view.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            long now = SystemClock.elapsedRealtime();
            if (mOnItemClickListener == null || position == RecyclerView.NO_POSITION) return;
            if (MIN_CLICK_DELAY_TIME > 0 && lastClickTime != 0 && now - lastClickTime < MIN_CLICK_DELAY_TIME) return;
            lastClickTime = now;
            mOnItemClickListener.onItemClick(v, holder, position);
        });
        view.setOnLongClickListener(v -> {
            int position = holder.getAdapterPosition();
            return mOnItemClickListener != null && position != RecyclerView.NO_POSITION
                    && mOnItemClickListener.onItemLongClick(v, holder, position);
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        delegates.get(getItemViewType(position)).convert(holder, mDatas.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }
}
