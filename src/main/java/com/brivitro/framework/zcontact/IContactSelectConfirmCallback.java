/*
 * Callback that receives the chosen contacts as one SelectContactBean.
 */
package com.brivitro.framework.zcontact;

import com.brivitro.framework.zcontact.bean.SelectContactBean;

public interface IContactSelectConfirmCallback {

    void onResult(SelectContactBean selectContactBean);
}
