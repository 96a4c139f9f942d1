/*
 * Shows a list of Item rows, each with its title and count, and passes a tapped row's title and
 * type to the OnClickListener. The adapter keeps the caller's list itself, not a copy. Code that
 * changes an item, as ResourceQueryCallback does with the first count, must call notifyItemChanged
 * itself.
 */
package com.brivitro.framework.zmas.router.resource;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivitro.framework.zmas.R;

import java.util.List;

/**
 * Rows of the ZMAS resource page: a kind of resource and how many this device has.
 */
public class ZMASResourceAdapter extends RecyclerView.Adapter<ZMASResourceAdapter.Holder> {

    /** One kind of resource: its title, its type code in the store, and the count. */
    public static class Item {
        public String title;
        public String type;
        public int count;
    }

    public interface OnClickListener {
        void onClick(String title, String type);
    }

    private final Context context;
    private final List<Item> items;
    /**
     * Can be set or changed after binding, because each click reads this field when it happens.
     */
    private OnClickListener onClickListener;

    public ZMASResourceAdapter(Context context, List<Item> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_zmas_sdk_resource_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        Item item = items.get(position);
        holder.title.setText(item.title);
        // String.valueOf matters here: setText with an int would treat the count as a string
        // resource id.
        holder.count.setText(String.valueOf(item.count));
        holder.itemView.setOnClickListener(v -> {
            if (onClickListener != null) {
                // Passes the item captured when the row was bound.
                onClickListener.onClick(item.title, item.type);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView count;

        Holder(View itemView) {
            super(itemView);
            // Both ids must exist in item_zmas_sdk_resource_layout; otherwise findViewById returns
            // null and binding would throw.
            title = itemView.findViewById(R.id.tvItemTitle);
            count = itemView.findViewById(R.id.tvItemCount);
        }
    }
}
