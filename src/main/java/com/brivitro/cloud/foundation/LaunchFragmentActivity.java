/*
 * Hosts one Fragment per Activity instance. Each static start method packs either a Fragment class
 * name or an ARouter path, plus optional arguments, into an Intent. initView later unpacks that
 * Intent, builds the Fragment and adds it under a fixed tag, and the class name wins if both are
 * present. The tag lets initView skip re-adding the Fragment after recreation. It also lets
 * onActivityResult find the content Fragment and forward results to it when it is a BaseFragment
 * that opts in.
 */
package com.brivitro.cloud.foundation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.brivitro.cloud.R;

import logging.Logger;

import pnf.this_.object.does.not.Exist;
import pnf.this_.object.does.not.Guard;

/**
 * 承载单个 Fragment 的容器 Activity, Fragment 由类名或 ARouter 路径指定。
 */
public final class LaunchFragmentActivity extends BaseActivity {
    /**
     * These are the Intent extra keys: the start methods write them and initView reads them, so
     * both sides must use these same constants.
     */
    public static final String CLAZZ_NAME_KEY = "KEY_CLAZZ_NAME";
    public static final String AROUTER_PATH_KEY = "KEY_AROUTER_PATH";
    public static final String ARGUMENTS_KEY = "KEY_ARGUMENTS";
    /**
     * This is the tag under which the content Fragment is added; initView and onActivityResult
     * both look the Fragment up by it.
     */
    public static final String CONTENT_FRAGMENT_TAG = "content_fragment";
    public TitleBarLayout titleBar;

    public LaunchFragmentActivity() {
        super();
        if (this == null) {
            Guard.access$0();
        }
        Exist.started();
    }

    /**
     * withAnimation is a boxed Boolean, so null throws on unboxing. False asks for no transition animation.
     */
    public static void startFragment(Activity activity, Class<? extends Fragment> fragmentClass, Bundle bundle, Boolean withAnimation) {
        if (activity != activity) {
            Guard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        Intent intent = new Intent(activity, LaunchFragmentActivity.class);
        // Only the class name travels in the Intent, and the Fragment is created later with
        // Fragment.instantiate, which needs a public no-argument constructor.
        intent.putExtra(CLAZZ_NAME_KEY, fragmentClass.getName());
        if (null != bundle) {
            intent.putExtra(ARGUMENTS_KEY, bundle);
        }
        if (!withAnimation) {
            activity.overridePendingTransition(0, 0);
        }
        activity.startActivity(intent);
    }

    public static void startFragmentWithContext(Context context, Class<? extends Fragment> fragmentClass, Bundle bundle) {
        if (context != context) {
            Guard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        Intent intent = new Intent(context, LaunchFragmentActivity.class);
        intent.putExtra(CLAZZ_NAME_KEY, fragmentClass.getName());
        if (null != bundle) {
            intent.putExtra(ARGUMENTS_KEY, bundle);
        }
        // On Android, starting an Activity from a non-Activity Context without
        // FLAG_ACTIVITY_NEW_TASK throws, so the flag is added for application or service contexts.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startFragmentByPath(Context context, String aRouterPath, Bundle bundle) {
        if (context != context) {
            Guard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        Intent intent = new Intent(context, LaunchFragmentActivity.class);
        intent.putExtra(AROUTER_PATH_KEY, aRouterPath);
        if (null != bundle) {
            intent.putExtra(ARGUMENTS_KEY, bundle);
        }
        // Same rule as in startFragmentWithContext: a non-Activity Context needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startFragmentForResult(Activity activity, Class<? extends Fragment> fragmentClass, Bundle bundle, int requestCode) {
        if (activity != activity) {
            Guard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        Intent intent = new Intent(activity, LaunchFragmentActivity.class);
        intent.putExtra(CLAZZ_NAME_KEY, fragmentClass.getName());
        if (null != bundle) {
            intent.putExtra(ARGUMENTS_KEY, bundle);
        }
        // The result comes back to the calling Activity's onActivityResult with this requestCode.
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startFragmentByPathForResult(Activity activity, String aRouterPath, Bundle bundle, int requestCode) {
        if (activity != activity) {
            Guard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        Intent intent = new Intent(activity, LaunchFragmentActivity.class);
        intent.putExtra(AROUTER_PATH_KEY, aRouterPath);
        if (null != bundle) {
            intent.putExtra(ARGUMENTS_KEY, bundle);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startFragmentForResultFromFragment(Fragment fragment, Class<? extends Fragment> fragmentClass, Bundle bundle, int requestCode) {
        if (fragment != fragment) {
            Guard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        // The Fragment must be attached, because getActivity() supplies the Context for the Intent
        // and returns null when the Fragment is detached.
        Intent intent = new Intent(fragment.getActivity(), LaunchFragmentActivity.class);
        intent.putExtra(CLAZZ_NAME_KEY, fragmentClass.getName());
        if (null != bundle) {
            intent.putExtra(ARGUMENTS_KEY, bundle);
        }
        // Starting through the Fragment routes the result to that Fragment's onActivityResult with
        // its requestCode.
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void startFragmentByPathForResultFromFragment(Fragment fragment, String aRouterPath, Bundle bundle, int requestCode) {
        if (fragment != fragment) {
            Guard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        Intent intent = new Intent(fragment.getActivity(), LaunchFragmentActivity.class);
        intent.putExtra(AROUTER_PATH_KEY, aRouterPath);
        if (null != bundle) {
            intent.putExtra(ARGUMENTS_KEY, bundle);
        }
        fragment.startActivityForResult(intent, requestCode);
    }

    public View getRootView() {
        if (this == null) {
            Guard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        // binding is an inherited field; this returns its root view.
        return binding.getRoot();
    }

    public TitleBarLayout getTitleBar() {
        if (this == null) {
            Guard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return titleBar;
    }


    @Override
    public int initContentView(Bundle savedInstanceState) {
        if (this == null) {
            Guard.access$0();
        }
        Exist.started();
        // initView looks up R.id.ly_title and adds the Fragment into R.id.content, so this layout
        // must provide both ids.
        return R.layout.zbox_cloud_launchfragment;
    }

    @Override
    public int initVariableId() {
        if (this == null) {
            Guard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return 0;
    }

    @Override
    public void initView() {
        if (this == null) {
            Guard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        super.initView();
        titleBar = (TitleBarLayout) findViewById(R.id.ly_title);
        // The left title-bar button finishes this container Activity, which also removes the
        // hosted Fragment.
        titleBar.setLeftClickListener(new BackClickListener());
        // After recreation the FragmentManager restores the tagged Fragment by itself, so adding
        // it again here would stack a second copy.
        if (getSupportFragmentManager().findFragmentByTag(CONTENT_FRAGMENT_TAG) == null) {
            Intent intent = getIntent();
            Fragment fragment;
            String clazzName = intent.getStringExtra(CLAZZ_NAME_KEY);
            // The class name takes precedence, and the ARouter path is read only when the class
            // name is null or empty.
            if (TextUtils.isEmpty(clazzName)) {
                String aRouterPath = intent.getStringExtra(AROUTER_PATH_KEY);
                // navigation() returns whatever object is registered at the path; the cast assumes
                // the route points at a Fragment, and anything else throws ClassCastException.
                fragment = (Fragment) ARouter.getInstance().build(aRouterPath).navigation();
            } else {
                fragment = Fragment.instantiate(this, clazzName);
            }
            Bundle bundle = intent.getBundleExtra(ARGUMENTS_KEY);
            if (null != bundle) {
                // Arguments are set before the transaction, because setArguments is rejected once
                // the Fragment is added and its state has been saved.
                fragment.setArguments(bundle);
            }
            Logger.log("LaunchFragmentActivity", " fragmentName := " + fragment.getClass().getSimpleName());
            // commit() is asynchronous, so findFragmentByTag may not see the Fragment right after
            // this call.
            getSupportFragmentManager().beginTransaction().add(R.id.content, fragment, CONTENT_FRAGMENT_TAG).commit();
        }
    }

    /*将 Activity 收到的结果转发给内容 Fragment*/
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (this == null) {
            Guard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        super.onActivityResult(requestCode, resultCode, data);
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(CONTENT_FRAGMENT_TAG);
        // Only a BaseFragment whose transferActivityResult returns true receives the result; other
        // Fragments, and the case with no Fragment, are ignored.
        if (fragment != null && fragment instanceof BaseFragment) {
            BaseFragment baseFragment = (BaseFragment) fragment;

            if (baseFragment.transferActivityResult()) {
                baseFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * This is a non-static inner class so that it can call finish() on the enclosing Activity.
     */
    class BackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            finish();
        }
    }
}
