// Stands in for vinpin's RecyclerView CommonAdapter (not served by a registry): one item layout, a list of data.
package com.vinpin.adapter;

import android.content.Context;
import com.vinpin.adapter.base.ViewHolder;

import java.util.List;

import delegate.ItemDelegate;

public abstract class CommonAdapter<T> extends MultiItemTypeAdapter<T> {
    protected int mLayoutId;

    public CommonAdapter(Context context, int layoutId, List<T> datas) {
        super(context, datas);
        mLayoutId = layoutId;
        addItemViewDelegate(new ItemDelegate() {
            @Override
            public int getItemViewLayoutId() {
                return mLayoutId;
            }

            @Override
            public boolean isForViewType(Object item, int position) {
                return true;
            }

            @SuppressWarnings("unchecked")
            @Override
            public void convert(ViewHolder holder, Object item, int position) {
                CommonAdapter.this.convert(holder, (T) item, position);
            }
        });
    }

    protected abstract void convert(ViewHolder holder, T t, int position);
}
