/*
 * Hosts a single fragment below a title bar. The fragment is chosen by class name or by an ARouter
 * path carried in the launching Intent, with an optional arguments Bundle. The static starters
 * build that Intent from an Activity, a plain Context or a Fragment, some of them for a result.
 * initView reads the Intent back, creates the fragment and adds it under a fixed tag unless one
 * already exists. onActivityResult forwards results to that fragment when it opts in.
 */
package com.brivitro.base.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import logging.LogUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.brivitro.base.ui.widget.layout.TitleBarLayout;
import com.brivitro.ztobase.R;
import com.brivitro.ztobase.databinding.LaunchfragmentBinding;

public final class LaunchFragmentActivity extends BaseActivity<LaunchfragmentBinding, BaseViewModel> {

    /**
     * When both keys are present, initView uses the class name and ignores the router path; the
     * arguments extra is optional for either.
     */
    public static final String CLAZZ_NAME_KEY = "KEY_CLAZZ_NAME";
    public static final String AROUTER_PATH_KEY = "KEY_AROUTER_PATH";
    public static final String ARGUMENTS_KEY = "KEY_ARGUMENTS";

    /**
     * The tag keeps initView from adding a second fragment after recreation and lets
     * onActivityResult find the fragment again.
     */
    public static final String CONTENT_FRAGMENT_TAG = "content_fragment";
    public TitleBarLayout titleBar;

    public static void startFragmentActivity(Activity context, Class<? extends Fragment> clazz, Bundle bundle, Boolean pendingTransition) {
        Intent intent = new Intent(context, LaunchFragmentActivity.class);
        intent.putExtra(CLAZZ_NAME_KEY, clazz.getName());
        if (bundle != null) {
            intent.putExtra(ARGUMENTS_KEY, bundle);
        }

        //false为停用过渡动画
        if (!pendingTransition) {
            // Called on the source activity before startActivity, so the switch to the new screen
            // runs without an animation.
            context.overridePendingTransition(0, 0);
        }
        context.startActivity(intent);
    }


    //非Activity的Context需要新开任务栈
    public static void startFragmentInNewTask(Context context, Class<? extends Fragment> clazz, Bundle bundle) {
        Intent intent = new Intent(context, LaunchFragmentActivity.class);
        intent.putExtra(CLAZZ_NAME_KEY, clazz.getName());
        if (bundle != null) {
            intent.putExtra(ARGUMENTS_KEY, bundle);
        }

        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Like startFragmentInNewTask, but only the router path is stored, so initView takes the
     * ARouter branch.
     */
    public static void startFragmentByPath(Context context, String arouterPath, Bundle bundle) {
        Intent intent = new Intent(context, LaunchFragmentActivity.class);
        intent.putExtra(AROUTER_PATH_KEY, arouterPath);
        if (bundle != null) {
            intent.putExtra(ARGUMENTS_KEY, bundle);
        }

        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The result returns to this activity's onActivityResult with the given requestCode.
     */
    public static void startFragmentForResult(Activity activity, Class<? extends Fragment> clazz, Bundle bundle, int requestCode) {
        Intent intent = new Intent(activity, LaunchFragmentActivity.class);
        intent.putExtra(CLAZZ_NAME_KEY, clazz.getName());
        if (bundle != null) {
            intent.putExtra(ARGUMENTS_KEY, bundle);
        }

        activity.startActivityForResult(intent, requestCode);
    }

    public static void startFragmentByPathForResult(Activity activity, String arouterPath, Bundle bundle, int requestCode) {
        Intent intent = new Intent(activity, LaunchFragmentActivity.class);
        intent.putExtra(AROUTER_PATH_KEY, arouterPath);

        if (bundle != null) {
            intent.putExtra(ARGUMENTS_KEY, bundle);
        }

        activity.startActivityForResult(intent, requestCode);
    }


    /**
     * Starting through the fragment sends the result back to that fragment's onActivityResult; the
     * Intent is built from its host activity.
     */
    public static void startFragmentForResultFrom(Fragment fragment, Class<? extends Fragment> clazz, Bundle bundle, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), LaunchFragmentActivity.class);
        intent.putExtra(CLAZZ_NAME_KEY, clazz.getName());
        if (bundle != null) {
            intent.putExtra(ARGUMENTS_KEY, bundle);
        }

        fragment.startActivityForResult(intent, requestCode);
    }

    public static void startFragmentByPathForResultFrom(Fragment fragment, String arouterPath, Bundle bundle, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), LaunchFragmentActivity.class);
        intent.putExtra(AROUTER_PATH_KEY, arouterPath);
        if (bundle != null) {
            intent.putExtra(ARGUMENTS_KEY, bundle);
        }

        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    public int initVariableId() {
        return 0;
    }

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.launchfragment;
    }

    @Override
    public void initView() {
        super.initView();
        titleBar = findViewById(R.id.ly_title);
        // The title bar's left button closes the whole screen, not just the hosted fragment.
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // After recreation the fragment manager restores the tagged fragment itself, so creating
        // another one here would stack a duplicate.
        if (getSupportFragmentManager().findFragmentByTag(CONTENT_FRAGMENT_TAG) == null) {
            Fragment fragment;
            Intent intent = getIntent();
            String fragmentName = intent.getStringExtra(CLAZZ_NAME_KEY);
            // A missing or empty class name falls back to the router path, and the navigation
            // result is cast to Fragment, so the path must resolve to a fragment route.
            if (TextUtils.isEmpty(fragmentName)) {
                String routerPath = intent.getStringExtra(AROUTER_PATH_KEY);
                fragment = (Fragment) ARouter.getInstance()
                        .build(routerPath).navigation();
            } else {
                fragment = Fragment.instantiate(this, fragmentName);
            }

            // Arguments are attached before the add transaction, so the fragment has them by its
            // first lifecycle callback.
            Bundle arguments = intent.getBundleExtra(ARGUMENTS_KEY);
            if (arguments != null) {
                fragment.setArguments(arguments);
            }
            LogUtils.log("LaunchFragmentActivity", " fragmentName := " + fragment.getClass().getSimpleName());
            getSupportFragmentManager().beginTransaction().add(R.id.content, fragment, CONTENT_FRAGMENT_TAG).commit();
        }
    }

    public View getRootView() {
        return binding.getRoot();
    }

    public TitleBarLayout getTitleBar() {
        return titleBar;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(CONTENT_FRAGMENT_TAG);
        // Only a BaseFragment whose transferActivityResult returns true receives the result; any
        // other hosted fragment gets nothing from here.
        if (fragment instanceof BaseFragment) {
            BaseFragment baseFragment = (BaseFragment) fragment;

            if (baseFragment.transferActivityResult()) {
                baseFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
