package com.brivitro.chat.chat.conversation.preview;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.brivitro.base.ui.PreviewBean;

/**
 * Turning to a page stops the video that played on the page left, and plays the new page's video (at once when the
 * page is made, else as soon as it is).
 */
public class PreviewPageChangeListener implements ViewPager.OnPageChangeListener {

    private final MMPreviewActivity activity;

    public PreviewPageChangeListener(MMPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        MMPreviewActivity.currentIndex = position;
        if (activity.currentVideoView != null) {
            activity.progressHelper.stopProgress();
            activity.resetVideoView(activity.currentVideoView);
            activity.currentVideoView = null;
        }
        if (MMPreviewActivity.previewList == null || position >= MMPreviewActivity.previewList.size()) {
            return;
        }
        PreviewBean bean = MMPreviewActivity.previewList.get(position);
        if (bean.getPreviewType() != PreviewBean.PreviewType.VIDEO) {
            return;
        }
        View view = activity.viewCache.get(position);
        if (view == null) {
            activity.autoPlayPending = true;
        } else {
            activity.autoPlayPending = false;
            activity.showPreview(view, bean);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
