package evvirel.commons.ui.recyclerview

import androidx.recyclerview.widget.RecyclerView

/**
 * Makes a pager's inner list (ViewPager2's first child) start a swipe only after a paging-sized move, so the taps and
 * vertical scrolling inside its pages are not taken by the pager.
 */
class RecyclerViewTouchBetter {
    companion object {
        @JvmStatic
        fun fix(recyclerView: RecyclerView) {
            recyclerView.setScrollingTouchSlop(RecyclerView.TOUCH_SLOP_PAGING)
        }
    }
}
