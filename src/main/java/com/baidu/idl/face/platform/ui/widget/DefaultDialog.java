/*
 * A plain Dialog with only the context constructor; it adds no behaviour of its own.
 */
package com.baidu.idl.face.platform.ui.widget;

import android.app.Dialog;
import android.content.Context;

/**
 * 人脸页面的提示对话框（注册页只持有它的引用）
 */
public class DefaultDialog extends Dialog {

    public DefaultDialog(Context context) {
        super(context);
    }
}
