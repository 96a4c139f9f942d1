// Stands in for the selector builder of vinpin's selectorhelper (not served by a registry): a StateListDrawable by view state.
package selector;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

public class SelectorDrawable {

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private Drawable enabled;
        private Drawable disabled;
        private Drawable defaultDrawable;

        /** The drawable while the view's enabled state equals {@code state}. */
        public Builder enabled(boolean state, Drawable drawable) {
            if (state) enabled = drawable;
            else disabled = drawable;
            return this;
        }

        public Builder defaultDrawable(Drawable drawable) {
            defaultDrawable = drawable;
            return this;
        }

        public StateListDrawable build() {
            StateListDrawable list = new StateListDrawable();
            if (disabled != null) list.addState(new int[]{-android.R.attr.state_enabled}, disabled);
            if (enabled != null) list.addState(new int[]{android.R.attr.state_enabled}, enabled);
            if (defaultDrawable != null) list.addState(new int[]{}, defaultDrawable);
            return list;
        }
    }
}
