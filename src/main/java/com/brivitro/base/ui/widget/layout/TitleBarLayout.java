package com.brivitro.base.ui.widget.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivitro.zbox.R;

/**
 * A page's title bar: a back button on the left, the title, and on the right a text and/or an image button.
 * The title, the right text and the right image may be given in the layout (barTitle, barRightText, barRightImage);
 * the right text shows only when it has text, the right image only when it has one.
 */
public class TitleBarLayout extends LinearLayout {
    private final TextView leftView;
    private final TextView titleView;
    private final TextView rightTextView;
    private final ImageView rightImageView;

    /** Shows or hides the right image (View.VISIBLE, GONE...). */
    public void setRightImageViewVisible(int visibility) {
        rightImageView.setVisibility(visibility);
    }

    /** Shows or hides the right side of the bar (its text and image). */
    public void setRightVisible(int visibility) {
        rightTextView.setVisibility(visibility);
        rightImageView.setVisibility(visibility);
    }

    public TitleBarLayout(Context context) {
        this(context, null);
    }

    public TitleBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        leftView = text(context, "返回", 0);
        titleView = text(context, null, 1);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(17);
        rightTextView = text(context, null, 0);
        rightTextView.setTextColor(Color.parseColor("#1F6FEB"));
        rightImageView = new ImageView(context);
        rightImageView.setVisibility(GONE);
        addView(leftView);
        addView(titleView);
        addView(rightTextView);
        addView(rightImageView);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleBarLayout);
            setTitle(a.getString(R.styleable.TitleBarLayout_barTitle));
            setRightText(a.getString(R.styleable.TitleBarLayout_barRightText));
            int rightImage = a.getResourceId(R.styleable.TitleBarLayout_barRightImage, 0);
            if (rightImage != 0) setRightImage(rightImage);
            a.recycle();
        }
        setRightTextViewVisible(!TextUtils.isEmpty(rightTextView.getText()));
    }

    private static TextView text(Context context, String value, float weight) {
        TextView view = new TextView(context);
        view.setText(value);
        view.setTextColor(Color.parseColor("#333333"));
        view.setLayoutParams(new LayoutParams(weight == 0 ? LayoutParams.WRAP_CONTENT : 0, LayoutParams.WRAP_CONTENT, weight));
        return view;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setLeftClickListener(View.OnClickListener listener) {
        leftView.setOnClickListener(listener);
    }

    public void setRightText(String text) {
        rightTextView.setText(text);
        setRightTextViewVisible(!TextUtils.isEmpty(text));
    }

    public void setRightTextViewVisible(boolean visible) {
        rightTextView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setRightTextClickListener(View.OnClickListener listener) {
        rightTextView.setOnClickListener(listener);
    }

    public void setRightImage(int resId) {
        rightImageView.setImageResource(resId);
        rightImageView.setVisibility(VISIBLE);
    }

    public void setRightImageClickListener(View.OnClickListener listener) {
        rightImageView.setOnClickListener(listener);
    }
}
