/*
 * Keeps the preview screen in step with the selection. Each time the selected list changes, it
 * recomputes the current page's select icon, gives the new list to the strip's adapter, scrolls
 * the strip to the current file if that file is selected, and rewrites the send button label. It
 * reaches the fragment only through PreViewFragment's static accessors and repeats the label rule
 * used in initView.
 */
package com.brivitro.framework.photo.ui;

import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.brivitro.framework.photo.PhotoPicker;
import com.brivitro.framework.photo.R;
import com.brivitro.framework.photo.data.MediaFile;

import java.util.List;

/**
 * 已选发生变化
 */
public class SelectedChangeObserver implements Observer<List<MediaFile>> {

    public final PreViewFragment fragment;

    public SelectedChangeObserver(PreViewFragment previewFragment) {
        this.fragment = previewFragment;
    }

    @Override
    public void onChanged(@Nullable List<MediaFile> mediaFiles) {
        // The current file is taken from the pager's list at the stored position, not from the
        // selection.
        MediaFile mediaFile = PreViewFragment.getPreviewAdapter(fragment).getMediaFiles().get(PreViewFragment.getPosition(fragment));
        PreViewFragment.getSelectIcon(fragment).setBackgroundResource(mediaFiles.contains(mediaFile) ? R.mipmap.icon_zmas_sdk_photo_artwork_check : R.mipmap.icon_zmas_sdk_photo_artwork_no_check);

        // 更新已选列表
        PreViewFragment.getSelectedAdapter(fragment).setSelectedFiles(mediaFiles);
        PreViewFragment.getSelectedAdapter(fragment).notifyDataSetChanged();

        // 选中列表定位
        if (PreViewFragment.getSelectedAdapter(fragment).getData().contains(mediaFile)) {
            PreViewFragment.getLayoutManager(fragment).smoothScrollToPosition(PreViewFragment.getSelectedList(fragment), new RecyclerView.State(), PreViewFragment.getSelectedAdapter(fragment).getData().indexOf(mediaFile));
        }

        // An empty selection falls back to the plain label, either the custom text or photo_send,
        // without a count.
        if (mediaFiles.size() > 0) {
            String text;
            if (TextUtils.isEmpty(PreViewFragment.getSendText(fragment))) {
                text = fragment.getString(R.string.photo_select_send, mediaFiles.size(), PhotoPicker.getInstance().getConfig().getMaxCount());
            } else {
                text = PreViewFragment.getSendText(fragment) + "(" + mediaFiles.size() + "/" + PhotoPicker.getInstance().getConfig().getMaxCount() + ")";
            }
            PreViewFragment.getSendButton(fragment).setText(text);

        } else {
            PreViewFragment.getSendButton(fragment).setText(TextUtils.isEmpty(PreViewFragment.getSendText(fragment)) ? fragment.getString(R.string.photo_send) : PreViewFragment.getSendText(fragment));
        }
    }
}
