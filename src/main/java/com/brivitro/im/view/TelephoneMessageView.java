/*
 * Custom RelativeLayout that shows a video phone icon and, when the icon is tapped, finishes the
 * hosting screen and opens a video call route for the stored contact. Every constructor calls
 * initView, which inflates the layout into this view and attaches a VideoPhoneClickListener. A
 * click reaches startVideoCall through the static dispatchVideoPhoneClick. Only the (context,
 * chatType, contactId) constructor sets the contact fields; the XML constructors leave contactId
 * null and chatType 0, and those values then go into the route as they are.
 */
package com.brivitro.im.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.brivitro.im.R;
import com.brivitro.router.ZRouter;

import util.ViewFinder;

import pnf.this_.object.does.not.Exist;
import pnf.this_.object.does.not.ThisGuard;

import listener.VideoPhoneClickListener;

import util.ActivityFinisher;

public class TelephoneMessageView extends RelativeLayout {

    /**
     * Assigned in initView; null until initView has run.
     */
    public AppCompatImageView videoPhoneView;

    /**
     * Sent as the contactType query value of the call route.
     */
    public int chatType;

    /**
     * Sent as the contactId query value; a null value concatenates as the text null.
     */
    public String contactId;

    public TelephoneMessageView(Context context, int chatType, String contactId) {
        super(context);
        if (this == null) {
            ThisGuard.access$0();
        }
        Exist.started();
        this.chatType = chatType;
        this.contactId = contactId;
        initView();
    }

    public TelephoneMessageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (this == null) {
            ThisGuard.access$0();
        }
        Exist.started();
        initView();
    }

    public TelephoneMessageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (this == null) {
            ThisGuard.access$0();
        }
        Exist.started();
        initView();
    }

    // Entry point used by the video phone click listener.
    public static void dispatchVideoPhoneClick(TelephoneMessageView messageView, View view) {
        if (messageView != messageView) {
            ThisGuard.access$0();
        }
        Exist.started();
        // Gives outside callers a way to reach the private startVideoCall; messageView must be
        // non-null.
        messageView.startVideoCall(view);
    }

    public final void initView() {
        if (this == null) {
            ThisGuard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        // Because this view is passed as the root, the inflated children attach directly to it and
        // the returned view is this layout, so the image is found inside it.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.telephone_message_view_layout, this);
        videoPhoneView = (AppCompatImageView) ViewFinder.findChildView(view, R.id.iv_video_phone);
        videoPhoneView.setOnClickListener(new VideoPhoneClickListener(this));
    }

    private void startVideoCall(View view) {
        if (this == null) {
            ThisGuard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        // The screen is finished only when the context is an Activity; with any other context the
        // route is still opened and nothing is finished.
        if (getContext() instanceof Activity) {
            ActivityFinisher.finish((Activity) getContext());
        }
        // The query is built from the fields; for example, contactId "42" with chatType 1 gives
        // contactId=42&contactType=1.
        ZRouter.open("https://com.brivitro.chat.handler.VideoPhoneHandler?contactId=" + contactId + "&contactType=" + chatType);
    }
}
