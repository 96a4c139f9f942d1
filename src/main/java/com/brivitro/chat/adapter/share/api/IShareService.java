package com.brivitro.chat.adapter.share.api;

import provider.DataNetworkTypeHelper;

import share.ShareModel;

/**
 * 分享service
 */
public interface IShareService extends DataNetworkTypeHelper {


    /**
     * 获取分享Model
     */
    ShareModel getShareModel();


}
