/*
 * Shows a long-press dialog for one preview page and routes the chosen item. Send and save both
 * ask the activity to save after permission, and the boolean flag tells which one was chosen.
 * Share hands the page to the activity's image or video share, with this menu as the callback. The
 * QR item opens the decoded text through the router, and it is listed only when a zxing Result was
 * given.
 */
package com.brivitro.chat.chat.conversation.preview;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.brivitro.base.ui.PreviewBean;
import com.brivitro.router.ZRouter;
import com.google.zxing.Result;

import java.util.ArrayList;
import java.util.List;

import dialogs.ScheduleMenuCallback;

/**
 * The menu of a preview page (long press): send to a chat, share, save to the album and, when the picture holds a
 * QR code, open what it says.
 */
public class PreviewMenu implements ScheduleMenuCallback {

    static final String SEND = "发送给朋友";
    static final String SHARE = "分享";
    static final String SAVE = "保存到手机";
    static final String QR = "识别图中二维码";

    private final MMPreviewActivity activity;
    private final Context context;
    private final String key;
    private final PreviewBean bean;
    private final Result result;
    private AlertDialog dialog;

    public PreviewMenu(MMPreviewActivity activity, Context context, String key, PreviewBean bean, Result result) {
        this.activity = activity;
        this.context = context;
        this.key = key;
        this.bean = bean;
        this.result = result;
    }

    public void show() {
        List<String> items = new ArrayList<>();
        items.add(SEND);
        items.add(SHARE);
        items.add(SAVE);
        if (result != null) {
            items.add(QR);
        }
        dialog = new AlertDialog.Builder(context)
                .setItems(items.toArray(new String[0]), (d, which) -> onItem(items.get(which)))
                .show();
    }

    private void onItem(String item) {
        switch (item) {
            case SEND:
                activity.requestSaveAfterPermission(bean, key, true);
                dismiss();
                break;
            case SHARE:
                if (bean.getPreviewType() == PreviewBean.PreviewType.VIDEO) {
                    // The share branch does not dismiss here; the menu stays open and is passed on
                    // as the callback.
                    activity.shareVideo(bean, key, this);
                } else {
                    activity.shareImage(bean, key, this);
                }
                break;
            case SAVE:
                activity.requestSaveAfterPermission(bean, key, false);
                dismiss();
                break;
            case QR:
                ZRouter.open(result.getText());
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void dismiss() {
        // dismiss may be called before show, or after the user has already closed the dialog, so
        // both cases are checked.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
