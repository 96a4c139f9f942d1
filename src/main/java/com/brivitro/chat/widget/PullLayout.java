/*
 * Wraps a RecyclerView in a SwipeRefreshLayout and lays a hidden message text over its top, all
 * built in code. A pull hides the message and calls the load listener. The owner must then call
 * stopLoading or showMessage, because only these two end the spinner. A message stays until the
 * next pull or stopLoading.
 */
package com.brivitro.chat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * A list that reloads when pulled down: the pull calls the load listener and shows the spinner until stopLoading; a
 * message (a failed load) is shown over the list until the next load.
 */
public class PullLayout extends FrameLayout {

    /** Called when the list is pulled down to reload. */
    public interface OnLoadListener {
        void onLoad();
    }

    private final SwipeRefreshLayout refreshLayout;
    private final RecyclerView recyclerView;
    private final TextView messageView;

    public PullLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshLayout = new SwipeRefreshLayout(context);
        recyclerView = new RecyclerView(context);
        // The list gets a vertical LinearLayoutManager here, so callers only need to set the
        // adapter.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        refreshLayout.addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(refreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        messageView.setTextColor(0xFF666666);
        messageView.setVisibility(View.GONE);
        // Added after the refresh layout, so it draws above the list. It spans the width at the
        // top and takes only the height of its text.
        addView(messageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setOnLoadListener(OnLoadListener listener) {
        // A new listener replaces the previous one. The message is hidden before onLoad runs, so a
        // load that fails again shows only its new message.
        refreshLayout.setOnRefreshListener(() -> {
            messageView.setVisibility(View.GONE);
            listener.onLoad();
        });
    }

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        recyclerView.setAdapter(adapter);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        recyclerView.addItemDecoration(decoration);
    }

    public void stopLoading() {
        refreshLayout.setRefreshing(false);
        messageView.setVisibility(View.GONE);
    }

    public void showMessage(String message) {
        refreshLayout.setRefreshing(false);
        messageView.setText(message);
        messageView.setVisibility(View.VISIBLE);
    }
}
