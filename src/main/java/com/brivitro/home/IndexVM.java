package com.brivitro.home;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brivitro.framework.model.ZBoxPointAuthWifiInfo;
import com.brivitro.zbox.sso.bean.TotpBean;
import com.brivitro.zbox.sso.bean.WifiBean;
import com.brivitro.zbox.sso.totp.PasscodeGenerator;
import com.brivitro.zbox.sso.totp.TotpGenerator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import evvirel.commons.mvvm.ActionHandler;
import io.reactivex.Observable;
import logging.Logger;
import okhttp3.HttpUrl;
import okhttp3.ResponseBody;
import retrofit2.Response;
import sdk.WifiAuthSdk;

/**
 * The home page's view model as the Wi-Fi and one-time-code services use it (the page is in no file): the portal
 * sign-in run and its status, and the one-time code shown, refreshed after each check with the sign-in service.
 */
public class IndexVM extends ViewModel {

    public enum WifiAuthStatus {
        SHOWING, HIDE, SUCCESS, FAILURE
    }

    private static final Pattern IPV4 = Pattern.compile("(\\d{1,3}\\.){3}\\d{1,3}");

    public final MutableLiveData<WifiAuthStatus> wifiAuthStatus = new MutableLiveData<>();
    public final MutableLiveData<TotpGenerator.TotpCodeInfo> totpCodeLiveData = new MutableLiveData<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public MutableLiveData<WifiAuthStatus> getAuthStatus() {
        return wifiAuthStatus;
    }

    public String logTAG() {
        return "IndexVM";
    }

    /** Runs the portal sign-in at url; its steps go to statusMap (may be null). */
    public ActionHandler<String> authWifi(String url, Map statusMap, IndexFragment.WifiAuthListener listener, ZBoxPointAuthWifiInfo wifiInfo) {
        return ActionHandler.start(new WifiAuthRunnable(this, statusMap, url, wifiInfo, listener));
    }

    /** The one-time code for now, from the stored secret. */
    public TotpGenerator.TotpCodeInfo currentTotpCode() {
        return PasscodeGenerator.generateTotpNum(totp.TotpClock.now());
    }

    /** Checks code with the sign-in service; a rejected code gets a new secret. */
    public ActionHandler<TotpBean> requestTotp(String code) {
        return ActionHandler.start(new TotpVerifyRunnable(this, code));
    }

    /** Shows the code for the current secret and clock. */
    public void refreshState(boolean loading) {
        totpCodeLiveData.postValue(currentTotpCode());
    }

    static Handler getMainHandler(IndexVM vm) {
        return vm.mainHandler;
    }

    /** Adds a step message to the status and hands the status on (to pages and mini-apps). */
    @SuppressWarnings("unchecked")
    static void updateStatusMessage(IndexVM vm, Map statusMap, String message) {
        synchronized (statusMap) {
            List list = (List) statusMap.get("list");
            if (list == null) {
                list = new ArrayList();
                statusMap.put("list", list);
            }
            Map item = new HashMap();
            item.put("message", message);
            item.put("status", Integer.valueOf(4).equals(statusMap.get("status")) ? 4 : 0);
            list.add(item);
            IndexFragment.updateWifiStatus(statusMap);
        }
        Logger.info(vm.logTAG(), "wifiAuth status message := " + message);
    }

    /** The portal says this device is on already: the sign-in is done. */
    static Observable<String> handleNetworkConnected(IndexVM vm, Map statusMap) {
        Logger.info(vm.logTAG(), "wifiAuth network is connected");
        WifiAuthSdk.INSTANCE.setAuthenticated(true);
        return Observable.just("OK");
    }

    /**
     * Reads the portal's first reply: its sign-in addresses ("ips": info, login) for the current way, the device
     * address ("userIp", or an "error") for the old way, else null.
     */
    static Object parseWifiResponse(IndexVM vm, String url, Map statusMap, String content, Response<ResponseBody> response) {
        JSONObject json;
        try {
            json = JSONObject.parseObject(content);
        } catch (RuntimeException e) {
            Logger.debug(vm.logTAG(), "wifiAuth reply is no JSON: " + url);
            return null;
        }
        if (json == null) return null;
        JSONArray ips = json.getJSONArray("ips");
        if (ips != null && ips.size() >= 2) {
            return ips.toArray(new String[0]);
        }
        if (json.containsKey("userIp") || json.containsKey("error")) {
            return json.toJavaObject(WifiBean.class);
        }
        return null;
    }

    /** The device's address as the portal put it in the query of the address it sent the device to. */
    static String getLocalIp(IndexVM vm, String url) {
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) return null;
        for (String name : httpUrl.queryParameterNames()) {
            String value = httpUrl.queryParameter(name);
            if (value != null && IPV4.matcher(value).matches()) return value;
        }
        return null;
    }

    static void onAuthWifiChecked(IndexVM vm, ZBoxPointAuthWifiInfo wifiInfo) {
        Logger.info(vm.logTAG(), "wifiAuth times := " + wifiInfo);
    }
}
