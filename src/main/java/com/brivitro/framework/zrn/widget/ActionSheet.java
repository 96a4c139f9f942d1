package com.brivitro.framework.zrn.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The sheet of actions that slides up from the bottom of a React Native page: an optional title and one row per
 * action. Tapping a row closes the sheet and reports the action and its position.
 */
public class ActionSheet extends PopupWindow {

    /** One action as the page sends it ({"title": ...}). */
    public static class Item {
        public String title;
    }

    public interface OnActionClickListener {
        void onActionClick(Item item, int position);
    }

    private final Context context;
    private final LinearLayout content;
    private String title;
    private List<Item> actions = new ArrayList<>();
    private OnActionClickListener listener;

    public ActionSheet(Context context) {
        super(context);
        this.context = context;
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public ActionSheet setTitle(String title) {
        this.title = title;
        return this;
    }

    public ActionSheet setActions(List<Item> actions) {
        this.actions = actions;
        return this;
    }

    public ActionSheet setOnActionClickListener(OnActionClickListener listener) {
        this.listener = listener;
        return this;
    }

    /** Shows the sheet at the bottom of the activity it was made with. */
    public void show() {
        showIn(((Activity) context).getWindow().getDecorView());
    }

    /** Shows the sheet at the bottom of the window [parent] is in. */
    public void showIn(View parent) {
        content.removeAllViews();
        if (!TextUtils.isEmpty(title)) {
            TextView titleView = row(title);
            titleView.setTextColor(Color.GRAY);
            content.addView(titleView);
        }
        for (int i = 0; i < actions.size(); i++) {
            final Item item = actions.get(i);
            final int position = i;
            TextView row = row(item.title);
            row.setOnClickListener(v -> {
                dismiss();
                if (listener != null) {
                    listener.onActionClick(item, position);
                }
            });
            content.addView(row);
        }
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    private TextView row(String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.BLACK);
        view.setTextSize(16);
        view.setGravity(Gravity.CENTER);
        int padding = (int) (14 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }
}
