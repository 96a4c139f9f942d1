package com.brivitro.base.app;

import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

/**
 * The row holder of {@link BaseBindAdapter}, on BRVAH 3's BaseViewHolder, with the two row helpers its callers use
 * in their first form: setGone(id, visible) shows the view when true and hides it (GONE) when false, and
 * addOnClickListener(ids) hands taps on those views to the adapter's item-child click listener.
 */
public class BaseBindHolder extends BaseViewHolder {

    BaseBindAdapter<?> adapter;

    public BaseBindHolder(@NonNull View view) {
        super(view);
    }

    /** Shows the view when visible is true, else hides it (GONE). BRVAH 3's own flag means the opposite. */
    @NonNull
    @Override
    public BaseBindHolder setGone(@IdRes int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    @NonNull
    @Override
    public BaseBindHolder setText(@IdRes int viewId, @Nullable CharSequence value) {
        super.setText(viewId, value);
        return this;
    }

    /** Ticks (or unticks) the checkable view (a check box). */
    @NonNull
    public BaseBindHolder setChecked(@IdRes int viewId, boolean checked) {
        View view = getView(viewId);
        if (view instanceof android.widget.Checkable) ((android.widget.Checkable) view).setChecked(checked);
        return this;
    }

    /** Taps on these views of the row go to the adapter's OnItemChildClickListener, with the row's data position. */
    @NonNull
    public BaseBindHolder addOnClickListener(@IdRes int... viewIds) {
        for (int viewId : viewIds) {
            View view = getView(viewId);
            view.setClickable(true);
            view.setOnClickListener(v -> {
                int position = getBindingAdapterPosition();
                if (position == RecyclerView.NO_POSITION || adapter == null) return;
                adapter.onChildClick(v, position - adapter.getHeaderLayoutCount());
            });
        }
        return this;
    }
}
