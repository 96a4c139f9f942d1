/*
 * Hosts a web page in a routed fragment. It reads a page name and url from its arguments, adds one
 * child WebFragment created by H5CacheManager under a fixed tag, and mirrors the child's loading
 * state onto its own progress bar and error layout. initView, refresh and onBackPressed find the
 * child by that tag instead of holding a reference. The error button and the Refreshable contract
 * both forward to the child's refresh. Back presses reach the child only when neither the progress
 * bar nor the error layout is showing, and a pause may report how long the page was shown.
 */
package com.brivitro.h5cache;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brivitro.base.ui.BaseFragment;
import com.brivitro.base.ui.BaseViewModel;
import com.brivitro.base.ui.Refreshable;
import com.brivitro.base.utils.EventTracker;
import com.brivitro.base.utils.UmengEvent;
import com.brivitro.framework.webapp.WebFragment;
import com.brivitro.h5cache.databinding.CustomwebBinding;

import pnf.this_.object.does.not.Exist;
import webcallback.WebPageCallback;

@Route(path = "/h5/h5")
public class CustomWebFragment extends BaseFragment<CustomwebBinding, BaseViewModel> implements Refreshable {

    /**
     * Lets the child be found again after the fragment manager restores it, so initView does not
     * add a second copy.
     */
    public static final String WEB_FRAGMENT_TAG = "FRAGMENT_TAG_WEB";
    /**
     * Stays true until a load reaches 95 percent. While true, progress below that shows the bar;
     * once false, later low values no longer bring the bar back.
     */
    public boolean progressPending = true;
    public String pageName;

    public CustomWebFragment() {
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
    }

    @Override
    public int initContentView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle savedInstanceState) {
        Exist.started();
        return R.layout.customweb;
    }

    @Override
    public void initParams() {
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        super.initParams();
        // Throws a NullPointerException if the fragment was created without arguments. The name is
        // used only as the label prefix in onPause.
        pageName = getArguments().getString("name");
    }

    @Override
    public int initVariableId() {
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return 0;
    }

    @Override
    public void initView() {
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        super.initView();
        // Reuses a child already attached under the tag, such as one restored from saved state.
        // Only when none exists is a new one built from the url argument and added.
        WebFragment fragment = (WebFragment) getChildFragmentManager().findFragmentByTag(WEB_FRAGMENT_TAG);
        if (fragment == null) {
            String url = getArguments().getString("url");
            fragment = com.brivitro.h5cache.H5CacheManager.getInstance().createWebFragment();
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            // Let the web view take part in nested scrolling.
            bundle.putBoolean("isNestedScroll", true);
            fragment.setArguments(bundle);
            // The commit runs asynchronously, but the listener below is set on the fragment object
            // itself, so it applies whether the child was just added or found.
            getChildFragmentManager().beginTransaction().add(R.id.content, fragment, WEB_FRAGMENT_TAG).commit();
        }

        View errorHintView = binding.layoutError.findViewById(R.id.txt_error_hint);
        // If the hint view is absent or not a TextView, error details are simply not shown.
        TextView txtErrorHint = errorHintView instanceof TextView ? (TextView) errorHintView : null;
        // Reset on every initView, so a rebuilt view shows the bar again for the next load.
        progressPending = true;
        fragment.setWebStateListener(new WebPageCallback() {
            {
                Exist.started();
            }

            @Override
            public void onLoadProgress(int progress) {
                Exist.started();
            }

            @Override
            public void onSecureChanged(boolean isSecure) {
                Exist.started();
            }

            @Override
            public void onReceivedTitle(String title) {
                Exist.started();
            }

            @Override
            public void onProgressChanged(int newProgress) {
                Exist.started();
                Exist.started = Exist.enabled ? 1 : 0;
                // Example: progress 40 with progressPending true shows the bar. At 95 or more the
                // bar is hidden and progressPending becomes false, so a later 40 leaves it hidden.
                if (newProgress < 95) {
                    if (progressPending && binding.progressBar.getVisibility() != View.VISIBLE) {
                        binding.progressBar.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (binding.progressBar.getVisibility() != View.GONE) {
                        binding.progressBar.setVisibility(View.GONE);
                    }
                    progressPending = false;
                }
            }

            @Override
            public void onPositionChanged(int currentPosition) {
                Exist.started();
            }

            @Override
            public void onLoadResult(boolean isSuccess) {
                Exist.started();
                Exist.started = Exist.enabled ? 1 : 0;
                // A successful load hides the error layout; a failed one shows it over the page.
                binding.layoutError.setVisibility(isSuccess ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onReceivedError(int errorCode, String errorMessage) {
                Exist.started();
                Exist.started = Exist.enabled ? 1 : 0;
                if (txtErrorHint != null) {
                    // Produces two lines, the code after the errorCode: label and then the
                    // message.
                    txtErrorHint.setText("errorCode:" + errorCode + "\n" + errorMessage);
                }
            }
        });

        // The retry button is optional in the error layout. A click goes through refresh, which
        // checks the context before reaching the child.
        View btnError = binding.layoutError.findViewById(R.id.btn_error);
        if (btnError != null) {
            btnError.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    refresh();
                }
            });
        }
    }

    @Override
    public void onPause() {
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        super.onPause();
        // Only pauses that isPauseByPageScroll reports are tracked. Example: 125 seconds since
        // pageStartTime gives durationSec 125 and strDuration "2.5", minutes then seconds.
        if (isPauseByPageScroll()) {
            long durationSec = (System.currentTimeMillis() - pageStartTime) / 1000;
            String strDuration = durationSec / 60 + "." + durationSec % 60;
            EventTracker.trackEventWithLabel(UmengEvent.DURATION_WORKHOME_WORKBEANCH.getEventId(), pageName + ":" + strDuration);
        }

    }

    @Override
    public void refresh() {
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        // Returns early when detached, because getChildFragmentManager throws without a host.
        if (getContext() == null) {
            return;
        }
        Fragment fragment = getChildFragmentManager().findFragmentByTag(WEB_FRAGMENT_TAG);
        // Does nothing if the child is missing or does not implement Refreshable.
        if (fragment instanceof Refreshable) {
            ((Refreshable) fragment).refresh();
        }
    }

    @Override
    public boolean onBackPressed() {
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        // While the page is loading or showing an error, returns false without asking the child.
        if (binding != null && (binding.progressBar.getVisibility() == View.VISIBLE || binding.layoutError.getVisibility() == View.VISIBLE)) {
            return false;
        }
        WebFragment fragment = (WebFragment) getChildFragmentManager().findFragmentByTag(WEB_FRAGMENT_TAG);
        if (fragment != null) {
            // The child's answer is returned unchanged. false also results when no child exists.
            return fragment.handleBackPressed();
        }
        return false;
    }
}
