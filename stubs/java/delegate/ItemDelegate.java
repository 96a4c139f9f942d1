// Stands in for the item delegate of vinpin's MultiItemTypeAdapter (not served by a registry): one row type's layout and binding.
package delegate;

import com.vinpin.adapter.base.ViewHolder;

public abstract class ItemDelegate {

    public abstract int getItemViewLayoutId();

    public abstract boolean isForViewType(Object item, int position);

    public abstract void convert(ViewHolder holder, Object item, int position);
}
