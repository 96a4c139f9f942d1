/*
 * Supplies the ViewPager's pages from MMPreviewActivity's static previewList and keeps the
 * activity's viewCache in step by position: a page is added when it is created and removed when it
 * is destroyed. An image page is shown at once. A video page gets its cover and a play button, and
 * plays by itself when the change listener was waiting for it. Destroying the page of the playing
 * video resets that video first.
 */
package com.brivitro.chat.chat.conversation.preview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.brivitro.base.ui.PreviewBean;
import com.brivitro.chat.R;

import imaging.AvatarLoader;

/**
 * The preview's pages, one per item of MMPreviewActivity.previewList: an image page shows its picture at once; a
 * video page shows its cover and play button (the video plays when its page is selected or the button is tapped).
 */
public class PreviewPagerAdapter extends PagerAdapter {

    private final MMPreviewActivity activity;

    public PreviewPagerAdapter(MMPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return MMPreviewActivity.previewList == null ? 0 : MMPreviewActivity.previewList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself as its key, so identity is enough.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_mm_preview, container, false);
        container.addView(view);
        activity.viewCache.put(position, view);
        PreviewBean bean = MMPreviewActivity.previewList.get(position);
        if (bean.getPreviewType() == PreviewBean.PreviewType.IMAGE) {
            activity.showPreview(view, bean);
        } else {
            PreviewBean.VideoInfo info = bean.getVideoInfo();
            if (info != null && info.url != null && !info.url.isEmpty()) {
                AvatarLoader.load(activity, info.url, (ImageView) view.findViewById(R.id.iv_cover_img), R.drawable.transparent);
            }
            View play = view.findViewById(R.id.btnVideo);
            play.setVisibility(View.VISIBLE);
            play.setOnClickListener(v -> activity.showPreview(view, bean));
            // This pairs with the page-change listener. When a video page is selected before it
            // exists, autoPlayPending is set; the page then created at currentIndex starts playing
            // and clears the flag, so it plays once.
            if (activity.autoPlayPending && position == MMPreviewActivity.currentIndex) {
                activity.autoPlayPending = false;
                activity.showPreview(view, bean);
            }
        }
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        View view = (View) object;
        // Resetting before removal stops a video whose page has left the pager's kept range, and
        // clears the activity's reference to it.
        if (view == activity.currentVideoView) {
            activity.resetVideoView(view);
            activity.currentVideoView = null;
        }
        activity.viewCache.remove(position);
        container.removeView(view);
    }
}
