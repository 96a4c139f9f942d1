/*
 * Lets JavaScript send a result map through ZRouter to the first callback method recorded in the
 * LaunchOption of the current LegoRNActivity. Each failed precondition only logs and returns: no
 * activity, null params, an activity of another type, or no callback methods.
 */
package com.brivitro.framework.zrn.modules;

import android.app.Activity;

import androidx.annotation.NonNull;

import cl.BridgeDataUtil;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.brivitro.framework.zrn.ZRNLogger;
import com.brivitro.framework.zrn.bean.LaunchOption;
import com.brivitro.framework.zrn.containers.LegoRNActivity;
import com.brivitro.router.ZRouter;

/**
 * rn触发回调
 */
public class RNCall extends LegoRNJavaModule {

	 public RNCall(ReactApplicationContext reactContext) {
	  super(reactContext);
	 }

	 @NonNull
	 @Override
	 public String getName() {
	  return "ZRNCall";
	 }

	@ReactMethod
	public void callback(ReadableMap params) {
		ZRNLogger.info("RNCall, callback params=" + BridgeDataUtil.toJson(params));

		Activity activity = getCurrentActivity();
		if(activity != null && params != null) {
			if(activity instanceof LegoRNActivity) {
				LaunchOption option = ((LegoRNActivity)activity).getLaunchOption();

				String[] callbackMethods = null;
				if(option != null) {
					callbackMethods = option.callbackMethods;
				}

				if(callbackMethods != null && callbackMethods.length > 0) {
					// Only the first registered callback method receives the params, after
					// BridgeDataUtil.toMap converts them.
					ZRouter.callBack(callbackMethods[0], BridgeDataUtil.toMap(params));
				}else{
					ZRNLogger.info("RNCall, callback getCallbackMethods return null or length is 0");
				}
			}else {
				ZRNLogger.info("RNCall, callback getCurrentActivity is not a LegoReactActivity");
			}
		}else{
			ZRNLogger.info("RNCall, callback params is null or getCurrentActivity return null");
		}
	}

}
