/*
 * Shows the signed-in user's profile page and wires each row to a copy, edit or navigation action.
 * onResume calls refreshUserInfo, which fills names, mobile, email, department and city from the
 * current user held by the SSO user manager. It also asks fetchUserInfo to hand a UserInfo to
 * applyUserInfo, which sets the job number, nickname, station and avatar URL. initView sets the
 * listeners that do not depend on user data, including the phone-edit listener. Copy actions show
 * a CopyDialog, and navigation uses ZRouter or startActivity, mostly behind isFastDoubleClick.
 */
package com.brivitro.zbox.account;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.brivitro.database.entry.UserEntry;
import com.brivitro.framework.ui.ui.R;
import com.brivitro.framework.ui.ui.databinding.ZboxSsoActivityMineInfoBinding;
import com.brivitro.router.ZRouter;
import com.brivitro.base.ui.BaseActivity;
import com.brivitro.zbox.old.vm.MineInfoVM;
import com.brivitro.zbox.photo.PhotoActivity;
import com.brivitro.zbox.sso.bean.UserInfo;
import com.brivitro.zbox.sso.config.SwitchConfigInfo;
import com.brivitro.zbox.sso.network.SSOApiException;
import com.brivitro.zbox.sso.sdk.SSOSdk;

import kotlin.Unit;

import json.JsonUtil2;
import util.StringEqualityChecker;

import style.PageStyler;
import store.ZBoxSharedStore;
import databinding.BR;
import ys.PendantConfig;

public class MineInfoActivity extends BaseActivity<ZboxSsoActivityMineInfoBinding, MineInfoVM> {

    /**
     * Set only by applyUserInfo and read by openAvatarPhoto, so it stays null until a fetched user
     * has arrived.
     */
    public String avatarUrl;
    /**
     * Set from the current user in refreshUserInfo and passed as the username extra to
     * PhotoActivity.
     */
    public String fullName;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PageStyler.INSTANCE.applyWindowStyle(this);
        PageStyler.INSTANCE.applyStatusBarStyle(this);
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.zbox_sso_activity_mine_info;
    }

    @Override
    public void initView() {
        super.initView();
        binding.nicknameLayout.setOnClickListener(this::openNicknameEditor);
        binding.nicknameCopyLayout.setOnClickListener(this::copyNickname);
        PendantConfig avatarPhotoConfig = SSOSdk.INSTANCE.getPendantConfig();
        // The phone row becomes tappable when the profile is editable, or otherwise when a pendant
        // config exists and enables phone editing. Only the remaining case drops the arrow.
        if (SSOSdk.INSTANCE.getUserManager().isProfileEditable()) {
            bindEditListener();
        } else if (null == avatarPhotoConfig || !avatarPhotoConfig.isPhoneEditEnabled()) {
            // Phone number is read-only: hide the edit arrow
            binding.mobileText.setCompoundDrawables(null, null, null, null);
        } else {
            bindEditListener();
        }
        binding.faceLayout.setOnClickListener(v -> openFaceVerification(v));
        binding.stationLayout.setOnClickListener(MineInfoActivity::openStationInfo);
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
    }


    /**
     * Makes the phone row open PhoneActivity, and initView decides whether it is called.
     */
    public final void bindEditListener() {
        binding.phoneLayout.setOnClickListener(v -> openPhoneChange(v));
    }


    /**
     * Runs on every resume, so changes made on other pages, such as a new nickname or phone
     * number, appear on return.
     */
    public void refreshUserInfo() {
        SwitchConfigInfo configInfo = ZBoxSharedStore.getInstance().getSwitchConfig();
        // With no stored switch config, the honor row keeps whatever visibility it had.
        if (null != configInfo) {
            binding.honorLayout.setVisibility(configInfo.getPendantMyHonorEnabled() ? View.VISIBLE : View.GONE);
        }

        UserEntry userInfo = SSOSdk.INSTANCE.getUserManager().getCurrentUser();
        if (null == userInfo) {
            return;
        }

        // applyUserInfo receives the fetched UserInfo and an exception. The rows below are filled
        // from the stored entry whether or not that callback has run yet.
        SSOSdk.INSTANCE.getUserManager().fetchUserInfo(userInfo.userId, this::applyUserInfo);
        binding.userNameText.setText(userInfo.userName);
        if (userInfo.userCode.isEmpty()) {
            binding.userCodeLayout.setVisibility(View.GONE);
        } else {
            binding.userCodeText.setText(userInfo.userCode);
        }

        binding.fullNameText.setText(userInfo.fullName);
        binding.avatarView.loadAvatar(userInfo.avatar, userInfo.fullName);
        fullName = userInfo.fullName;
        // For example, 13812345678 has 11 digits and starts with 1, so it shows as +86
        // 13812345678, while 85212345678 is shown unchanged.
        if (StringEqualityChecker.isNotEmpty(userInfo.mobile)) {
            // 11-digit numbers starting with 1 get the +86 country code
            if (userInfo.mobile.startsWith("1") && userInfo.mobile.length() == 11) {
                binding.mobileText.setText("+86 " + userInfo.mobile);
            } else {
                binding.mobileText.setText(userInfo.mobile);
            }
        }

        // Nothing in this class makes the face row visible again once it is hidden here.
        if (!SSOSdk.INSTANCE.getUserManager().isProfileEditable()) {
            binding.faceLayout.setVisibility(View.GONE);
        }

        if (StringEqualityChecker.isNotEmpty(userInfo.email)) {
            binding.emailText.setText(userInfo.email);
        }

        // The email row is visible only when an email exists, so its copy listener can only be
        // reached for a non-empty email.
        binding.emailLayout.setVisibility(TextUtils.isEmpty(userInfo.email) ? View.GONE : View.VISIBLE);
        // Joins node and department with a hyphen: nodeName HQ and deptName Sales give HQ-Sales.
        binding.departmentText.setText(userInfo.nodeName + "-" + userInfo.deptName);
        if (StringEqualityChecker.isNotEmpty(userInfo.position)) {
            binding.positionText.setText(userInfo.position);
        }


        if (StringEqualityChecker.isNotEmpty(userInfo.city)) {
            binding.cityText.setText(userInfo.city);
        }

        binding.nameLayout.setOnClickListener(v -> copyDisplayName(v));
        binding.avatarLayout.setOnClickListener(v -> openAvatarPhoto(v));
        binding.userCodeLayout.setOnClickListener(v -> copyUserCode(v));
        binding.jobNumberLayout.setOnClickListener(v -> copyJobNumber(v));
        binding.emailLayout.setOnClickListener(v -> copyEmail(v));
        binding.honorLayout.setOnClickListener(v -> openMyHonor(v));
        binding.userCodeCardLayout.setOnClickListener(v -> openUserCodePage(v));
        // A view keeps only its latest click listener, so this replaces the copyDisplayName
        // listener set above, and tapping the name row copies the user name.
        binding.nameLayout.setOnClickListener(v -> copyUserName(v));
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshUserInfo();
    }

    /**
     * This is the Kotlin callback from fetchUserInfo, and returning null satisfies its Unit return
     * type. A null userInfo leaves every row as it was.
     */
    private Unit applyUserInfo(UserInfo userInfo, SSOApiException exception) {
        if (null != userInfo) {
            avatarUrl = userInfo.avatar;
            if (userInfo.jobNumber.isEmpty()) {
                binding.jobNumberLayout.setVisibility(View.GONE);
            } else {
                binding.jobNumberText.setText(userInfo.jobNumber);
            }

            binding.nicknameText.setText(userInfo.nickname);
            binding.stationLayout.setVisibility(userInfo.showStation ? View.VISIBLE : View.GONE);
            if (!TextUtils.isEmpty(userInfo.station)) {
                // station holds JSON text, which is parsed into a StationInfo whose displayInfo
                // gives the row text.
                UserInfo.StationInfo station = JsonUtil2.fromJson(userInfo.station, UserInfo.StationInfo.class);
                binding.stationText.setText(station.displayInfo());
            }
        }

        return null;
    }

    private void copyNickname(View v) {
        copyToClipboard(binding.nicknameText.getText().toString());
    }

    private void copyDisplayName(View v) {
        copyToClipboard(binding.nicknameText.getText().toString());
    }

    private void copyUserName(View v) {
        copyToClipboard(binding.userNameText.getText().toString());
    }

    private void copyUserCode(View v) {
        copyToClipboard(binding.userCodeText.getText().toString());
    }

    private void copyJobNumber(View v) {
        copyToClipboard(binding.jobNumberText.getText().toString());
    }

    private void copyEmail(View v) {
        copyToClipboard(binding.emailText.getText().toString());
    }

    /**
     * Every copy action ends here and shows a CopyDialog built with the given text.
     */
    public final void copyToClipboard(String copyText) {
        new CopyDialog(this, this, copyText).show();
    }

    private void openNicknameEditor(View v) {
        // Uri.encode escapes the current nickname so that spaces or ampersands stay intact inside
        // the value query parameter.
        ZRouter.open("https://rn.app.example/boxim/index.html?moduleName=UserNickname&value=" + Uri.encode(binding.nicknameText.getText().toString()));
    }

    private void openUserCodePage(View v) {
        if (!isFastDoubleClick()) {
            ZRouter.open("https://h5.app.example/info/userCode.html");
        }
    }

    private void openPhoneChange(View v) {
        if (!isFastDoubleClick()) {
            Bundle bundle = new Bundle();
            // Passes the displayed text, so a +86 prefix added by refreshUserInfo is part of the
            // mobile extra.
            bundle.putString("mobile", binding.mobileText.getText().toString());
            startActivity(PhoneActivity.class, bundle);
        }
    }

    private void openFaceVerification(View v) {
        if (!isFastDoubleClick()) {
            ZRouter.open("https://sso.app.example/sdk/face/index.html");
        }
    }

    /**
     * It is static so it can act as a listener without an instance, and it reads the honor URL
     * from the pendant config on each tap.
     */
    public static void openMyHonor(View v) {
        if (SSOSdk.INSTANCE.getPendantConfig() != null) {
            ZRouter.open(SSOSdk.INSTANCE.getPendantConfig().getHonorUrl());
        }
    }

    public static void openStationInfo(View v) {
        ZRouter.open("https://h5.app.example/station/info.html");
    }

    private void openAvatarPhoto(View v) {
        if (!isFastDoubleClick()) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("head_false", true);
            bundle.putString("title", getString(R.string.head));
            // Falls back to an empty string when applyUserInfo has not yet set avatarUrl.
            bundle.putString("url", avatarUrl == null ? "" : avatarUrl);
            bundle.putString("username", fullName);
            startActivity(PhotoActivity.class, bundle);
        }
    }
}
