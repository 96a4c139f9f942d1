/*
 * Shows a bottom-sheet menu for an image in a WebActivity with share, preview, save and cancel
 * items, plus a QR item that appears only once a QR code is found in a screenshot of the page.
 * show captures the screen on the calling thread, decodes it on a background executor and posts
 * the result back to the UI thread, where storeQrCode reveals the item if the dialog's views are
 * still held. qrCode and the two view fields are shared state that is cleared at each show and on
 * dismiss. Saving loads a bitmap through Glide into AlbumSaveTarget, which calls back into
 * save2Album. Sharing opens a panel that merges channels from the host share handler with built-in
 * ones.
 */
package com.brivitro.framework.webapp.bridge;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.brivitro.framework.webapp.R;
import com.brivitro.framework.webapp.WebActivity;
import com.brivitro.framework.webapp.api._ZWebApp;
import com.brivitro.framework.webapp.share.data.SharePanelAction;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import channel.ShareChannels;
import executor.ExecutorManager;
import logging.Logger;
import media.ImageObject;
import panel.SharePanel;
import qrcode.QrDecoder;
import share.ShareHandler;
import sharing.ShareManager;

/**
 * 图片处理
 */
public class ImageHandler {
    /**
     * Holds views only while a dialog is open; they are null otherwise, so a decode result that
     * arrives late touches no old views.
     */
    private TextView txt_image_preview_qr;
    private View v_line_3;
    /**
     * Decoded QR text for the current dialog, set on the UI thread by storeQrCode and read when
     * the QR item is tapped.
     */
    private String qrCode;

    protected WebActivity activity;

    /**
     * 构造
     */
    public ImageHandler(WebActivity activity) {
        this.activity = activity;
    }

    /**
     * 显示动作面板
     *
     * @param url 图片 url
     */
    public void show(String url) {
        Logger.info("ImageHandler >>>>> show called and url is " + url);
        //重置页面状态
        resetViewState();

        //扫描二维码
        decodeQRCode(activity);

        final BottomSheetDialog dialog = new BottomSheetDialog(activity);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_image_handler);
        dialog.findViewById(R.id.txt_image_share).setOnClickListener(view -> {
            dialog.dismiss();
            doShareImage(url);
        });

        dialog.findViewById(R.id.txt_image_preview).setOnClickListener(view -> {
            dialog.dismiss();
            // Preview is delegated only when the current registry entry has a share handler;
            // otherwise the tap just closes the dialog.
            if (_ZWebApp.registry.current().shareHandler() != null) {
                _ZWebApp.registry.current().shareHandler().preview(activity, url);
            }
        });

        dialog.findViewById(R.id.txt_image_save).setOnClickListener(view -> {
            dialog.dismiss();
            doSaveImage(url);
        });

        dialog.findViewById(R.id.txt_image_cancel).setOnClickListener(view -> dialog.dismiss());

        // Dismiss also fires after every item tap, so the state is reset on each way out of the
        // dialog.
        dialog.setOnDismissListener(dialogInterface -> {
            //关闭页面,重置页面状态
            resetViewState();
        });

        v_line_3 = dialog.findViewById(R.id.v_line_3);
        txt_image_preview_qr = dialog.findViewById(R.id.txt_image_preview_qr);
        // qrCode is read at tap time, which gives the value decoded for this dialog.
        txt_image_preview_qr.setOnClickListener(view -> {
            dialog.dismiss();

            if (_ZWebApp.registry.current().shareHandler() != null) {
                _ZWebApp.registry.current().shareHandler().shareQrCode(activity, qrCode);
            }
        });
        // Shows the QR item if a code is already stored; otherwise storeQrCode shows it when
        // decoding finishes.
        showPreviewQRCodeItem();

        dialog.show();
    }

    /**
     * 显示识别出二维码
     */
    private void showPreviewQRCodeItem() {
        // A null or empty result means no code was found, so the item stays hidden.
        if (TextUtils.isEmpty(qrCode)) {
            return;
        }

        // The views are null after dismiss, so a result that arrives after the dialog has closed
        // is stored but shows nothing.
        if (v_line_3 != null && txt_image_preview_qr != null) {
            v_line_3.setVisibility(View.VISIBLE);
            txt_image_preview_qr.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 重置页面状态
     */
    private void resetViewState() {
        qrCode = null;
        v_line_3 = null;
        txt_image_preview_qr = null;
    }

    /**
     * 识别二维码
     *
     * @param activity 页面
     */
    private void decodeQRCode(@NonNull WebActivity activity) {
        // The screenshot is taken on the calling thread because it draws the view; only the
        // decoding moves to the background.
        Bitmap screen = captureScreen(activity);
        if (screen == null) {
            Logger.error("ImageHandler >>>>> captureScreen return null");
            return;
        }

        ExecutorManager.backgroundExecutor().execute(() -> decodeQRCode(screen, activity));
    }

    /**
     * 对（当前状态为）某 activity 进行屏幕截取
     */
    @Nullable
    private Bitmap captureScreen(@NonNull WebActivity activity) {
        try {
            View view = activity.getWebContentView();
            // Prefers the web content view and falls back to the whole window's decor view when it
            // is null.
            View windowDecorView = view == null ? activity.getWindow().getDecorView() : view;
            return captureView(windowDecorView);
        } catch (Throwable t) {
            t.printStackTrace();
            return null;
        }
    }

    /**
     * 对某个 view 所对应的屏幕内容进行截取
     */
    private Bitmap captureView(@NonNull View view) {
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        // Copies the drawing cache into a new bitmap of the measured size, so the cache can be
        // disabled and destroyed right after.
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache(), 0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.setDrawingCacheEnabled(false);
        view.destroyDrawingCache();
        return bitmap;
    }

    /**
     * 尝试对图片进行解码
     */
    private void decodeQRCode(Bitmap bitmap, WebActivity activity) {
        // Runs on the background executor, so the decoding work stays off the UI thread.
        String result = QrDecoder.decode(bitmap);
        Logger.info("ImageHandler >>>>> decodeQRCode called and result is " + result);

        // Posted to the UI thread because the qrCode field and the dialog views are read and
        // changed there.
        activity.runOnUiThread(() -> storeQrCode(result));
    }

    /**
     * 保存二维码
     *
     * @param qrCode 二维码
     */
    private void storeQrCode(String qrCode) {
        this.qrCode = qrCode;
        showPreviewQRCodeItem();
    }

    /**
     * 保存图片
     *
     * @param url 图片 url
     */
    private void doSaveImage(String url) {
        try {
            // Glide loads asynchronously and AlbumSaveTarget calls save2Album when the bitmap is
            // ready; this catch covers only errors raised while starting the request.
            Glide.with(activity).asBitmap().load(url).into(new AlbumSaveTarget(this));
        } catch (Exception e) {
            activity.showToast(R.string.save_image_failed);
            e.printStackTrace();
        }
    }

    /**
     * 保存图片到相册
     *
     * @param bitmap   位图
     * @param fileName 相册中的文件名
     */
    final void save2Album(Bitmap bitmap, String fileName) {
        File picFile;
        FileOutputStream fileOutputStream = null;
        try {
            // The file goes straight into the public DCIM directory under the name chosen by the
            // caller.
            String directory = Environment.DIRECTORY_DCIM;
            picFile = new File(Environment.getExternalStoragePublicDirectory(directory), fileName);
            fileOutputStream = new FileOutputStream(picFile);
            // JPEG at quality 80 out of 100.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fileOutputStream);
            fileOutputStream.flush();
            // Closed here so the file is complete before the media scan is requested; the second
            // close in finally has no further effect on a FileOutputStream.
            fileOutputStream.close();
            activity.runOnUiThread(() -> notifyAlbumSaved(picFile));
        } catch (Throwable t) {
            activity.showToast(R.string.save_image_failed);
            t.printStackTrace();
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        }
    }

    /**
     * 输出图片保存结果
     *
     * @param picFile 文件
     */
    private void notifyAlbumSaved(File picFile) {
        // Asks the media scanner to index the new file so that it appears in the gallery.
        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(picFile)));
        activity.showToast(R.string.save_album);
    }

    /**
     * 分享图片
     *
     * @param url 图片 url
     */
    private void doShareImage(String url) {
        ShareHandler shareHandler = _ZWebApp.registry.current().shareHandler();
        // Combines the host's prepared channels with the built-in ones. A built-in channel that
        // the host already prepared is not added again.
        List<SharePanelAction> actions = new ArrayList<>();
        // Records the lower-cased names of the channels the host added, so the same built-in
        // channel is not added again.
        Set<String> preparedChannels = new HashSet<>();
        if (shareHandler != null) {
            // The list is read right after prepare returns, so only entries delivered to this
            // callback before that point reach the panel.
            shareHandler.prepare(activity, data -> {
                if (data == null || data.isEmpty()) {
                    return;
                }

                for (String target : data) {
                    if (TextUtils.isEmpty(target)) {
                        continue;
                    }

                    SharePanelAction action = null;
                    // Lower-casing lets a name like "WeChat" match; names other than the three
                    // known ones are skipped.
                    target = target.toLowerCase();
                    switch (target) {
                        case "wechat":
                            // Uses the same id, label and icon as the built-in entry, so
                            // host-prepared and built-in entries look alike.
                            action = new SharePanelAction("wechat", activity.getString(R.string.zmas_webapp_share_wechat),
                                    R.mipmap.icon_web_share_wechat);
                            break;
                        case "moments":
                            action = new SharePanelAction("moments", activity.getString(R.string.zmas_webapp_share_moments),
                                    R.mipmap.icon_web_share_moment);
                            break;
                        case "dingding":
                            action = new SharePanelAction("dingding", activity.getString(R.string.zmas_webapp_share_dingding),
                                    R.mipmap.icon_web_share_dingding);
                            break;
                    }
                    if (action != null) {
                        actions.add(action);
                        preparedChannels.add(target);
                    }
                }
            });
        }

        ShareChannels channels = ShareChannels.INSTANCE;
        // Example: the host prepares ["WeChat"] and all three channels are supported, so the panel
        // shows wechat (from the host), then moments and dingding.
        if (channels.supportsWechat() && !preparedChannels.contains("wechat")) {
            actions.add(new SharePanelAction("wechat", activity.getString(R.string.zmas_webapp_share_wechat),
                    R.mipmap.icon_web_share_wechat));
        }
        if (channels.supportsMoments() && !preparedChannels.contains("moments")) {
            actions.add(new SharePanelAction("moments", activity.getString(R.string.zmas_webapp_share_moments),
                    R.mipmap.icon_web_share_moment));
        }
        if (channels.supportsDingding() && !preparedChannels.contains("dingding")) {
            actions.add(new SharePanelAction("dingding", activity.getString(R.string.zmas_webapp_share_dingding),
                    R.mipmap.icon_web_share_dingding));
        }

        SharePanel.INSTANCE.with(activity)
                .setTitle(activity.getString(R.string.zmas_webapp_share_image_title))
                .setActions(actions)
                .setListener(channel -> {
                    // 内置渠道直接分享,其余交给外部分享处理器
                    switch (channel) {
                        // Host entries only use these three ids, so they are shared through
                        // ShareManager as well; the default branch handles any other id the panel
                        // reports.
                        case "wechat":
                            ShareManager.INSTANCE.shareImageToWechat(activity, buildImageObject(url));
                            break;
                        case "dingding":
                            ShareManager.INSTANCE.shareImageToDingding(activity, buildImageObject(url));
                            break;
                        case "moments":
                            ShareManager.INSTANCE.shareImageToMoments(activity, buildImageObject(url));
                            break;
                        default:
                            if (shareHandler != null) {
                                shareHandler.share(activity, channel, url);
                            }
                            break;
                    }
                })
                .show();
    }

    /**
     * 输出分享的图片实体
     */
    private ImageObject buildImageObject(String url) {
        // Only the url is set; the remaining fields of ImageObject keep their defaults.
        ImageObject params = new ImageObject();
        params.url = url;
        return params;
    }

}
