/*
 * Static helpers for the VoIP module: pixel conversion, request signing, call-duration text,
 * status-bar padding, device identity, audio routing, ringer mode and notification-permission
 * checks. Signing, getAndroidId and setSpeakerOut read the shared VoipManager instance for its
 * password or context. The device id is worked out once and kept in a static field, with an
 * identity stored in default SharedPreferences as its fallback. No other state is shared, so the
 * other helpers can be called in any order.
 */
package com.brivitro.framework.voip.utils;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.media.AudioManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;

import com.brivitro.framework.voip.VoipManager;

import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import okhttp3.FormBody;

import org.json.JSONObject;

import statusbar.StatusBarHelper;

public class VoipUtil {
    public VoipUtil() {
    }

    public static void showToast(final Context context, final int resId, final int duration) {

    }

    public static void ToastMsg(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Scales by screen density and rounds half up, so 10dp at density 2.75 gives 27.5 + 0.5 =
     * 28px.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5F);
    }

    /**
     * Returns a 32-character hex id, a random UUID without dashes, created on the first call and
     * saved. Later calls and restarts return the same value while the preference is kept.
     */
    public static String getIdentity(Context ctx) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
        String identity = sp.getString("identity", null);
        if (identity == null) {
            identity = UUID.randomUUID().toString().replaceAll("-", "");
            sp.edit().putString("identity", identity).apply();
        }

        return identity;
    }

    /**
     * Joins the form fields in their existing order as name=value pairs separated by &, so a=1 and
     * b=2 give a=1&b=2. It then signs requestTime + that string + the manager's password with MD5
     * and Base64. No sorting is done, so field order changes the signature.
     */
    private static String getSignStr(FormBody formBody, String requestTime) {
        StringBuilder params = new StringBuilder();

        for (int i = 0; i < formBody.size(); ++i) {
            params.append(formBody.name(i));
            params.append("=");
            params.append(formBody.value(i));
            if (i != formBody.size() - 1) {
                params.append("&");
            }
        }

        return Base64Util.encode(Md5Util.md5(requestTime + params.toString() + VoipManager.getInstance().getmPassword()));
    }

    /**
     * Uses the same scheme for a JSON body: timeStr + the object's toString() + the password. The
     * signature therefore depends on the key order and escaping that JSONObject produces.
     */
    public static String getSignStr(JSONObject object, String timeStr) {
        return Base64Util.encode(Md5Util.md5(timeStr + object.toString() + VoipManager.getInstance().getmPassword()));
    }

    /**
     * Splits seconds into hours, minutes and seconds, each padded to two digits, and drops the
     * hour part when it is 00. For example, 3725 gives 01:02:05, 65 gives 01:05 and 360000 gives
     * 100:00:00.
     */
    public static String getCallShowTime(long time) {
        String format = "00";
        DecimalFormat df = new DecimalFormat(format);
        String hour = df.format(time / 3600L);
        String minute = df.format(time % 3600L / 60L);
        String second = df.format(time % 60L);
        return (TextUtils.equals(hour, "00") ? "" : hour + ":") + minute + ":" + second;
    }

    /**
     * Tries the platform status_bar_height dimension first. If that resource isn't found, it uses
     * StatusBarHelper when that returns a positive value, and finally falls back to 25dp converted
     * to pixels.
     */
    public static int getStatusBarHeight(Context context) {
        Integer id = null;

        try {
            int id1 = Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android");
            if (id1 > 0) {
                id = Resources.getSystem().getDimensionPixelSize(id1);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

        if (id == null) {
            int statusBarHeight = StatusBarHelper.getStatusBarHeight(context);
            if (statusBarHeight > 0) {
                id = statusBarHeight;
            }
        }

        if (id == null) {
            id = dp2px(context, 25.0F);
        }

        return id.intValue();
    }

    private static int dp2px(Context context, float dpVal) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dpVal * density + 0.5F);
    }

    public static void setStatusBarHeight(Activity activity) {
        View contentView = activity.findViewById(android.R.id.content);
        // Replaces only the top padding of the content view with the status-bar height.
        // removeStatusBarHeight undoes this by setting the top padding back to 0.
        if (contentView != null) {
            contentView.setPadding(contentView.getPaddingLeft(), getStatusBarHeight(activity), contentView.getPaddingRight(), contentView.getPaddingBottom());
        }

    }

    public static void removeStatusBarHeight(Activity activity) {
        View contentView = activity.findViewById(android.R.id.content);
        if (contentView != null) {
            contentView.setPadding(contentView.getPaddingLeft(), 0, contentView.getPaddingRight(), contentView.getPaddingBottom());
        }

    }

    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * Returns the app's label, or an empty string for a null context or any failure.
     */
    public static String getAppName(Context context) {
        if (context == null) {
            return "";
        } else {
            try {
                return String.valueOf(context.getPackageManager().getApplicationLabel(context.getApplicationInfo()));
            } catch (Throwable e) {
                VoipLog.d("getAppName >> e:" + e.getMessage());
                return "";
            }
        }
    }

    /**
     * Cached result of getAndroidId, shared by all callers for the life of the process.
     */
    static String deviceId;

    public static String getAndroidId() {
        if (deviceId == null) {
            Context context = VoipManager.getInstance().getContext();
            if (context == null) {
                // Without a context a random UUID is used, so the id differs on the next process
                // start.
                deviceId = UUID.randomUUID().toString();
            } else {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

                UUID uuid;
                try {
                    // Any Android ID other than this one fixed value is hashed into a name-based
                    // UUID, which gives the same result for the same ID.
                    if (!"9774d56d682e549c".equals(androidId)) {
                        uuid = UUID.nameUUIDFromBytes(androidId.getBytes("utf8"));
                    } else {
                        // Otherwise the telephony device id is hashed when available, and a random
                        // UUID is used when it is not.
                        deviceId = telephonyManager.getDeviceId();
                        if (deviceId != null) {
                            uuid = UUID.nameUUIDFromBytes(deviceId.getBytes("utf8"));
                        } else {
                            uuid = UUID.randomUUID();
                        }
                    }
                } catch (Throwable e) {
                    // Any exception, such as a null Android ID or a refused getDeviceId call,
                    // leaves uuid null.
                    uuid = null;
                    deviceId = UUID.randomUUID().toString();
                }

                // A null uuid falls back to the identity kept in SharedPreferences, so the
                // exception path still yields a stable id.
                deviceId = uuid == null ? getIdentity(context) : uuid.toString();
            }
        }

        return deviceId;
    }

    /**
     * 设置免提
     *
     * @param on true 免提 flase 听筒
     */
    public static void setSpeakerOut(boolean on) {
        // Needs VoipManager's context. Speaker on pairs with MODE_NORMAL, and earpiece pairs with
        // MODE_IN_CALL.
        AudioManager audioManager = (AudioManager) VoipManager.getInstance().getContext().getSystemService(Context.AUDIO_SERVICE);
        if (on) {
            audioManager.setMode(AudioManager.MODE_NORMAL);
        } else {
            audioManager.setMode(AudioManager.MODE_IN_CALL);
        }
        audioManager.setSpeakerphoneOn(on);
    }

    //是否是需要native呼叫通话
    public static boolean isNeedNativeCall(List<String> list, String phoneNumber) {
        // Returns true only when a non-empty number matches a list entry exactly, ignoring case. A
        // null or empty list or number gives false.
        if (list == null || list.size() == 0 || TextUtils.isEmpty(phoneNumber)) {
            return false;
        } else {
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                if (phoneNumber.equalsIgnoreCase((String) iterator.next())) {
                    return true;
                }
            }
            return false;
        }
    }

    //静音开启
    public static void silentSwitchOn(Context mContext) {
        if (mContext == null) {
            return;
        }
        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // On 7.0 and later, switching to silent ringer mode needs Do Not Disturb policy access.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Opens the Do Not Disturb access settings when access is missing, and then leaves the
            // ringer mode as it is.
            if (!notificationManager.isNotificationPolicyAccessGranted()) {
                Intent intent = new Intent(android.provider.Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
                mContext.startActivity(intent);
                return;
            }
        }
        ((AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
    }

    //静音关闭
    public static void silentSwitchOff(Context mContext) {
        if (mContext == null) {
            return;
        }
        AudioManager mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);  //音频设备管理器
        if (mAudioManager != null) {
            mAudioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
            mAudioManager.getStreamVolume(AudioManager.STREAM_RING);
        }
    }

    //打开通知权限设置页
    public static void openPermissionSetting(Context mContext) {
        try {
            Intent intent = new Intent();
            // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the settings screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // On 8.0 and later the package goes in the android.provider.extra.APP_PACKAGE extra.
            // Older versions read the app_package and app_uid extras.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {   //8.0及以上
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                intent.putExtra("android.provider.extra.APP_PACKAGE", mContext.getPackageName());
                mContext.startActivity(intent);
            } else {//8.0以下
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                intent.putExtra("app_package", mContext.getPackageName());
                intent.putExtra("app_uid", mContext.getApplicationInfo().uid);
                mContext.startActivity(intent);
            }
        } catch (Throwable e) {
            // A missing settings screen or any other failure is only printed.
            e.printStackTrace();
        }
    }

    //判断是否开启了 通知栏通知
    public static boolean isPermissionOpen(Context mContext) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On 8.0 and later only IMPORTANCE_NONE counts as off, and any other importance
            // returns true.
            int importance = NotificationManagerCompat.from(mContext).getImportance();
            if (importance == NotificationManager.IMPORTANCE_NONE) {
                return false;
            }
            return true;
        } else {
            return NotificationManagerCompat.from(mContext).areNotificationsEnabled();
        }
    }

    /**
     * 获取应用icon
     *
     * @param context
     * @param pageName
     * @return
     */
    public static int getAppIcon(Context context, String pageName) {
        // Same lookup as VoipNotificationUtil.getAppIcon: returns the app's icon resource id, or 0
        // when the package isn't found.
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(pageName, PackageManager.GET_META_DATA);
            int icon = applicationInfo.icon ;
            return icon ;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return 0 ;
    }
}
