/*
 * Bridges device queries to a window API: each annotated method takes a request and a callback and
 * answers through onCall, or through onError with a message when an exception is caught. Bluetooth
 * scanning runs as a loop across methods. bleStart registers scanCallback, which turns each
 * result's manufacturer data into text and posts a BluetoothDeviceInfo on RxBus through the shared
 * handler. addOnBleChange subscribes to those events, and bleEnd stops the scan. Network-type
 * events follow the same RxBus pattern through addOnNetChange. getLocation answers once, on a
 * location update or after a timeout, always with the last known location.
 */
package com.brivitro.attendance.rn;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;

import androidx.annotation.Keep;

import com.brivitro.base.broadcast.BluetoothDeviceInfo;
import com.brivitro.base.proxy.sdk.bean.LocationData;
import com.brivitro.framework.zmas.window.ZMASWindowApiCallBack;
import com.brivitro.framework.zmas.window.annotation.ZMASWindowApi;
import com.brivitro.framework.zmas.window.annotation.ZMASWindowMethod;
import com.brivitro.framework.zmas.window.data.ZMASError;
import com.brivitro.framework.zmas.window.request.ZMASWindowRequest;
import com.brivitro.utils.NetworkUtil;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;

import bundle.TextCharset;
import io.reactivex.disposables.Disposable;
import location.LocationProxy;
import logging.Logger2;
import observer.LocationObserver;
import bus.RxBus;
import wifi.WifiUtil;
import wifistate.WifiStateHelper;

@ZMASWindowApi(name = "BLEClockIn")
@Keep
public class AttendanceImplRN {


    /**
     * Subscription for network-type events; addOnNetChange disposes the old one before replacing
     * it, and unOnNetChange disposes it.
     */
    private Disposable wifiDisposable;
    /**
     * Subscription for Bluetooth device events, managed by addOnBleChange and unOnBleChange in the
     * same way as wifiDisposable.
     */
    private Disposable bleDisposable;

    /**
     * Observer registered by the latest getLocation call, kept so the next call can unregister it
     * before adding its own.
     */
    private LocationObserver locationObserver = null;

    /**
     * Built without a Looper argument, so it posts to the looper of the thread that constructs
     * this object; the location timeout and scan-result posts both run there.
     */
    final Handler handler = new Handler();

    @ZMASWindowMethod(name = "getWifi")
    public void getWifiMac(ZMASWindowRequest<Object> zmasWindowRequest, ZMASWindowApiCallBack<WifiVo> zmasWindowApiCallBack) {
        try {
            WifiVo wifiVo = new WifiVo();
            wifiVo.setMacID(WifiUtil.getMacAddress());
            wifiVo.setWifiName(WifiUtil.getWifiName());
            // The numeric Wi-Fi state is sent as its decimal text, e.g. 3 becomes "3".
            wifiVo.setWifiState(Integer.toString(WifiStateHelper.INSTANCE.getWifiState()));
            zmasWindowApiCallBack.onCall(wifiVo, true);
        } catch (Exception e) {
            ZMASError error = new ZMASError();
            error.message = "获取Wi-Fi信息失败：" + e.getMessage();
            zmasWindowApiCallBack.onError(error);
        }
    }

    @ZMASWindowMethod(name = "getLocation")
    public void getLocation(ZMASWindowRequest<Object> zmasWindowRequest, ZMASWindowApiCallBack<LocationVo> zmasWindowApiCallBack) {
        try {
            // Unregisters the observer left by a previous call, so an earlier request that is
            // still waiting cannot answer again.
            LocationProxy.getInstance().removeObserver(locationObserver);
            // Answers with the last known location if no update arrives in time
            final LocationObserver[] current = new LocationObserver[1];
            // current is a one-slot array because the lambda may only capture effectively final
            // locals, yet the observer is created after it; the slot is filled before the timer is
            // posted.
            Runnable timeoutTask = () -> {
                LocationProxy.getInstance().removeObserver(current[0]);
                sendLocation(zmasWindowApiCallBack);
            };

            locationObserver = new LocationObserver() {
                @Override
                public void onLocationChanged(LocationData locationData) {
                    // Cancelling the timer and unregistering before answering means only one of
                    // the two paths answers the request. The update's own data is ignored, because
                    // sendLocation reads the proxy's last location.
                    handler.removeCallbacks(timeoutTask);
                    LocationProxy.getInstance().removeObserver(this);
                    sendLocation(zmasWindowApiCallBack);
                }
            };
            current[0] = locationObserver;
            LocationProxy.getInstance().addObserver(locationObserver);
            LocationProxy.getInstance().startLocation();
            // The timeout is 5 × 1000 ms = 5 seconds.
            handler.postDelayed(timeoutTask, 5 * 1000);
        } catch (Exception e) {
            ZMASError error = new ZMASError();
            error.message = "获取地理位置信息失败：" + e.getMessage();
            zmasWindowApiCallBack.onError(error);
        }
    }

    /**
     * Shared by the update path and the timeout path; when no location is known, it answers with
     * both coordinates null.
     */
    private void sendLocation(ZMASWindowApiCallBack<LocationVo> zmasWindowApiCallBack) {
        LocationData data = LocationProxy.getInstance().getLastLocation();
        LocationVo vo = convertLocationData(data);
        zmasWindowApiCallBack.onCall(vo, true);
    }

    public LocationVo convertLocationData(LocationData locationData) {
        LocationVo vo = new LocationVo();
        if (locationData == null) {
            vo.setLatitude(null);
            vo.setLongitude(null);
        } else {
            vo.setLatitude(locationData.getLatitude());
            vo.setLongitude(locationData.getLongitude());
        }
        return vo;
    }

    /**
     * Answers only when a subscription exists; if addOnNetChange was never called, no callback is
     * made. The field is not cleared, so a later call disposes it again and answers again.
     */
    @ZMASWindowMethod(name = "unOnNetChange")
    public void unOnNetChange(ZMASWindowRequest<Object> zmasWindowRequest, ZMASWindowApiCallBack<String> zmasWindowApiCallBack) {
        try {
            if (wifiDisposable != null) {
                wifiDisposable.dispose();
                zmasWindowApiCallBack.onCall("解除成功！");
            }
        } catch (Exception e) {
            ZMASError error = new ZMASError();
            error.message = "解除网络状态监听订阅,发生错误：" + e.getMessage();
            zmasWindowApiCallBack.onError(error);
        }
    }

    /**
     * Only one subscription is kept. Each NetworkType posted on RxBus is forwarded as its enum
     * name, and the callback keeps receiving events until the subscription is disposed.
     */
    @ZMASWindowMethod(event = true, name = "addOnNetChange")
    public void addOnNetChange(ZMASWindowRequest<Object> zmasWindowRequest, ZMASWindowApiCallBack<String> zmasWindowApiCallBack) {
        try {
            if (wifiDisposable != null) {
                wifiDisposable.dispose();
            }
            wifiDisposable = RxBus.get().toObservable(NetworkUtil.NetworkType.class)
                    .subscribe(networkType -> zmasWindowApiCallBack.onCall(networkType.name()));
        } catch (Exception e) {
            ZMASError error = new ZMASError();
            error.message = "添加网络状态监听订阅,发生错误：" + e.getMessage();
            zmasWindowApiCallBack.onError(error);
        }
    }


    @ZMASWindowMethod(name = "unOnBleChange")
    public void unOnBleChange(ZMASWindowRequest<Object> zmasWindowRequest, ZMASWindowApiCallBack<String> zmasWindowApiCallBack) {
        try {
            if (bleDisposable != null) {
                bleDisposable.dispose();
                zmasWindowApiCallBack.onCall("解除成功！");
            }
        } catch (Exception e) {
            ZMASError error = new ZMASError();
            error.message = "解除搜索蓝牙订阅,发生错误：" + e.getMessage();
            zmasWindowApiCallBack.onError(error);
        }
    }

    @ZMASWindowMethod(event = true, name = "addOnBleChange")
    public void addOnBleChange(ZMASWindowRequest<Object> zmasWindowRequest, ZMASWindowApiCallBack<BluetoothDeviceInfo> zmasWindowApiCallBack) {
        try {
            if (bleDisposable != null) {
                bleDisposable.dispose();
            }
            // Events with empty data are dropped, so the callback only receives devices whose
            // manufacturer data decoded to non-empty text.
            bleDisposable = RxBus.get().toObservable(BluetoothDeviceInfo.class)
                    .subscribe(bluetoothDeviceInfo -> {
                        if (StringUtils.isNotEmpty(bluetoothDeviceInfo.getData())) {
                            zmasWindowApiCallBack.onCall(bluetoothDeviceInfo, false);
                        }
                    });
        } catch (Exception e) {
            ZMASError error = new ZMASError();
            error.message = "添加搜索蓝牙订阅,发生错误：" + e.getMessage();
            zmasWindowApiCallBack.onError(error);
        }
    }

    // Publishes the manufacturer data of each scanned device
    private ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            super.onScanResult(callbackType, result);
            String orignalServiceData = getBleData(result);
            if (StringUtils.isNotEmpty(orignalServiceData)){
                // Both the non-empty check and the post through the handler are needed. RxBus
                // posts, and so the addOnBleChange subscribers, run on the handler's thread
                // instead of the scan callback's thread.
                handler.post(() -> RxBus.get().post(new BluetoothDeviceInfo(orignalServiceData)));
            }

        }
    };

    /**
     * The same scanCallback instance is passed to startScan here and to stopScan in bleEnd, which
     * is how bleEnd identifies the scan to stop. A successful start makes no onCall; only a caught
     * exception reaches the callback.
     */
    @SuppressLint("MissingPermission")
    @ZMASWindowMethod(name = "BleStart")
    public void bleStart(ZMASWindowRequest<Object> zmasWindowRequest, ZMASWindowApiCallBack<String> zmasWindowApiCallBack) {
        try {
            BluetoothManager  bluetoothManager = (BluetoothManager) zmasWindowRequest.getContext().getSystemService(Context.BLUETOOTH_SERVICE);// 获取蓝牙管理器
            BluetoothAdapter mBluetoothAdapter = bluetoothManager.getAdapter();
            // When Bluetooth is off, the method only logs and returns, without an error or result
            // for the caller.
            if (!mBluetoothAdapter.isEnabled()) {
                Logger2.info("AttendanceImplRN", "bleStart Bluetooth Not Enabled");
                return;
            }
            BluetoothLeScanner scanner = mBluetoothAdapter.getBluetoothLeScanner();
            scanner.startScan(scanCallback);
            Logger2.info("AttendanceImplRN", "bleStart startScan");
        } catch (Exception e) {
            ZMASError error = new ZMASError();
            error.message = "开启 蓝牙搜索,发生错误：" + e.getMessage();
            zmasWindowApiCallBack.onError(error);
            Logger2.error("AttendanceImplRN", "bleStart error: " + e.getMessage());
        }
    }

    /**
     * Follows the same steps as bleStart. When Bluetooth is off it returns silently, so the scan
     * is not stopped through this path.
     */
    @SuppressLint("MissingPermission")
    @ZMASWindowMethod(name = "BleEnd")
    public void bleEnd(ZMASWindowRequest<Object> zmasWindowRequest, ZMASWindowApiCallBack<String> zmasWindowApiCallBack) {
        try {
            BluetoothManager  bluetoothManager = (BluetoothManager) zmasWindowRequest.getContext().getSystemService(Context.BLUETOOTH_SERVICE); // 获取蓝牙管理器
            BluetoothAdapter mBluetoothAdapter = bluetoothManager.getAdapter();
            if (!mBluetoothAdapter.isEnabled()) {
                Logger2.info("AttendanceImplRN", "bleEnd Bluetooth Not Enabled");
                return;
            }
            BluetoothLeScanner leScanner = mBluetoothAdapter.getBluetoothLeScanner();
            leScanner.stopScan(scanCallback);
            Logger2.info("AttendanceImplRN", "bleEnd stopScan");
        } catch (Exception e) {
            ZMASError error = new ZMASError();
            error.message = "关闭 蓝牙搜索,发生错误：" + e.getMessage();
            zmasWindowApiCallBack.onError(error);
            Logger2.error("AttendanceImplRN", "bleEnd error: " + e.getMessage());
        }
    }

    /**
     * Reads the manufacturer-specific data from the scan record and decodes it with
     * TextCharset.CHARSET. It returns "" when there is no record or no data, or when any exception
     * is caught, so it never returns null.
     */
    @NotNull
    final String getBleData(ScanResult result) {
        String serviceData = "";
        try {
            ScanRecord scanRecord = result.getScanRecord();
            if (scanRecord != null) {
                // keyAt(0) selects only the first manufacturer identifier in the record; other
                // entries are ignored, and any failure here is caught below and leaves the result
                // empty.
                byte[] manufacturerData = scanRecord.getManufacturerSpecificData(scanRecord.getManufacturerSpecificData().keyAt(0));
                if (manufacturerData != null) {
                    serviceData = new String(manufacturerData, TextCharset.CHARSET);
                }
            }
        } catch (Exception e) {
            Logger2.error("AttendanceImplRN", "onScanResult error:" + e.getMessage());
        }
        return serviceData;
    }





}
