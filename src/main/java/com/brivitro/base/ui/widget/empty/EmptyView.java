package com.brivitro.base.ui.widget.empty;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

/**
 * State cover over a list: loading, empty, error (tap to retry) or hidden while the content shows.
 */
public class EmptyView extends FrameLayout {

    private final TextView stateText;
    private OnClickListener retryListener;
    /** Custom error text from setErrorText, or null for the plain one. */
    private String errorText;
    /** The page's own empty view, when showEmpty(view, params) was given one. */
    private View emptyView;

    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        stateText = new TextView(context);
        stateText.setGravity(Gravity.CENTER);
        stateText.setTextColor(0xFF999999);
        addView(stateText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setClickable(true);
    }

    public void setOnRetryClickListener(OnClickListener listener) {
        retryListener = listener;
    }

    private void show(String text, boolean retry) {
        if (emptyView != null) {
            removeView(emptyView);
            emptyView = null;
        }
        stateText.setVisibility(View.VISIBLE);
        stateText.setText(text);
        setOnClickListener(retry && retryListener != null ? retryListener : null);
        setVisibility(View.VISIBLE);
    }

    public void showLoading() {
        show("加载中…", false);
    }

    public void showEmpty() {
        show("暂无数据", false);
    }

    /** Shows the page's own empty view (laid out with params) in place of the plain text. */
    public void showEmpty(View view, ViewGroup.LayoutParams params) {
        if (emptyView != null) {
            removeView(emptyView);
        }
        emptyView = view;
        stateText.setVisibility(View.GONE);
        addView(view, params);
        setOnClickListener(null);
        setVisibility(View.VISIBLE);
    }

    /** The view given to showEmpty(view, params), or null. */
    public View getEmptyView() {
        return emptyView;
    }

    public void showError() {
        show(errorText != null && !errorText.isEmpty() ? errorText : "加载失败，点击重试", true);
    }

    public void showContent() {
        setVisibility(View.GONE);
    }

    /** Hides the cover (the content shows). */
    public void hide() {
        setVisibility(View.GONE);
    }

    /** The text of the error state; the plain one when text is empty. */
    public void setErrorText(String text) {
        errorText = text;
        if (text != null && !text.isEmpty()) stateText.setText(text);
    }
}
