/*
 * Builds an ACTION_SEND intent from ShareData and offers it in a chooser. An image goes as a
 * content URI from the app's FileProvider, with read permission granted to the receiver. Any other
 * share type is handled as a video and sent as one line of plain text.
 */
package com.brivitro.base.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.brivitro.base.bean.ShareData;

import java.io.File;

import share.ImageShareObject;
import share.VideoShareObject;

/**
 * Shares an image or a video through the system's share sheet: an image as its file, a video as its name, size and
 * address.
 */
public final class ShareUtils {

    private ShareUtils() {
    }

    public static void share(ShareData data, Activity activity) {
        Intent send = new Intent(Intent.ACTION_SEND);
        if (data.getShareType() == ShareData.ShareType.IMAGE) {
            ImageShareObject image = data.getImageObject();
            // The authority must match a provider declared as the package name plus
            // ".fileprovider", and the file must lie under a path that provider exposes, or
            // getUriForFile throws.
            Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(image.path));
            send.setType("image/*")
                    .putExtra(Intent.EXTRA_STREAM, uri)
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            VideoShareObject video = data.getVideoObject();
            // Example: name "clip", size "3MB" and url "u" give "clip (3MB) u"; with no url, trim
            // removes the trailing space.
            String text = (TextUtils.isEmpty(video.name) ? "" : video.name + " ")
                    + (TextUtils.isEmpty(video.size) ? "" : "(" + video.size + ") ")
                    + (video.url == null ? "" : video.url);
            send.setType("text/plain").putExtra(Intent.EXTRA_TEXT, text.trim());
        }
        activity.startActivity(Intent.createChooser(send, null));
    }
}
