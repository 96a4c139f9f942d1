/*
 * Answers questions about the device's network for the rest of the app: local and resolved IP
 * addresses, the active connection's type, whether the active or any network is connected, and
 * whether the active cellular link is supported. The support check reads the active NetworkInfo
 * and, for a cellular link, takes the larger of two reported subtypes and tests it against a
 * blocked list. If that fails, it tries adjustNetworkType, which first asks getHwNetworkType
 * through reflection and otherwise searches the service state text for an NR state. getNetworkInfo
 * turns a NetworkInfo into a short label used in log lines. Every method is static and no state is
 * kept beyond the log tag.
 */
package com.common.tool;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import com.common.log.CRLog;

import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.Iterator;

public class NetworkUtil {
    private static final String TAG = "NetworkUtil";

    /**
     * Resolves a host name or literal address to its textual IP, and yields the empty string
     * instead of an exception when the name cannot be resolved.
     */
    public static String GetInetAddress(String host) {
        String ipaddr = "";
        try {
            InetAddress ClientIp = InetAddress.getByName(host);
            ipaddr = ClientIp.getHostAddress();
        } catch (UnknownHostException e) {
        }
        return ipaddr;
    }

    /**
     * Returns the first non-loopback address of the requested family, scanning interfaces and
     * their addresses in enumeration order. The text is upper-cased, which only changes IPv6 hex
     * digits. An empty string means there was no match or some exception was caught.
     */
    public static String getIPAddress(boolean useIPv4) {
        try {
            Iterator<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces()).iterator();
            while (interfaces.hasNext()) {
                NetworkInterface intf = interfaces.next();
                Iterator<InetAddress> addresses = Collections.list(intf.getInetAddresses()).iterator();
                while (addresses.hasNext()) {
                    InetAddress addr = addresses.next();
                    if (!addr.isLoopbackAddress()) {
                        String sAddr = addr.getHostAddress().toUpperCase();
                        boolean isIPv4 = addr instanceof Inet4Address;
                        if (useIPv4) {
                            if (isIPv4) {
                                return sAddr;
                            }
                        } else if (!isIPv4) {
                            // Strip the IPv6 zone suffix ('%')
                            int delim = sAddr.indexOf(37);
                            // For example, fe80::1%wlan0 becomes FE80::1%WLAN0 after upper-casing
                            // and FE80::1 after the cut.
                            return delim >= 0 ? sAddr.substring(0, delim) : sAddr;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return "";
    }

    @SuppressLint({"MissingPermission"})
    public static int getNetworkType(Context ctx) {
        try {
            ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService("connectivity");
            NetworkInfo activeInfo = cm.getActiveNetworkInfo();
            if (activeInfo != null) {
                return activeInfo.getType();
            }
            return -1;
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * The default data subscription id is read only on API 24 and up; older releases get -1, which
     * adjustNetworkType treats as a request for the default service state.
     */
    private static int getSubId() {
        if (Build.VERSION.SDK_INT >= 24) {
            return android.telephony.SubscriptionManager.getDefaultDataSubscriptionId();
        }
        return -1;
    }

    // 5G is reported through the nrState field of the service state text
    private static boolean isServiceStateFiveGAvailable(String serviceState) {
        // This is a plain substring test on the toString text, so a null or empty string gives
        // false.
        return !TextUtils.isEmpty(serviceState) && (serviceState.contains("nrState=NOT_RESTRICTED") || serviceState.contains("nrState=CONNECTED"));
    }

    @SuppressLint({"MissingPermission"})
    @RequiresApi(api = 26)
    public static int adjustNetworkType(Context ctx, int sysType, boolean isPrintLog) throws Exception {
        int networkType;
        try {
            // A return of 0 means the type is unknown, so sysType is used then, as it is when
            // this call throws.
            networkType = getHwNetworkType(ctx);
            if (networkType == 0) {
                networkType = sysType;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A checkSelfPermission result of 0 is PackageManager.PERMISSION_GRANTED.
            if (Build.VERSION.SDK_INT >= 29 && ContextCompat.checkSelfPermission(ctx, "android.permission.READ_PHONE_STATE") == 0) {
                TelephonyManager tm = (TelephonyManager) ctx.getSystemService("phone");
                int subId = getSubId();
                ServiceState serviceState;
                // Without a data subscription id the default service state is used. Otherwise the
                // per-subscriber state is fetched reflectively, falling back to the default when
                // it comes back null.
                if (subId == -1) {
                    serviceState = tm.getServiceState();
                } else {
                    Method method = TelephonyManager.class.getDeclaredMethod("getServiceStateForSubscriber", Integer.TYPE);
                    method.setAccessible(true);
                    serviceState = (ServiceState) method.invoke(tm, Integer.valueOf(subId));
                    if (serviceState == null) {
                        serviceState = tm.getServiceState();
                    }
                }
                if (serviceState != null && isServiceStateFiveGAvailable(serviceState.toString())) {
                    networkType = 20;
                } else {
                    networkType = sysType;
                }
            } else {
                networkType = sysType;
            }
        }
        // Logs only when the refinement changed the value, for example sysType 13 promoted to 20.
        if (networkType != sysType && isPrintLog) {
            CRLog.i(TAG, "adjustNetworkType sysType:" + sysType + " networkType:" + networkType + " devModel:" + Build.MODEL);
        }
        return networkType;
    }

    @RequiresApi(api = 26)
    public static boolean networkTypeSupport(Context ctx) {
        // Same check, without the extra warnings that isPrintLog enables.
        return networkTypeSupport(ctx, false);
    }

    @SuppressLint({"MissingPermission"})
    @RequiresApi(api = 26)
    public static boolean networkTypeSupport(Context ctx, boolean isPrintLog) {
        int childType;
        try {
            ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService("connectivity");
            NetworkInfo activeInfo = cm.getActiveNetworkInfo();
            if (activeInfo == null) {
                CRLog.w(TAG, "networkTypeSupport getActiveNetworkInfo null");
                return false;
            }
            if (!activeInfo.isAvailable() || !activeInfo.isConnected()) {
                return false;
            }
            int networkType = activeInfo.getType();
            if (networkType == 1) {
                return true;
            }
            if (networkType == 9) {
                return true;
            }
            if (networkType == 0) {
                int subType = activeInfo.getSubtype();
                TelephonyManager tm = (TelephonyManager) ctx.getSystemService("phone");
                int netType;
                if (Build.VERSION.SDK_INT >= 24) {
                    netType = tm.getDataNetworkType();
                } else {
                    netType = tm.getNetworkType();
                }
                // mSubType only feeds the log line below.
                int mSubType = cm.getNetworkInfo(0).getSubtype();
                CRLog.i(TAG, "networkTypeSupport subType:" + subType + " subId:" + getSubId() + " netType:" + netType + " getDataNetworkType:" + tm.getDataNetworkType() + " mSubType:" + mSubType + " devModel:" + Build.MODEL);
                // The larger of the two subtypes is tested, so subType 3 with netType 13 is judged
                // as 13 and passes.
                if (netType > subType) {
                    childType = netType;
                } else {
                    childType = subType;
                }
                if (networkTypeSupport(childType)) {
                    return true;
                }
                // A blocked subtype gets a second chance, since adjustNetworkType may report 20 or
                // a vendor type. The check fails only if that result is blocked too; an exception
                // here also ends in false.
                try {
                    int netTypeChild = adjustNetworkType(ctx, childType, isPrintLog);
                    if (networkTypeSupport(netTypeChild)) {
                        return true;
                    }
                } catch (Exception e) {
                    if (isPrintLog) {
                        CRLog.w(TAG, "adjustNetworkType ex:" + e.getMessage());
                    }
                }
                if (isPrintLog) {
                    CRLog.w(TAG, "active network not Support, NetworkInfo:" + getNetworkInfo(activeInfo));
                }
                return false;
            }
            // Types other than 0, 1 and 9 are accepted without further checks.
            return true;
        } catch (Exception ex) {
            CRLog.w(TAG, "networkTypeSupport ex:" + ex.getMessage());
            // An exception yields true here, whereas the connectivity checks below yield false.
            return true;
        }
    }

    // 2G and 3G subtypes are not supported
    private static boolean networkTypeSupport(int subType) {
        // Any subtype not listed, including 0, 13 and 20, counts as supported.
        switch (subType) {
            case 1:
            case 2:
            case 4:
            case 5:
            case 6:
            case 7:
            case 9:
            case 10:
            case 11:
            case 14:
                return false;
            default:
                return true;
        }
    }

    @SuppressLint({"MissingPermission"})
    public static boolean isNetworkConnected(Context ctx) {
        try {
            ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService("connectivity");
            if (Build.VERSION.SDK_INT >= 24) {
                Network network = cm.getActiveNetwork();
                if (network == null) {
                    return false;
                }
                NetworkCapabilities nc = cm.getNetworkCapabilities(network);
                if (nc == null) {
                    return false;
                }
                return nc.hasCapability(12);
            }
            NetworkInfo activeInfo = cm.getActiveNetworkInfo();
            if (activeInfo == null || !activeInfo.isConnected() || activeInfo.getState() != NetworkInfo.State.CONNECTED) {
                return false;
            }
            return true;
        } catch (Exception ex) {
            CRLog.w(TAG, "isNetworkConnected ex:" + ex.getMessage());
            return false;
        }
    }

    @SuppressLint({"MissingPermission"})
    public static boolean isNetworkAvailable(Context ctx) {
        try {
            ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService("connectivity");
            if (cm == null) {
                return false;
            }
            NetworkInfo[] net_info = cm.getAllNetworkInfo();
            if (net_info != null) {
                for (int i = 0; i < net_info.length; i++) {
                    if (net_info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
                return false;
            }
            return false;
        } catch (Exception ex) {
            CRLog.w(TAG, "isNetworkAvailable ex:" + ex.getMessage());
            return false;
        }
    }

    // Reads the network type through the hidden ServiceState.getHwNetworkType method
    @SuppressLint({"MissingPermission"})
    public static int getHwNetworkType(Context ctx) throws Exception {
        // Returns 0 when the API level is below 26, the phone-state permission is missing, or the
        // hidden method yields null, and adjustNetworkType reads 0 as unknown. A missing hidden
        // method or a failed invocation throws instead, which sends adjustNetworkType into its
        // service-state fallback.
        int nSaveType = 0;
        if (Build.VERSION.SDK_INT >= 26 && ContextCompat.checkSelfPermission(ctx, "android.permission.READ_PHONE_STATE") == 0) {
            TelephonyManager tm = (TelephonyManager) ctx.getSystemService("phone");
            int subId = android.telephony.SubscriptionManager.getDefaultDataSubscriptionId();
            // A negative subscription id selects the default service state; a non-negative one is
            // resolved per subscriber through the hidden getServiceStateForSubscriber.
            ServiceState serviceState = subId < 0 ? tm.getServiceState() : null;
            if (subId >= 0) {
                Method method = TelephonyManager.class.getDeclaredMethod("getServiceStateForSubscriber", Integer.TYPE);
                method.setAccessible(true);
                serviceState = (ServiceState) method.invoke(tm, Integer.valueOf(subId));
            }
            Method method2 = ServiceState.class.getMethod("getHwNetworkType");
            method2.setAccessible(true);
            Integer num = (Integer) method2.invoke(serviceState);
            if (num != null) {
                nSaveType = num.intValue();
            }
            return nSaveType;
        }
        return 0;
    }

    /**
     * Builds a label of the form typeName(type)[subtypeName]; for example, type 0, subtype 13 and
     * type name MOBILE give MOBILE(0)[4G-13]. Type 1 gives just WIFI, a null argument gives NONE,
     * and blank or failing names fall back to UNKNOW.
     */
    public static String getNetworkInfo(NetworkInfo activeInfo) {
        String typeName = "UNKNOW";
        if (activeInfo != null) {
            String subTypeName;
            try {
                if (!TextUtils.isEmpty(activeInfo.getSubtypeName())) {
                    subTypeName = activeInfo.getSubtypeName();
                } else {
                    subTypeName = "UNKNOW";
                }
            } catch (Exception e) {
                subTypeName = "UNKNOW";
            }
            try {
                if (!TextUtils.isEmpty(activeInfo.getTypeName())) {
                    typeName = activeInfo.getTypeName();
                }
            } catch (Exception e2) {
            }
            try {
                int nType = activeInfo.getType();
                if (nType == 1) {
                    return "WIFI";
                }
                if (nType == 0) {
                    int nSubType = activeInfo.getSubtype();
                    switch (nSubType) {
                        case 1:
                        case 2:
                        case 4:
                        case 7:
                        case 11:
                            subTypeName = "2G-" + nSubType;
                            break;
                        case 3:
                        case 5:
                        case 6:
                        case 8:
                        case 9:
                        case 10:
                        case 12:
                        case 14:
                        case 15:
                            subTypeName = "3G-" + nSubType;
                            break;
                        case 13:
                            subTypeName = "4G-" + nSubType;
                            break;
                        case 20:
                            subTypeName = "5G-" + nSubType;
                            break;
                        // Unlisted subtypes keep the NetworkInfo subtype name, or UNKNOW.
                        default:
                            break;
                    }
                }
                return String.format("%s(%d)[%s]", typeName, Integer.valueOf(nType), subTypeName);
            } catch (Exception ex) {
                return String.format("UNKNOW(EX:%s)", ex.getMessage());
            }
        }
        return "NONE";
    }

    @SuppressLint({"MissingPermission"})
    public static String getNetworkInfo(Context ctx) {
        try {
            NetworkInfo ni = ((ConnectivityManager) ctx.getSystemService("connectivity")).getActiveNetworkInfo();
            return getNetworkInfo(ni);
        } catch (Exception ex) {
            return String.format("UNKNOW(EX:%s)", ex.getMessage());
        }
    }
}
