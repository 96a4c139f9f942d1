/*
 * Holds one video for the preview pages and works out the address to fetch it from. With a
 * resourceId the address comes from the cloud file/download-url request and reaches the handler
 * asynchronously. With no id the handler gets coverUrl synchronously, so in that case coverUrl
 * carries the video address itself.
 */
package com.brivitro.chat.chat.conversation.preview;

import android.text.TextUtils;

import com.brivitro.base.ui.PreviewBean;
import com.brivitro.cloud.core.api.ZboxCloudApiService;

import java.util.HashMap;
import java.util.Map;

import evvirel.commons.mvvm.ActionHandler;
import json.JsonUtils;

/**
 * A video to preview, opened by a link: its file on the server (resourceId) with its format and cover, or (no id)
 * the video at the address given as cover url.
 */
public class VideoMsgPreviewBean implements PreviewBean {

    private final String resourceId;
    private final String name;
    private final String videoType;
    private final String coverUrl;

    public VideoMsgPreviewBean(String resourceId, String name, String videoType, String coverUrl) {
        this.resourceId = resourceId;
        this.name = name;
        this.videoType = videoType;
        this.coverUrl = coverUrl;
    }

    @Override
    public PreviewType getPreviewType() {
        return PreviewType.VIDEO;
    }

    @Override
    public VideoInfo getVideoInfo() {
        // A new info on each call; url is coverUrl, and fileName is the resourceId, which is null
        // when no id was given.
        VideoInfo info = new VideoInfo();
        info.url = coverUrl;
        info.fileName = resourceId;
        return info;
    }

    @Override
    public String getCloudResourceId() {
        return resourceId;
    }

    @Override
    public String getFileSuffix() {
        return videoType;
    }

    @Override
    public void loadDownloadUrl(ActionHandler<String> handler) {
        // Null or empty id: no request is made, and the handler gets coverUrl at once.
        if (TextUtils.isEmpty(resourceId)) {
            handler.setOnceSuccess(coverUrl);
            return;
        }
        Map<String, Object> query = new HashMap<>();
        query.put("resourceId", resourceId);
        ZboxCloudApiService.INSTANCE.get("file/download-url", query, data -> {
            com.brivitro.file.bean.PreviewBean.DataBean bean = JsonUtils.fromJson(data, com.brivitro.file.bean.PreviewBean.DataBean.class);
            // A body that parses to null is reported as a success with a null url, not as an
            // error.
            handler.setOnceSuccess(bean == null ? null : bean.getUrl());
            // The Kotlin service takes Kotlin function types, so each Java lambda has to return
            // Unit.
            return kotlin.Unit.INSTANCE;
        }, e -> {
            handler.setOnceError(e);
            return kotlin.Unit.INSTANCE;
        });
    }
}
