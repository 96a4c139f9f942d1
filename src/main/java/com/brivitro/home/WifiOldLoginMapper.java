/*
 * Turns the old portal's check reply into a one-item stream: "OK" on success, else the reply's
 * message or a fixed text.
 */
package com.brivitro.home;

import com.brivitro.zbox.sso.bean.WifiBean;
import com.brivitro.zbox.sso.bean.WifiLoginBean;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

/** The old portal's check reply: "OK" when it let the device on, else its message. */
public class WifiOldLoginMapper implements Function<WifiLoginBean, Observable<String>> {
    public final WifiAuthResponseMapper responseMapper;
    public final WifiBean bean;

    public WifiOldLoginMapper(WifiAuthResponseMapper responseMapper, WifiBean bean) {
        this.responseMapper = responseMapper;
        this.bean = bean;
    }

    @Override
    public Observable<String> apply(WifiLoginBean result) {
        // Each link is null-checked and the match ignores case, so "SUCCESS" also gives "OK".
        if (result != null && result.data != null && "success".equalsIgnoreCase(result.data.result)) {
            return Observable.just("OK");
        }
        // A reply without data or without a message falls back to the fixed incomplete-reply text.
        return Observable.just(result != null && result.data != null && result.data.message != null ? result.data.message : "返回的内容不完整");
    }
}
