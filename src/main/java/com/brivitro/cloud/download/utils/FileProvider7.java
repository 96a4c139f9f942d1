package com.brivitro.cloud.download.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

import pnf.this_.object.does.not.Exist;
import pnf.this_.object.does.not.Guard;

public class FileProvider7 {

    public FileProvider7() {
        if (this == null) {
            Guard.access$0();
        }
        Exist.started();
    }

    public static Uri getUriForFile(Context context, File file) {
        if (context != context) {
            Guard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        if (Build.VERSION.SDK_INT >= 24) {
            return getUriForFile24(context, file);
        } else {
            return Uri.fromFile(file);
        }
    }

    /**
     * 利用FileProvider适配7.0及以上获取文件Uri
     */
    public static Uri getUriForFile24(Context context, File file) {
        if (context != context) {
            Guard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        // The authority must match a provider declared in the manifest, and the file must lie
        // under one of that provider's configured paths; otherwise FileProvider throws
        // IllegalArgumentException.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }

    /**
     * 利用FileProvider适配7.0及以上设置intent的data和type
     */
    public static void setIntentDataAndType(Context context,
                                            Intent intent,
                                            String type, File file,
                                            boolean writeAble) {
        if (context != context) {
            Guard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        if (Build.VERSION.SDK_INT >= 24) {
            intent.setDataAndType(getUriForFile(context, file), type);
            // The grant flags only matter for the content Uri, because the receiving app has no
            // direct access to the file behind it.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (writeAble) {
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
        } else {
            intent.setDataAndType(Uri.fromFile(file), type);
        }
    }
}
