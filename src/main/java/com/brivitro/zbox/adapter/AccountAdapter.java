/*
 * Binds each TenantUserBean into one row of an SSO multi-account list: avatar, name, company, a
 * job/department line, device info, a verification badge and a right-hand selection indicator.
 * convert hands every row to fillAccountView, which the adapter calls on each bind, so every view
 * it touches is set again for recycled rows. Two flags chosen at construction decide the
 * indicator: markCurrentAccount marks the row whose user id matches SSOSdk's current user, and
 * showCheckBoxes shows a checkbox drawn from item.isSelect(). Taps on the row container are
 * registered as child clicks for the adapter's listener.
 */
package com.brivitro.zbox.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brivitro.framework.ui.ui.R;
import com.brivitro.zbox.sso.bean.TenantUserBean;
import com.brivitro.zbox.sso.sdk.SSOSdk;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

import text.StringEqualityChecker;
import text.StringEqualityHelper;

import image.ItemClickAdapterListener;

/**
 * SSO 多账号展示 adapter
 */
public class AccountAdapter extends BaseQuickAdapter<TenantUserBean, BaseViewHolder> {

    /**
     * When true, the checkbox is hidden and iv_select_account shows only on the signed-in user's
     * row; being public and mutable, a change applies from the next bind.
     */
    public boolean markCurrentAccount;
    public boolean showCheckBoxes;

    public AccountAdapter(int layoutResId, @Nullable List<TenantUserBean> data, boolean markCurrentAccount, boolean showCheckBoxes) {
        super(layoutResId, data);
        this.markCurrentAccount = markCurrentAccount;
        this.showCheckBoxes = showCheckBoxes;
    }

    @Override
    public void convert(BaseViewHolder helper, TenantUserBean item) {
        fillAccountView(helper, item);
    }

    public void fillAccountView(BaseViewHolder helper, TenantUserBean item) {
        ImageView ivAvatar = helper.getView(R.id.iv_avatar);
        ItemClickAdapterListener.loadAvatar(mContext, item.getAvatar(), item.getNickname(), ivAvatar);
        // 姓名
        helper.setText(R.id.tv_name, item.getNickname());
        // 园区
        helper.setText(R.id.tv_campus, item.getCompany_name());
        // 岗位 部门
        if (StringEqualityChecker.isEmpty(item.getNodeName()) || StringEqualityChecker.isEmpty(item.getDeptName())) {
            // When either part is empty, the two are joined with no separator and null counts as
            // "", e.g. node "Sales" with dept null gives "Sales".
            helper.setText(R.id.tv_job, (item.getNodeName() == null ? "" : item.getNodeName())
                    + (item.getDeptName() == null ? "" : item.getDeptName()));
        } else {
            // Both parts present, e.g. "Sales" and "East" give "Sales - East".
            helper.setText(R.id.tv_job, item.getNodeName() + " - " + item.getDeptName());
        }
        // 账号条目点击
        helper.addOnClickListener(R.id.ll_account);

        //设备信息是否展示
        RelativeLayout rlLocation = helper.getView(R.id.rl_location);
        TextView locationNameTv = helper.getView(R.id.tv_location_name);
        // The whole device row depends on the device name alone, while the location text is hidden
        // separately, so a name can show without a location.
        rlLocation.setVisibility(StringEqualityChecker.isEmpty(item.getDeviceName()) ? View.GONE : View.VISIBLE);
        locationNameTv.setVisibility(StringEqualityChecker.isEmpty(item.getDeviceLocation()) ? View.GONE : View.VISIBLE);
        // 设备信息
        try {
            if (StringEqualityChecker.isNotEmpty(item.getDeviceName())) {
                // The device name is held URL-encoded and decoded here, e.g. "My%20Phone" or
                // "My+Phone" becomes "My Phone"; when the name is empty the row is already GONE,
                // so the text is left alone.
                helper.setText(R.id.tv_location, URLDecoder.decode(item.getDeviceName(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Set even when empty, so a recycled row never keeps another account's location.
        helper.setText(R.id.tv_location_name, item.getDeviceLocation());

        // Badge priority: "passed" gives the blue verified badge, otherwise needing a
        // unified-account registration gives grey "not registered", otherwise red "unverified";
        // the constant-first equals tolerates a null status.
        if ("passed".equals(item.getStatus())) {
            helper.setText(R.id.iv_status, "已认证");
            helper.setTextColor(R.id.iv_status, Color.parseColor("#3F81F1"));
            helper.setBackgroundRes(R.id.iv_status, R.drawable.zbox_sso_text_bg);

        } else if (item.getNeedRegZtAccount()) { // 未注册统一账号
            helper.setText(R.id.iv_status, "未注册");
            helper.setTextColor(R.id.iv_status, Color.parseColor("#9B9B9B"));
            helper.setBackgroundRes(R.id.iv_status, R.drawable.zbox_sso_text_bg_write);
        } else {
            helper.setText(R.id.iv_status, "未认证");
            helper.setTextColor(R.id.iv_status, Color.parseColor("#F43232"));
            helper.setBackgroundRes(R.id.iv_status, R.drawable.zbox_sso_text_bg_red);
        }

        ImageView ivCheckBox = helper.getView(R.id.iv_box);

        if (markCurrentAccount) {
            ivCheckBox.setVisibility(View.GONE);

            // The user id is turned into a string before comparing, so a numeric id 42 matches a
            // current id of "42".
            if(StringEqualityHelper.isEqual(SSOSdk.instance.getCurrentUserId(), String.valueOf(item.getUser_id()))) {
                helper.getView(R.id.iv_select_account).setVisibility(View.VISIBLE);
            } else {
                helper.getView(R.id.iv_select_account).setVisibility(View.GONE);
            }

        }

        // This block runs last, so the visibility it sets for iv_select_account and iv_box
        // replaces anything set above, except that the current-account mark is kept when
        // checkboxes are off.
        if (showCheckBoxes) {
            helper.getView(R.id.ll_account).setBackgroundColor(Color.parseColor("#FFFFFF"));
            helper.getView(R.id.iv_select_account).setVisibility(View.GONE);
            ivCheckBox.setVisibility(View.VISIBLE);
            // The icon reflects the item's own isSelect flag, so toggling selection means changing
            // the bean and rebinding the row.
            ivCheckBox.setImageResource(item.isSelect() ? R.mipmap.zbox_sso_ic_select_cb : R.mipmap.zbox_sso_ic_unselect_cb);
        } else {
            ivCheckBox.setVisibility(View.GONE);
            if (!markCurrentAccount) {
                helper.getView(R.id.iv_select_account).setVisibility(View.GONE);
            }
        }
    }
}
