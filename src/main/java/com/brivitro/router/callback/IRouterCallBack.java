/*
 * Callback interface that receives a URL together with its RouterBundle.
 */
package com.brivitro.router.callback;

public interface IRouterCallBack {

    void onCallBack(String url, RouterBundle handleBundle);

}
