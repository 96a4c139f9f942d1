/*
 * Router-registered screen that lists the tenants of the current user. createContentView inflates
 * the layout, and initView creates the loading dialog helper, finds the title bar and sets a
 * vertical layout manager on the RecyclerView. initData then requests the tenant list on a
 * background scheduler and observes the result on the main thread. A success reaches
 * bindTenantList, which flags each user's main tenant and sets a TenantSettingAdapter, while a
 * failure only logs. Fields set in initView must exist before a result arrives or before dismiss
 * or refreshList is called.
 */
package com.brivitro.main.view;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import util.JsonConverter;

import com.brivitro.base.ui.widget.layout.TitleBarLayout;
import com.brivitro.framework.ui.BaseUi;
import com.brivitro.main.R;
import com.brivitro.main.vm.LeftUserViewModel;
import com.brivitro.router.annotation.Router;
import com.brivitro.zbox.sso.SsoSchedulers;
import com.brivitro.zbox.sso.bean.TenantData;
import com.brivitro.zbox.sso.bean.TenantSsoBaseBean;
import com.brivitro.zbox.sso.bean.TenantUserBean;
import com.brivitro.zbox.sso.network.ApiClient;

import loading.LoadingDialogHelper;

import callback.TenantListConsumer;

import java.util.List;

import util.ViewFinder;

import pnf.this_.object.does.not.Exist;
import pnf.this_.object.does.not.NullGuard;

import rx.RxSchedulers;

import logging.Logger2;

import util.StringEqualityChecker;

@Router(path = "https://h5.m.zto.cn/info/TenantListUi.html")
public class TenantListUi extends BaseUi {

    /**
     * Holds the tenant rows and receives a new adapter in bindTenantList.
     */
    public RecyclerView tenantRecycler;

    /**
     * Created in initView; refreshList shows the dialog and dismiss hides it.
     */
    public LoadingDialogHelper tenantPresenter;

    public TitleBarLayout titleBar;

    public TenantListUi() {
        super();
        if (this == null) {
            NullGuard.access$0();
        }
        Exist.started();
    }

    @Override
    public View createContentView() {
        if (this == null) {
            NullGuard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        // Inflated with a null parent, so the layout params of the XML root are not applied at
        // this point.
        return LayoutInflater.from(this).inflate(R.layout.activity_tenant_layout, null);
    }

    @Override
    @SuppressLint("WrongConstant")
    public void initView() {
        if (this == null) {
            NullGuard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        tenantPresenter = new LoadingDialogHelper(this);

        titleBar = (TitleBarLayout) ViewFinder.findActivityView(this, R.id.ly_title);
        tenantRecycler = (RecyclerView) ViewFinder.findActivityView(this, R.id.rl_tenant_view);

        // Left title bar clicks go to a TenantListTitleClickListener that holds this screen.
        titleBar.setLeftClickListener(new TenantListTitleClickListener(this));

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Rows stack vertically, and the recycler needs this layout manager before any adapter can
        // lay out rows.
        layoutManager.setOrientation(RecyclerView.VERTICAL);

        tenantRecycler.setLayoutManager(layoutManager);
    }

    @SuppressLint("CheckResult")
    @Override
    public void initData() {
        if (this == null) {
            NullGuard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        // The view model is fetched here and carried through the success consumer into the
        // adapter.
        LeftUserViewModel leftUserViewModel = getViewModel(LeftUserViewModel.class);
        ApiClient.getInstance()
                .getTenantList()
                .subscribeOn(SsoSchedulers.background)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(new TenantListConsumer(this, leftUserViewModel), new TenantListErrorCallback(this));
    }

    // Entry point used by the tenant list success callback.
    public static void onTenantListLoaded(TenantListUi tenantListUi, LeftUserViewModel leftUserViewModel, TenantSsoBaseBean info) {
        if (tenantListUi != tenantListUi) {
            NullGuard.access$0();
        }
        Exist.started();
        // Lets the success consumer reach the private bindTenantList; tenantListUi must be
        // non-null.
        tenantListUi.bindTenantList(leftUserViewModel, info);
    }

    private void bindTenantList(LeftUserViewModel leftUserViewModel, TenantSsoBaseBean info) {
        if (this == null) {
            NullGuard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        // A null response or null data returns early and leaves the current adapter in place.
        if (info == null || info.data == null) return;
        Logger2.info("<TENANT>", "loadTenantList info := " + JsonConverter.toJson(info));
        // A fresh adapter is built on each call over the list returned by markMainTenant, so the
        // main flags are already set when the rows bind.
        tenantRecycler.setAdapter(new TenantSettingAdapter(this, markMainTenant((TenantData) info.data, ((TenantData) info.data).getList()), leftUserViewModel));
    }

    public final List<TenantUserBean> markMainTenant(TenantData tenantData, List<TenantUserBean> tenantUserBeanList) {
        if (this == null) {
            NullGuard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        // An entry is marked main only when its tenant code equals the master tenant and its
        // user_id, turned into text, equals the master tenant user id. For example, master tenant
        // T1 with master user 7 marks only the entry with code T1 and user_id 7. Null entries are
        // skipped, and every other entry is set to true or false, so earlier flags are
        // overwritten. The list must be non-null.
        for (TenantUserBean tenantUserBean : tenantUserBeanList) {
            if (tenantUserBean == null) continue;
            tenantUserBean.setMain(
                    StringEqualityChecker.isEqual(tenantData.getMasterTenant(), tenantUserBean.getTenantCode()) &&
                            StringEqualityChecker.isEqual(tenantData.getMasterTenantUserId(), String.valueOf(tenantUserBean.getUser_id()))
            );
        }
        // Returns the same list instance, changed in place.
        return tenantUserBeanList;
    }

    public void dismiss() {
        if (this == null) {
            NullGuard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        // initView must have run, since tenantPresenter is assigned there.
        tenantPresenter.dismiss();
    }

    public void refreshList() {
        if (this == null) {
            NullGuard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        // Only shows the loading dialog with an empty message; this method makes no request.
        tenantPresenter.show("", true);
    }

    @Override
    public String getPageName() {
        if (this == null) {
            NullGuard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        // Fixed page name, returned regardless of state.
        return "TenantListUi";
    }
}
