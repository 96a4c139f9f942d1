/*
 * Hosts one fragment inside a generic activity. Each static launch helper packs either a fragment
 * class name or an ARouter path, plus an optional argument bundle, into an intent for this
 * activity. initView reads those extras back, creates the fragment and attaches it under a fixed
 * tag. The same tag lets the activity skip re-adding the fragment after recreation and find it
 * again when forwarding activity results, while the title bar's left button simply finishes the
 * activity.
 */
package com.brivitro.zbox.module.ping.foundation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import bi.AssetBundleProvider;

import com.alibaba.android.arouter.launcher.ARouter;
import com.brivitro.zbox.module.ping.R;

public final class LaunchFragmentActivity extends BaseActivity {

    /**
     * Holds the fragment's fully qualified class name; when this extra is non-empty it wins over
     * the router path extra.
     */
    public static final String EXTRA_CLAZZ_NAME = "KEY_CLAZZ_NAME";
    /**
     * Holds the ARouter path, read only when no class name extra is present.
     */
    public static final String EXTRA_AROUTER_PATH = "KEY_AROUTER_PATH";
    public static final String EXTRA_ARGUMENTS = "KEY_ARGUMENTS";
    /**
     * Tag used both to detect an already attached fragment after recreation and to look it up when
     * forwarding results.
     */
    public static final String CONTENT_FRAGMENT_TAG = "content_fragment";
    public TitleBarLayout titleBar;

    /**
     * 在activity中跳转
     */
    public static void launchFromActivity(@NonNull Activity sAct,
                                          @NonNull Class<? extends Fragment> clazz,
                                          @Nullable Bundle arg, Boolean hasAnim) {
        Intent intent = new Intent(sAct, LaunchFragmentActivity.class);
        intent.putExtra(EXTRA_CLAZZ_NAME, clazz.getName());
        if (arg != null) {
            intent.putExtra(EXTRA_ARGUMENTS, arg);
        }
        // With hasAnim false, the pending transition is set to zero animations on the calling
        // activity.
        if (!hasAnim) {
            sAct.overridePendingTransition(0, 0);
        }
        sAct.startActivity(intent);
    }

    /**
     * 全局跳转
     */
    public static void launchFromContext(@NonNull Context context,
                                         @NonNull Class<? extends Fragment> clazz,
                                         @Nullable Bundle arg) {
        Intent intent = new Intent(context, LaunchFragmentActivity.class);
        intent.putExtra(EXTRA_CLAZZ_NAME, clazz.getName());
        if (arg != null) {
            intent.putExtra(EXTRA_ARGUMENTS, arg);
        }
        // A context that is not an activity, such as the application, has no task to join, so the
        // new-task flag is added; activity contexts start the host in their own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 通过路径启动
     */
    public static void launchByPathFromContext(@NonNull Context context,
                                               @NonNull String path,
                                               @Nullable Bundle arg) {
        Intent intent = new Intent(context, LaunchFragmentActivity.class);
        intent.putExtra(EXTRA_AROUTER_PATH, path);
        if (arg != null) {
            intent.putExtra(EXTRA_ARGUMENTS, arg);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * activity中启动
     */
    public static void launchForResultFromActivity(@NonNull Activity sAct,
                                                   @NonNull Class<? extends Fragment> clazz,
                                                   @Nullable Bundle arg,
                                                   int code) {
        Intent intent = new Intent(sAct, LaunchFragmentActivity.class);
        intent.putExtra(EXTRA_CLAZZ_NAME, clazz.getName());
        if (arg != null) {
            intent.putExtra(EXTRA_ARGUMENTS, arg);
        }
        // The request code is returned to the calling activity's onActivityResult along with
        // whatever result the hosted fragment sets on this activity.
        sAct.startActivityForResult(intent, code);
    }

    /**
     * activity通过路径启动
     */
    public static void launchByPathForResultFromActivity(@NonNull Activity sAct,
                                                         @NonNull String path,
                                                         @Nullable Bundle arg,
                                                         int code) {
        Intent intent = new Intent(sAct, LaunchFragmentActivity.class);
        intent.putExtra(EXTRA_AROUTER_PATH, path);
        if (arg != null) {
            intent.putExtra(EXTRA_ARGUMENTS, arg);
        }
        sAct.startActivityForResult(intent, code);
    }

    /**
     * fragment中启动
     */
    public static void launchForResultFromFragment(@NonNull Fragment sFrag,
                                                   @NonNull Class<? extends Fragment> clazz,
                                                   @Nullable Bundle arg,
                                                   int code) {
        Intent intent = new Intent(sFrag.getActivity(), LaunchFragmentActivity.class);
        intent.putExtra(EXTRA_CLAZZ_NAME, clazz.getName());
        if (arg != null) {
            intent.putExtra(EXTRA_ARGUMENTS, arg);
        }
        // Starting through the fragment, not its activity, routes the result back to that
        // fragment's onActivityResult.
        sFrag.startActivityForResult(intent, code);
    }

    /**
     * fragment中通过路径启动
     */
    public static void launchByPathForResultFromFragment(@NonNull Fragment sFrag,
                                                         @NonNull String path,
                                                         @Nullable Bundle arg,
                                                         int code) {
        Intent intent = new Intent(sFrag.getActivity(), LaunchFragmentActivity.class);
        intent.putExtra(EXTRA_AROUTER_PATH, path);
        if (arg != null) {
            intent.putExtra(EXTRA_ARGUMENTS, arg);
        }
        sFrag.startActivityForResult(intent, code);
    }

    /**
     * 获取根布局
     */
    public View getRootView() {
        // Returns the root of the binding inflated by the base class from the layout given in
        // initContentView.
        return binding.getRoot();
    }

    public TitleBarLayout getTitleBar() {
        return titleBar;
    }

    @Override
    public int initContentView(Bundle arg) {
        return R.layout.zbox_ping_launchfragment;
    }

    @Override
    public int initVariableId() {
        return 0;
    }

    @Override
    public void initView() {
        super.initView();
        // The title bar comes from the launch layout, so it exists only after the base class has
        // set the content view.
        titleBar = findViewById(R.id.ly_title);
        titleBar.setLeftClickListener(new TitleBarLayout.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });

        // After recreation, such as a rotation, the fragment manager restores the earlier fragment
        // under the tag, so this check keeps a second copy from being added.
        if (getSupportFragmentManager().findFragmentByTag(CONTENT_FRAGMENT_TAG) == null) {
            Intent intent = getIntent();
            String fragmentName = intent.getStringExtra(EXTRA_CLAZZ_NAME);
            Fragment fragment;
            //使用AROUTER创建Fragment
            if (TextUtils.isEmpty(fragmentName)) {
                String aPath = intent.getStringExtra(EXTRA_AROUTER_PATH);
                // ARouter builds the object registered for the path; it is cast to Fragment, so
                // the path must point at a fragment.
                fragment = (Fragment) ARouter.getInstance().build(aPath).navigation();
            } else {//如果是通过class创建的Fragment
                // Fragment.instantiate creates the class by reflection through its public
                // no-argument constructor.
                fragment = Fragment.instantiate(this, fragmentName);
            }
            Bundle arg = intent.getBundleExtra(EXTRA_ARGUMENTS);
            if (arg != null) {
                // Arguments are set before the add transaction, so the fragment can read them from
                // its own creation callbacks.
                fragment.setArguments(arg);
            }

            AssetBundleProvider.log("LaunchFragmentActivity", " fragmentName := " + fragment.getClass().getSimpleName());

            // The fragment goes into the content container of the launch layout, tagged so later
            // lookups can find it.
            getSupportFragmentManager().
                    beginTransaction().
                    add(R.id.content, fragment, CONTENT_FRAGMENT_TAG).
                    commit();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a hosted fragment that extends BaseFragment gets the forwarded result; any other
        // fragment type gets nothing from here.
        Fragment f = getSupportFragmentManager().findFragmentByTag(CONTENT_FRAGMENT_TAG);
        if (f instanceof BaseFragment) {
            ((BaseFragment) f).onActivityResult(requestCode, resultCode, data);
        }
    }
}
