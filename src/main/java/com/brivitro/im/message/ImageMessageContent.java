/*
 * Image message content that also serves as a preview item, always of image type and with no video
 * info. Its server resource id and file name give the cloud id and the suffix. loadDownloadUrl
 * settles the handler once, either from the local file or from the download address the server
 * returns.
 */
package com.brivitro.im.message;

import android.text.TextUtils;

import com.brivitro.base.ui.PreviewBean;
import com.brivitro.cloud.core.api.ZboxCloudApiService;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import evvirel.commons.mvvm.ActionHandler;
import json.JsonUtils;

/** An image message's content, also an image to preview: its local copy, else its file on the server (id). */
public class ImageMessageContent implements PreviewBean {
    public String id;
    public String name;
    public boolean editor;
    public int width;
    public int height;
    public String localPath;
    public long size;
    public String md5;
    public boolean preview;

    @Override
    public PreviewType getPreviewType() {
        return PreviewType.IMAGE;
    }

    @Override
    public VideoInfo getVideoInfo() {
        return null;
    }

    @Override
    public String getCloudResourceId() {
        return id;
    }

    @Override
    public String getFileSuffix() {
        // An empty name or one with no dot gives an empty suffix; "photo.v2.png" gives "png", cut
        // after the last dot.
        if (TextUtils.isEmpty(name) || name.lastIndexOf('.') < 0) {
            return "";
        }
        return name.substring(name.lastIndexOf('.') + 1);
    }

    /** The local copy when it is there, else the file's download address, asked of the server. */
    @Override
    public void loadDownloadUrl(ActionHandler<String> handler) {
        // With no id, or with a local file that exists, localPath goes to the handler as it stands
        // and no request is made.
        if (TextUtils.isEmpty(id) || (!TextUtils.isEmpty(localPath) && new File(localPath).isFile())) {
            handler.setOnceSuccess(localPath);
            return;
        }
        Map<String, Object> query = new HashMap<>();
        query.put("resourceId", id);
        ZboxCloudApiService.INSTANCE.get("file/download-url", query, data -> {
            com.brivitro.file.bean.PreviewBean.DataBean bean = JsonUtils.fromJson(data, com.brivitro.file.bean.PreviewBean.DataBean.class);
            // A reply that does not parse into the bean gives a null address.
            handler.setOnceSuccess(bean == null ? null : bean.getUrl());
            return kotlin.Unit.INSTANCE;
        }, e -> {
            handler.setOnceError(e);
            return kotlin.Unit.INSTANCE;
        });
    }
}
