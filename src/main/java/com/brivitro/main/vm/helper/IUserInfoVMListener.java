package com.brivitro.main.vm.helper;

import lego.LegoJSBundleManager;

import com.brivitro.zbox.sso.bean.DeviceBean;
import com.brivitro.zbox.sso.bean.SignUpAccountBean;
import com.brivitro.zbox.sso.bean.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 从"我的"模块功能传递数据到其它模块
 */
public interface IUserInfoVMListener extends LegoJSBundleManager {

    /**
     * 用户数据获取失败
     */
    void onUserDataFail(String message);

    /**
     * 用户数据获取成功
     */
    void onUserDataSuccess(UserInfo userInfo);

    /**
     * 获取用户基本信息成功，包含账号信息
     */
    void onBaseInfoSuccess(List<SignUpAccountBean> accounts);

    /**
     * 租户下的设备列表
     */
    void onSuccessTenantDevices(ArrayList<DeviceBean> requestResult);
}
