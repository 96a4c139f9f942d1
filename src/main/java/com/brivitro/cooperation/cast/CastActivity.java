/*
 * Shows a screen with two casting pages in a ViewPager2: position 0 for BJ, backed by CastManager,
 * and position 1 for Maxhub, backed by CastServiceHelper. The title bar follows the current page,
 * and the tab strip is built but hidden. The starting page comes from the intent extra "selected",
 * or else from whichever service is connected; this is chosen both at creation and on every new
 * intent. onStart pulls both services out of background mode, and onStop sends only the connected
 * one back into it, so the two lifecycle methods must stay paired.
 */
package com.brivitro.cooperation.cast;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.material.tabs.TabLayout;
import com.brivitro.base.ui.BaseActivity;
import com.brivitro.base.ui.BaseViewModel;
import com.brivitro.base.utils.ConfigStore;
import com.brivitro.base.utils.EventTracker;
import com.brivitro.base.utils.UmengEvent;
import com.brivitro.cooperation.R;
import com.brivitro.cooperation.databinding.CooperationCastBinding;
import com.brivitro.h5cache.H5CacheManager;
import com.brivitro.ztobase.databinding.GenericTablayoutTabBinding;

import logging.AppLogger;

import pnf.this_.object.does.not.CommonGuard;
import pnf.this_.object.does.not.Exist;

import evvirel.commons.ui.recyclerview.RecyclerViewTouchBetter;

@Route(path = "/cooperation/cast")
public class CastActivity extends BaseActivity<CooperationCastBinding, BaseViewModel> {

    public CastActivity() {
        super();
        if (this == null) {
            CommonGuard.access$0();
        }
        Exist.started();
    }

    /**
     * 初始化content view
     *
     * @param savedInstanceState savedInstanceState
     * @return 视图id
     */
    @Override
    public int initContentView(Bundle savedInstanceState) {
        if (this == null) {
            CommonGuard.access$0();
        }
        Exist.started();
        return R.layout.cooperation_cast;
    }

    /**
     * 初始化VariableId
     *
     * @return VariableId
     */
    @Override
    public int initVariableId() {
        if (this == null) {
            CommonGuard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return 0;
    }


    @Override
    public void initData() {
        if (this == null) {
            CommonGuard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        super.initData();
        // The init call is timed with wall-clock millis. For example, t1 = 1000 and t2 = 1045 logs
        // "cost 45ms".
        long t1 = System.currentTimeMillis();
        CastManager.init(this.getApplication());
        long t2 = System.currentTimeMillis();
        AppLogger.INSTANCE.info("CastActivity initData called and BJCastManager.init cost " + (t2 - t1) + "ms");
    }

    /**
     * 初始化界面UI
     */
    @Override
    public void initView() {
        if (this == null) {
            CommonGuard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        super.initView();
        binding.titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        binding.titleBar.setTitle(getString(R.string.cooperation_cast_type_bj));

        // The help link comes from config key "touping_help". If it is null or empty,
        // setRightImage(0) clears the icon and no click listener is attached, so there is no help
        // entry point.
        String helpUrl = ConfigStore.INSTANCE.getString("touping_help");
        if (TextUtils.isEmpty(helpUrl)) {
            binding.titleBar.setRightImage(0);
        } else {
            binding.titleBar.setRightImage(R.mipmap.cooperation_cast_help_icon);
            // The lambda captures helpUrl as read during initView, so later config changes do not
            // reach this listener.
            binding.titleBar.setRightImageClickListener(v -> showHelp(helpUrl, v));
        }

        // The tabs are added in the same order as the adapter pages, so tab index and page index
        // match: 0 is BJ and 1 is Maxhub.
        GenericTablayoutTabBinding bjTab = GenericTablayoutTabBinding.inflate(getLayoutInflater());
        bjTab.tabText.setText(R.string.cooperation_cast_type_bj);
        GenericTablayoutTabBinding maxhubTab = GenericTablayoutTabBinding.inflate(getLayoutInflater());
        maxhubTab.tabText.setText(R.string.cooperation_cast_type_maxhub);
        binding.tabLayout.addTab(binding.tabLayout.newTab().setCustomView(bjTab.getRoot()));
        binding.tabLayout.addTab(binding.tabLayout.newTab().setCustomView(maxhubTab.getRoot()));
        // The tab strip is hidden, so users switch pages by swiping. The tab listener still maps
        // any selected tab position to the same pager page.
        binding.tabLayout.setVisibility(View.GONE);
        // getChildAt(0) assumes ViewPager2's first child is its internal RecyclerView. The same
        // cast is repeated below to set the cache size.
        RecyclerViewTouchBetter.Companion.fix((RecyclerView) binding.viewPager.getChildAt(0));
        CastPagerAdapter adapter = new CastPagerAdapter(this);
        binding.viewPager.setAdapter(adapter);
        // keep every page alive while switching
        ((RecyclerView) binding.viewPager.getChildAt(0)).setItemViewCacheSize(adapter.getItemCount());
        binding.viewPager.registerOnPageChangeCallback(new PageChangeCallback());
        binding.tabLayout.addOnTabSelectedListener(new TabSelectedListener());
        // This runs last, after the adapter is attached, so setCurrentItem has pages to move to.
        selectTab(getIntent());
    }

    /**
     * Records the help-click event before opening the URL, with the localized help title, through
     * H5CacheManager.
     */
    private void showHelp(String url, View v) {
        if (this == null) {
            CommonGuard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        EventTracker.trackEvent(UmengEvent.CLICK_SCREENMIRROR_HELP);
        H5CacheManager.getInstance().openUrl(CastActivity.this, getString(R.string.cooperation_cast_help_title), url);
    }

    /**
     * Position 0 yields a new BjFragment and any other position yields a MaxhubFragment. Since
     * getItemCount is 2, only positions 0 and 1 ever reach createFragment.
     */
    private class CastPagerAdapter extends FragmentStateAdapter {
        CastPagerAdapter(FragmentActivity fa) {
            super(fa);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            Fragment fragment;
            if (position == 0) {
                fragment = new BjFragment();
            } else {
                fragment = new MaxhubFragment();
            }
            return fragment;
        }

        @Override
        public int getItemCount() {
            // This count also sets the RecyclerView item cache size in initView. If a page is
            // added, createFragment, the tabs and the title mapping must grow with it.
            return 2;
        }
    }

    /**
     * Runs for both swipes and programmatic setCurrentItem calls, so the title stays correct even
     * while the tabs are hidden. Position 0 shows the BJ title and anything else shows Maxhub.
     */
    private class PageChangeCallback extends ViewPager2.OnPageChangeCallback {
        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            binding.titleBar.setTitle(position == 0 ? getString(R.string.cooperation_cast_type_bj) : getString(R.string.cooperation_cast_type_maxhub));
        }
    }

    private class TabSelectedListener implements TabLayout.OnTabSelectedListener {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // The page callback sets the same title again after this jump. The duplicate title
            // update is harmless because both use the same mapping.
            binding.viewPager.setCurrentItem(tab.getPosition());
            if (tab.getPosition() == 0) {
                binding.titleBar.setTitle(getString(R.string.cooperation_cast_type_bj));
            } else {
                binding.titleBar.setTitle(getString(R.string.cooperation_cast_type_maxhub));
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }
    }

    /**
     * The intent must not be null, since getStringExtra is called on it directly. An explicit "0"
     * or "1" wins. Otherwise a connected BJ session selects page 0, then a connected Maxhub
     * session selects page 1. With neither connected, the pager stays where it is, which is page 0
     * on first launch.
     */
    public final void selectTab(Intent intent) {
        if (this == null) {
            CommonGuard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        String type = intent.getStringExtra("selected");
        if ("0".equals(type)) {
            binding.viewPager.setCurrentItem(0);
        } else if ("1".equals(type)) {
            binding.viewPager.setCurrentItem(1);
        } else {
            // BJ is checked first, so if both services report connected, page 0 is chosen.
            if (CastManager.isConnected()) {
                binding.viewPager.setCurrentItem(0);
            } else if (CastServiceHelper.isConnected()) {
                binding.viewPager.setCurrentItem(1);
            }
        }
    }

    @Override
    public void onStart() {
        if (this == null) {
            CommonGuard.access$0();
        }
        Exist.started();
        super.onStart();
        //BJ
        CastManager.stopBackground();
        CastManager.detachBackground(this);
        //MaxHub
        CastServiceHelper.stopBackground();
        CastServiceHelper.detachBackground(this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (this == null) {
            CommonGuard.access$0();
        }
        Exist.started();
        super.onNewIntent(intent);
        // A reused activity picks its page again from the new intent's "selected" extra.
        selectTab(intent);
    }

    @Override
    public void onStop() {
        if (this == null) {
            CommonGuard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        super.onStop();
        try {
            // BJ takes priority: when it is connected, Maxhub is stopped and BJ moves to
            // background. Maxhub is moved to background only if BJ is not connected. With neither
            // connected, nothing changes. Any exception is logged at info level and swallowed, so
            // onStop always completes.
            if (CastManager.isConnected()) {
                //MaxHub
                CastServiceHelper.stopBackground();
                CastServiceHelper.detachBackground(this);
                //BJ
                CastManager.startBackground(this);
                CastManager.attachBackground(this);
            } else if (CastServiceHelper.isConnected()) {
                //BJ
                CastManager.stopBackground();
                CastManager.detachBackground(this);
                //MaxHub
                CastServiceHelper.startBackground(this);
                CastServiceHelper.attachBackground(this);
            }
        } catch (Exception e) {
            AppLogger.INSTANCE.info("CastActivity message := " + e.getMessage());
        }
    }
}
