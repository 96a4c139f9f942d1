/*
 * Implements the routed IM service, which turns dispatched chat actions into navigation: meetings,
 * user pages, announcements, links, image and video previews, cloud files, help and chat pages.
 * Most handlers read a link and a weakly held context out of a DispatcherData and pass them to a
 * URL opener, a router or MMPreviewActivity. The network-backed handlers call ApiClient and unwrap
 * the response with ResponseTransformer. They then switch to the main thread before opening the
 * result. loadRemoteContent fires the data's optional callback onStart before its request, and
 * both key loaders fire onFinish once the stream ends.
 */
package com.brivitro.chat.impl;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;

import json.JsonUtils;

import logging.ChatServiceLog;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.brivitro.base.ui.ImagePreviewBean;
import com.brivitro.base.ui.PreviewBean;
import com.brivitro.base.utils.ConfigStore;
import com.brivitro.base.utils.ToastUtils;
import com.brivitro.chat.R;
import com.brivitro.chat.chat.conversation.preview.MMPreviewActivity;
import com.brivitro.chat.media.meeting.MeetingActivity;
import com.brivitro.framework.dispatcher.bean.DispatcherData;
import com.brivitro.framework.dispatcher.bean.ImageDispatcherData;
import com.brivitro.framework.dispatcher.bean.VideoDispatcherData;
import com.brivitro.framework.service.IMModelService;
import com.brivitro.framework.zrn.ZRNRouter;
import com.brivitro.h5cache.H5CacheManager;
import com.brivitro.im.message.ImageMessageContent;
import com.brivitro.cloud.preview.VideoMessageContent;
import com.brivitro.router.ZRouter;
import com.brivitro.zbox.module.common.im.ZBoxImManager;
import com.brivitro.zbox.sso.ResponseTransformer;
import com.brivitro.cloud.bean.CloudFileBean;
import com.brivitro.zbox.sso.network.ApiClient;

import webview.WebLauncher;

import web.UrlOpener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;


import vg.UrlParamUtil;

import org.jetbrains.annotations.NotNull;

import logging.Logger2;

import ping.PingTypeClickListener;

import rx.RxSchedulers;

import io.reactivex.functions.Consumer;

import task.PingTypeTask;

@Route(path = "/im/im_service")
public class IMModelImpl implements IMModelService {

    public static final String TAG = "IMModelImpl";

    public Context context;

    @Override
    public String getModelTag() {
        // Most logs here use this "<IM>IMModelImpl" tag; jumpToCallPhonePage and openLink log with
        // the bare TAG instead.
        return "<IM>" + TAG;
    }

    @Override
    public void init(Context context) {
        this.context = context;
    }

    @Override
    public void jumpToMeetingPage(WeakReference<Activity> context) {
        ChatServiceLog.info(getModelTag(), "jumpMeetingPage");
        // Passes whatever the weak reference currently holds, which is null once the activity has
        // been collected.
        UrlOpener.open(context.get(), "https://box.example/contact/createMeeting.html");
    }

    @Override
    public void jumpToUserPage(String name) {
        // The name is concatenated as the userId query value without any encoding.
        ZRouter.open("https://h5.example/user/index.htm?userId=" + name);
    }


    @SuppressLint("CheckResult")
    @Override
    public void jumpToCallPhonePage(WeakReference<Activity> context, String phone) {
        ChatServiceLog.debug(TAG, "jumpCallPhonePage is run");
        // The user lookup finishes later, so the activity is read from the weak reference only
        // inside the callback, and the method returns quietly if the activity is gone by then.
        ZBoxImManager.INSTANCE.getUserInfo(phone, (entry, e) -> {
            if (entry != null) {
                Activity activity = context.get();
                if (activity == null) {
                    return null;
                }
                Intent intent = new Intent(activity, MeetingActivity.class);
                Bundle bundle = new Bundle();
                // The found user is serialized to JSON and passed to MeetingActivity under the
                // "userInfo" extra.
                bundle.putString("userInfo", JsonUtils.toJson(entry));
                intent.putExtras(bundle);
                activity.startActivity(intent);
            } else {
                // No user came back; the error argument e is not inspected, and a fixed message is
                // toasted instead.
                ToastUtils.show("\u8bf7\u7a0d\u540e\u91cd\u8bd5\uff01");
            }
            return null;
        });
    }

    @Override
    public void openAnnouncement(DispatcherData data) {
        // Only links containing the announcement-detail prefix, which ends in "&id=", are
        // rewritten; every other link opens unchanged.
        if (!TextUtils.isEmpty(data.getLink()) && data.getLink()
                .contains("https://lego.example/ZTPGroupAnnouncement/index.js?moduleName=AnnouncementDetail&id=")) {
            // prefix is everything before the first "&" and query is everything after it, so the
            // module name part is dropped. For example, a link ending
            // "AnnouncementDetail&id=42&x=1" gives query "id=42&x=1", which is appended to the
            // other announcement page.
            String prefix = data.getLink().substring(0, data.getLink().indexOf("&"));
            String query = data.getLink().substring(prefix.length() + 1);
            UrlOpener.open((Activity) data.getContext().get(),
                    "https://rn.example/ztp_group_announcement/index.html?moduleName=AnnouncementDetail&" + query);
        } else {
            UrlOpener.open((Activity) data.getContext().get(), data.getLink());
        }
    }

    @Override
    public void previewImageLink(DispatcherData data) {
        String link = data.getLink();
        View view = data.view;
        // A single link becomes a one-item preview list, opened at index 0 with the tapped view
        // passed along.
        List<PreviewBean> list = new ArrayList<>();
        list.add(new ImagePreviewBean(link));
        MMPreviewActivity.startActivity((Context) data.getContext().get(), view, list, 0);
    }

    @Override
    public void previewImageData(DispatcherData data) {
        MMPreviewActivity.startActivity((Context) data.getContext().get(), data.view, toImagePreviewList(data), 0);
    }


    /**
     * Re-reads the dispatched data as ImageDispatcherData through a JSON conversion and copies its
     * fields into one ImageMessageContent. The numeric id becomes a string for the content's id
     * field. If the conversion yields null, an empty list is returned.
     */
    public final List<PreviewBean> toImagePreviewList(DispatcherData data) {
        ImageDispatcherData imageDispatcherData = JsonUtils.convert(data, ImageDispatcherData.class);
        List<PreviewBean> imagePreviewBeans = new ArrayList<>();
        if (imageDispatcherData == null) {
            return imagePreviewBeans;
        }
        ImageMessageContent imageMessageContent = new ImageMessageContent();
        imageMessageContent.id = String.valueOf(imageDispatcherData.getId());
        imageMessageContent.name = imageDispatcherData.getName();
        imageMessageContent.editor = imageDispatcherData.isEditor();
        imageMessageContent.height = imageDispatcherData.getHeight();
        imageMessageContent.localPath = imageDispatcherData.getLocalPath();
        imageMessageContent.size = imageDispatcherData.getSize();
        imageMessageContent.md5 = imageDispatcherData.getMd5();
        imageMessageContent.width = imageDispatcherData.getWidth();
        imageMessageContent.preview = imageDispatcherData.isPreview();
        imagePreviewBeans.add(imageMessageContent);
        return imagePreviewBeans;
    }

    @Override
    public void previewVideoData(DispatcherData data) {
        // Inflates a detached video message layout (no parent) and passes it to the preview in
        // place of data.view.
        View thumbView = LayoutInflater.from((Context) data.getContext().get()).inflate(R.layout.msg_type_video, null);
        MMPreviewActivity.startActivity((Context) data.getContext().get(), thumbView, toVideoPreviewList(data), 0);
    }

    /**
     * Same conversion as toImagePreviewList, but for video. It also copies duration, cover URL and
     * video type, and returns an empty list when the conversion yields null.
     */
    public final List<PreviewBean> toVideoPreviewList(DispatcherData data) {
        VideoDispatcherData videoData = JsonUtils.convert(data, VideoDispatcherData.class);
        List<PreviewBean> videoPreviewBeans = new ArrayList<>();
        if (videoData == null) {
            return videoPreviewBeans;
        }
        VideoMessageContent videoMessageContent = new VideoMessageContent();
        videoMessageContent.id = String.valueOf(videoData.getId());
        videoMessageContent.name = videoData.getName();
        videoMessageContent.duration = videoData.getDuration();
        videoMessageContent.height = videoData.getHeight();
        videoMessageContent.localPath = videoData.getLocalPath();
        videoMessageContent.size = videoData.getSize();
        videoMessageContent.cover_url = videoData.getCoverUrl();
        videoMessageContent.width = videoData.getWidth();
        videoMessageContent.video_type = videoData.getVideoType();
        videoPreviewBeans.add(videoMessageContent);
        return videoPreviewBeans;
    }

    @Override
    public void openLink(DispatcherData data) {
        // Only exact matches, after trimming, of the two guide-page URLs go to the in-app guide
        // route, with type "old" or "new". The "?type=new" link is a separate literal, so it fails
        // the first equality check and reaches the second. All other links fall through.
        if (!TextUtils.isEmpty(data.getLink())
                && data.getLink().trim().equals("https://w3.example/cdn/static/guide/guide.html")) {
            ARouter.getInstance().build("/cdn/static/guide/guide.html").withString("type", "old").navigation();
            return;
        } else if (!TextUtils.isEmpty(data.getLink()) && data.getLink().trim().equals("https://w3.example/cdn/static/guide/guide.html?type=new")) {
            ARouter.getInstance().build("/cdn/static/guide/guide.html").withString("type", "new").navigation();
            return;
        }
        Logger2.info(TAG, " link := " + data.getLink());
        // Links the URL helper classifies as ZRN go to ZRNRouter; everything else opens in a
        // WebLauncher built on the dispatching activity.
        if (UrlParamUtil.INSTANCE.isZrnLink(data.getLink())) {
            ZRNRouter.getInstance().open(data.getLink());
        } else {
            new WebLauncher.Builder((Activity) data.getContext().get())
                    .url(data.getLink())
                    .build()
                    .show();
        }
    }

    @Override
    public void handleResource(DispatcherData data) {
        handleResourceRequest(data.getResourceId(), data);
    }

    @SuppressLint("CheckResult")
    @Override
    public void loadRemoteContent(@NotNull DispatcherData data) {
        // onStart fires before the key request, and the doFinally step fires onFinish after
        // success, error or disposal, so a caller's start and finish notifications stay paired.
        notifyCallbackStart(data);
        // fetchKey supplies the value appended as key=. On success openPersonalPage builds and
        // opens the link; on failure ContentErrorHandler logs the link and toasts the message. The
        // subscription is not kept, hence the CheckResult suppression.
        ApiClient.getInstance().fetchKey()
                .compose(ResponseTransformer.transformer())
                .observeOn(RxSchedulers.mainThread())
                .doFinally(() -> finishCallback(data))
                .subscribe(userId -> openPersonalPage(data, userId), new ContentErrorHandler(this, data));
    }

    @SuppressLint("CheckResult")
    @Override
    public void loadRemoteInfo(DispatcherData data) {

        // Same key flow as loadRemoteContent, but it sends no onStart and opens the link without
        // title or avatar. Its error handler does not log the link.
        ApiClient.getInstance().fetchKey()
                .compose(ResponseTransformer.transformer())
                .observeOn(RxSchedulers.mainThread())
                .doFinally(() -> notifyFinish(data))
                .subscribe(userId -> openPersonalTab(data, userId), new InfoErrorHandler(this));
    }

    private void finishCallback(DispatcherData data) {
        notifyCallbackFinish(data);
    }

    private void notifyFinish(DispatcherData data) {
        notifyCallbackFinish(data);
    }

    /**
     * Data without a callback is skipped; both finishCallback and notifyFinish route here.
     */
    public final void notifyCallbackFinish(DispatcherData data) {
        if (data.getCallBack() == null) {
            return;
        }
        data.getCallBack().onFinish();
    }

    public final void notifyCallbackStart(DispatcherData data) {
        if (data.getCallBack() == null) {
            return;
        }
        data.getCallBack().onStart();
    }

    @SuppressLint("CheckResult")
    public final void handleResourceRequest(String resourceId, DispatcherData data) {
        // Type 1 fetches a cloud folder and opens the file list, type 0 fetches a single file and
        // opens its preview, and any other type makes no request. resourceId must parse as a long:
        // "123" works, while "" throws NumberFormatException before any request. Request failures
        // only toast the error message.
        if (data.getType() == 1) {
            // 云盘
            ApiClient.getInstance().getCloudFolder(Long.parseLong(resourceId))
                    .compose(ResponseTransformer.transformer())
                    .observeOn(RxSchedulers.mainThread())
                    .subscribe(bean -> openCloudFileList(bean), e -> ToastUtils.show(e.getMessage()));
        } else if (data.getType() == 0) {
            // 消息
            ApiClient.getInstance().getCloudFile(Long.parseLong(resourceId))
                    .compose(ResponseTransformer.transformer())
                    .observeOn(RxSchedulers.mainThread())
                    .subscribe(bean -> openCloudFilePreview(data, bean), e -> ToastUtils.show(e.getMessage()));
        }
    }


    @Override
    public void openHelpCenter() {
        String url = ConfigStore.INSTANCE.getHelpCenterUrl();
        // An empty or unset configured URL means there is nothing to open, so the method returns
        // silently.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ZRouter.open(url);
    }

    @Override
    public void jumpToPageForMessage(PingTypeClickListener listener) {
        ChatServiceLog.info(getModelTag(), "jumpPingTypePage");
        // Item clicks from the task reach the listener through the onItemClick method reference.
        new PingTypeTask(-1, listener::onItemClick).start();
    }

    @Override
    public void openChatPage(@Nullable String chatID, @Nullable Integer chatType) {
        String url = ConfigStore.INSTANCE.getChatUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The query is added only when both values are present, and always starts with "?". For
        // example, chatID "c9" and chatType 2 give url + "?chat_id=c9&chat_type=2"; if either is
        // null, the bare URL opens.
        if (chatID == null || chatType == null) {
            ZRouter.open(url);
        } else {
            ZRouter.open(url + "?chat_id=" + chatID + "&chat_type=" + chatType);
        }
    }

    private void openPersonalPage(DispatcherData data, String userId) {

        // Opens the personal link along with the title, target name and avatar taken from the
        // data.
        H5CacheManager.getInstance().openWithInfo(
                buildPersonalLink(data, userId),
                data.getTitle(),
                data.getTargetName(),
                data.getAvatar()
        );
    }

    private void openPersonalTab(DispatcherData data, String userId) {
        H5CacheManager.getInstance().open(
                buildPersonalLink(data, userId)
        );
    }

    private static void openCloudFileList(CloudFileBean cloudFileBean) {
        Bundle bundle = new Bundle();
        // The whole bean goes to the cloud file list route as a Serializable extra under
        // "CLOUD_FILE_BEAN".
        bundle.putSerializable("CLOUD_FILE_BEAN", cloudFileBean);
        ARouter.getInstance().build("/mycloud/CloudFileListActivity")
                .with(bundle)
                .navigation();
    }

    private static void openCloudFilePreview(DispatcherData data, CloudFileBean cloudFileBean) {
        // A file without a document URL opens the in-app preview route, which receives the chat id
        // and type both as their own extras and inside a JSON "content" string next to the
        // resource id. A file with a document URL opens that URL directly. getDocUrl must not
        // return null, since isEmpty is called on it.
        if (cloudFileBean.getDocUrl().isEmpty()) {
            Map<String, Object> content = new HashMap<>();
            content.put("resourceId", String.valueOf(cloudFileBean.getId()));
            content.put("chatId", data.getChatId());
            content.put("chatType", data.getChatType());
            ARouter.getInstance().build("/mycloud/PreviewActivity")
                    .withString("chatId", data.getChatId())
                    .withString("chatType", data.getChatType())
                    .withSerializable("CLOUD_ONLINE_PREVIEW_BEAN_CLOUD", cloudFileBean)
                    .withString("content", JsonUtils.toJson(content))
                    .navigation();

        } else {
            ZRouter.open(cloudFileBean.getDocUrl());
        }
    }

    @Override
    public void jumpToEmptyPage(WeakReference<Activity> context, String field) {
    }

    /**
     * Appends key=userId with "?" when the link has no query yet, otherwise with "&". For example,
     * "a.htm" and "7" give "a.htm?key=7", and "a.htm?x=1" gives "a.htm?x=1&key=7". An empty link
     * logs a warning and returns null.
     */
    public final String buildPersonalLink(DispatcherData data, String userId) {
        if (TextUtils.isEmpty(data.getLink())) {
            ChatServiceLog.warn(getModelTag(), "jumpPersonalPage");
            return null;
        }
        String mark = "?";
        if (data.getLink().contains(mark)) {
            mark = "&";
        }

        return data.getLink() + mark + "key=" + userId;
    }

    /** A person's page could not be opened (its key was not had): logged, and the reason is shown. */
    static class ContentErrorHandler implements Consumer<Throwable> {

        /**
         * owner supplies the log tag and data supplies the link named in the warning.
         */
        private final IMModelImpl owner;
        private final DispatcherData data;

        ContentErrorHandler(IMModelImpl owner, DispatcherData data) {
            this.owner = owner;
            this.data = data;
        }

        @Override
        public void accept(Throwable throwable) {
            ChatServiceLog.warn(owner.getModelTag(), "loadRemoteContent failed, link := " + data.getLink(), throwable.getMessage());
            ToastUtils.show(throwable.getMessage());
        }
    }

    /** A person's tab could not be opened (its key was not had): logged, and the reason is shown. */
    static class InfoErrorHandler implements Consumer<Throwable> {

        /**
         * Held only so the warning can use the owner's log tag.
         */
        private final IMModelImpl owner;

        InfoErrorHandler(IMModelImpl owner) {
            this.owner = owner;
        }

        @Override
        public void accept(Throwable throwable) {
            ChatServiceLog.warn(owner.getModelTag(), "loadRemoteInfo failed", throwable.getMessage());
            ToastUtils.show(throwable.getMessage());
        }
    }
}
