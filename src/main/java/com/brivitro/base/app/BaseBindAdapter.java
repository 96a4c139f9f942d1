package com.brivitro.base.app;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate;

import java.util.List;

/**
 * A list adapter on BRVAH 3's BaseQuickAdapter whose rows are {@link BaseBindHolder}s; subclasses bind a row in
 * convert(holder, item). mContext is the context of the list the rows are made for. With a multi-type delegate set,
 * a row's type and layout come from it.
 */
public abstract class BaseBindAdapter<T> extends BaseQuickAdapter<T, BaseBindHolder> {

    protected Context mContext;

    @Nullable
    private BaseMultiTypeDelegate<T> multiTypeDelegate;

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
        if (multiTypeDelegate != null) {
            return createBaseViewHolder(parent, multiTypeDelegate.getLayoutId(viewType));
        }
        return super.onCreateDefViewHolder(parent, viewType);
    }

    @Override
    protected int getDefItemViewType(int position) {
        if (multiTypeDelegate != null) {
            return multiTypeDelegate.getItemType(getData(), position);
        }
        return super.getDefItemViewType(position);
    }

    public void setMultiTypeDelegate(BaseMultiTypeDelegate<T> multiTypeDelegate) {
        this.multiTypeDelegate = multiTypeDelegate;
    }

    public BaseMultiTypeDelegate<T> getMultiTypeDelegate() {
        return multiTypeDelegate;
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
