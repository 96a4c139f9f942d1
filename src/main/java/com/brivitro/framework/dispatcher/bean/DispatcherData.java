package com.brivitro.framework.dispatcher.bean;

import android.view.View;

import java.lang.ref.WeakReference;

/**
 * What a page hands the IM module to open (a link, a resource, a person's page...): the page's context and view,
 * the target and how the request is reported back (callBack).
 */
public class DispatcherData {

    /** Told when a request the module makes for this data starts and ends. */
    public interface CallBack {
        void onStart();

        void onFinish();
    }

    public WeakReference<?> context;
    public View view;
    public String link;
    public String resourceId;
    /** The kind of resource: 0 a file sent in a message, 1 a cloud folder. */
    public int type;
    public String chatId;
    public String chatType;
    public String title;
    public String targetName;
    public String avatar;
    public CallBack callBack;

    public WeakReference<?> getContext() {
        return context;
    }

    public String getLink() {
        return link;
    }

    public String getResourceId() {
        return resourceId;
    }

    public int getType() {
        return type;
    }

    public String getChatId() {
        return chatId;
    }

    public String getChatType() {
        return chatType;
    }

    public String getTitle() {
        return title;
    }

    public String getTargetName() {
        return targetName;
    }

    public String getAvatar() {
        return avatar;
    }

    public CallBack getCallBack() {
        return callBack;
    }
}
