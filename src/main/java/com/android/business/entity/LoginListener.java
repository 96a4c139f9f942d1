package com.android.business.entity;

/**
 * 用户登录监听器
 * 登录时会触发该监听器
 * 提供登录成功的通知
 */
public interface LoginListener {
	/**
	 * Called only when a login succeeds; this contract has no failure callback.
	 */
	public void loginSusNotify();
}
