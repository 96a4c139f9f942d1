package com.brivitro.base.app;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

/**
 * A list adapter on BRVAH 3's BaseQuickAdapter whose rows are {@link BaseBindHolder}s; subclasses bind a row in
 * convert(holder, item). mContext is the context of the list the rows are made for.
 */
public abstract class BaseBindAdapter<T> extends BaseQuickAdapter<T, BaseBindHolder> {

    protected Context mContext;

    public BaseBindAdapter(@LayoutRes int layoutResId, @Nullable List<T> data) {
        super(layoutResId, data);
    }

    public BaseBindAdapter(@Nullable List<T> data) {
        this(0, data);
    }

    @Override
    protected abstract void convert(BaseBindHolder holder, T item);

    @NonNull
    @Override
    protected BaseBindHolder onCreateDefViewHolder(@NonNull ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        return super.onCreateDefViewHolder(parent, viewType);
    }

    @NonNull
    @Override
    protected BaseBindHolder createBaseViewHolder(@NonNull View view) {
        BaseBindHolder holder = new BaseBindHolder(view);
        holder.adapter = this;
        return holder;
    }

    void onChildClick(View view, int position) {
        setOnItemChildClick(view, position);
    }
}
