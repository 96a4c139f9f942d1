/*
 * Turns the address an image page receives into a file on the phone and shows it. A local path is
 * used as it is. A web address is looked up in the cache's "preview" folder under the hex of its
 * hash, and downloaded there when missing. Showing decodes only the picture's size and hands path
 * and size to loadSubsampledImage and decodeUrlBefore. It then sets a long press that either shows
 * the stored QR result for that path or passes a decoded bitmap to saveBitmapAsync.
 */
package com.brivitro.chat.chat.conversation.preview;

import android.graphics.BitmapFactory;
import android.view.View;

import androidx.lifecycle.Observer;

import com.brivitro.base.ui.PreviewBean;
import com.brivitro.base.ui.subscaleview.SubsamplingScaleImageView;
import com.brivitro.base.utils.ToastUtils;

import java.io.File;

import storage.StoragePaths;

/**
 * The address of an image page arrived: a local picture is shown at once, a web one is fetched into the cache first
 * (once per address). The picture is then checked for a QR code, and a long press opens the page's menu.
 */
public class ImageUrlObserver implements Observer<String> {

    public final MMPreviewActivity activity;
    public final String tag;
    public final View view;
    public final SubsamplingScaleImageView subView;
    public final PreviewBean bean;

    public ImageUrlObserver(MMPreviewActivity activity, String tag, View view, SubsamplingScaleImageView subView, PreviewBean bean) {
        this.activity = activity;
        this.tag = tag;
        this.view = view;
        this.subView = subView;
        this.bean = bean;
    }

    @Override
    public void onChanged(String url) {
        if (url == null || url.isEmpty()) {
            ToastUtils.show("图片加载失败");
            return;
        }
        if (StoragePaths.isLocalFile(url)) {
            show(url);
            return;
        }
        // The name is the unsigned hex of hashCode: a hash of 255 gives "ff", and a hash of -1
        // gives "ffffffff".
        File cached = new File(new File(activity.getCacheDir(), "preview"), Integer.toHexString(url.hashCode()));
        if (cached.isFile()) {
            show(cached.getAbsolutePath());
            return;
        }
        VideoDownloader.getInstance().download(url, cached.getParent(), cached.getName(), new VideoDownloader.Callback() {
            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onSuccess(File file) {
                show(file.getAbsolutePath());
            }

            @Override
            public void onFail(Exception e) {
                ToastUtils.show("图片加载失败");
            }
        });
    }

    private void show(String path) {
        // The view may have been bound to another page, or the activity closed, while the download
        // ran; the tag check drops a result meant for an earlier page.
        if (!tag.equals(view.getTag()) || activity.isFinishing()) {
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds only the header is read, so outWidth and outHeight are filled
        // without allocating pixels; both stay -1 when the file cannot be decoded.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        activity.loadSubsampledImage(path, options.outWidth, options.outHeight, subView);
        activity.decodeUrlBefore(path, path, options.outWidth, options.outHeight);
        subView.setOnLongClickListener(v -> {
            // The lookup happens at press time, so a result stored in qrResults after the page was
            // shown is still found.
            if (activity.qrResults.containsKey(path)) {
                activity.showQrResult(bean, path, activity.qrResults.get(path));
            } else {
                activity.saveBitmapAsync(BitmapFactory.decodeFile(path), path, bean);
            }
            return true;
        });
    }
}
