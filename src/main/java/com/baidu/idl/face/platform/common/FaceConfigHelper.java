/*
 * Keeps the face-detection settings in one private SharedPreferences file, and each getter returns
 * a fixed default when its key is absent. The three boolean switches (sound, liveness at
 * registration and liveness at recognition) default to true, and the float thresholds default to
 * the VALUE_DEFAULT_* constants. Every setter writes synchronously with commit, so a getter called
 * right after it sees the new value. setLivenessType stores the liveness action list as a
 * comma-joined string of enum names, and getLivenessType parses it back, falling back to all six
 * actions if any name fails to parse.
 */
package com.baidu.idl.face.platform.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.idl.face.platform.model.FaceLivenessType;

import java.util.Arrays;
import java.util.List;

public final class FaceConfigHelper {

    private FaceConfigHelper() {

    }

    /**
     * Name of the preferences file that every getter and setter here opens; changing it leaves
     * settings saved under the old name unread.
     */
    private static final String SHARED_PREFERENCES_NAME_FACE_VALUE = "face_sdk_value";
    /**
     * Stored form used when no liveness list was ever saved, so getLivenessType then returns a
     * one-element list holding Eye, not the six-entry array below.
     */
    public static final String VALUE_DEFAULT_FACE_LIVENESS_TYPE = FaceLivenessType.Eye.name();
    /**
     * Fallback returned by getLivenessType only when the stored string fails to parse.
     */
    public static final FaceLivenessType[] VALUE_DEFAULT_FACE_LIVENESS_OBJECT_TYPE = new FaceLivenessType[]{
            FaceLivenessType.Eye,
            FaceLivenessType.Mouth,
            FaceLivenessType.HeadUp,
            FaceLivenessType.HeadDown,
            FaceLivenessType.HeadLeft,
            FaceLivenessType.HeadRight
    };

    /**
     * Defaults returned by the float getters when their key is missing; the setters check no
     * range, so any stored float comes back unchanged.
     */
    public static final float VALUE_DEFAULT_SCORE = 90f;
    public static final float VALUE_DEFAULT_OCCLUSION = 0.5f;
    public static final float VALUE_DEFAULT_QUALITY = 1.0f;
    public static final float VALUE_DEFAULT_BRIGHTNESS = 40f;
    public static final float VALUE_DEFAULT_BLURNESS = 0.7f;
    public static final float VALUE_DEFAULT_FACE_POSE_ANGLE = 10f;

    /**
     * Each key is always written and read with a single type (float for the thresholds, string for
     * the liveness type); per SharedPreferences, reading a key with another type's getter throws
     * ClassCastException.
     */
    public static final String KEY_SCORE = "score";
    public static final String KEY_OCCLUSION = "occlusion";
    public static final String KEY_QUALITY = "qualityValue";
    public static final String KEY_BRIGHTNESS = "brightnessValue";
    public static final String KEY_BLURNESS = "blurnessValue";
    public static final String KEY_LIVENESS_TYPE = "faceLivenessType";
    public static final String KEY_FACE_POSE_ANGLE = "facePoseAngle";

    /**
     * Boolean switch keys; each reads back true until its setter has been called.
     */
    public static final String KEY_IS_SOUND = "isSound";
    public static final String KEY_IS_REGISTER_LIVENESS = "isRegisterLiveness";
    public static final String KEY_IS_RECOGNITION_LIVENESS = "isRecognitionLiveness";

    /**
     * Opens the same private file on every call rather than caching it, so every method needs a
     * non-null Context.
     */
    private static SharedPreferences getPref(Context context) {
        return context.getSharedPreferences(SHARED_PREFERENCES_NAME_FACE_VALUE, Context.MODE_PRIVATE);
    }

    /**
     * 是否开启动作提示声音
     * @param context context
     * @return 声音开关, true：开，false：关，默认为true
     */
    public static boolean isSound(Context context) {
        SharedPreferences sp = getPref(context);
        return sp.getBoolean(KEY_IS_SOUND, true);
    }

    /**
     * 设置动作提示声音开关
     *
     * @param context context
     * @param value boolean
     */
    public static void setSound(Context context, boolean value) {
        SharedPreferences sp = getPref(context);
        // commit writes to storage before returning and blocks the calling thread; every setter in
        // this class writes this way.
        sp.edit().putBoolean(KEY_IS_SOUND, value).commit();
    }

    /**
     * 是否开启注册环节活体检测
     * @param context context
     * @return 注册环节活体检测开关, true：开，false：关，默认为true
     */
    public static boolean isRegisterLiveness(Context context) {
        SharedPreferences sp = getPref(context);
        return sp.getBoolean(KEY_IS_REGISTER_LIVENESS, true);
    }

    /**
     * 设置注册环节活体检测开关
     * @param context context
     * @param value boolean
     */
    public static void setRegisterLiveness(Context context, boolean value) {
        SharedPreferences sp = getPref(context);
        sp.edit().putBoolean(KEY_IS_REGISTER_LIVENESS, value).commit();
    }

    /**
     * 是否开启识别环节活体检测
     * @param context context
     * @return 识别环节活体检测开关, true：开，false：关，默认为true
     */
    public static boolean isRecognitionLiveness(Context context) {
        SharedPreferences sp = getPref(context);
        return sp.getBoolean(KEY_IS_RECOGNITION_LIVENESS, true);
    }

    /**
     * 设置识别环节活体检测开关
     * @param context context
     * @param value boolean
     */
    public static void setRecognitionLiveness(Context context, boolean value) {
        SharedPreferences sp = getPref(context);
        sp.edit().putBoolean(KEY_IS_RECOGNITION_LIVENESS, value).commit();
    }

    /**
     * 获取亮度阈值
     * 
     * @param context context
     * @return 亮度阈值, 默认值40f
     */
    public static float getBrightness(Context context) {
        SharedPreferences sp = getPref(context);
        // Compared with other thresholds, no clamping is applied here either: whatever
        // setBrightness stored, e.g. 55f, is returned as is, else 40f.
        return sp.getFloat(KEY_BRIGHTNESS, VALUE_DEFAULT_BRIGHTNESS);
    }

    /**
     * 设置亮度阈值
     *
     * @param context context
     * @param value   亮度阈值
     */
    public static void setBrightness(Context context, float value) {
        SharedPreferences sp = getPref(context);
        sp.edit().putFloat(KEY_BRIGHTNESS, value).commit();
    }

    /**
     * 获取图像模糊阈值
     * @param context
     * @return 模糊度阈值，默认值0.7f
     */
    public static float getBlurness(Context context) {
        SharedPreferences sp = getPref(context);
        return sp.getFloat(KEY_BLURNESS, VALUE_DEFAULT_BLURNESS);
    }

    /**
     * 设置图像模糊阈值
     * @param context context
     * @param value 模糊度阈值
     */
    public static void setBlurness(Context context, float value) {
        SharedPreferences sp = getPref(context);
        sp.edit().putFloat(KEY_BLURNESS, value).commit();
    }

    /**
     * 获取图像质量遮挡度阈值
     * @param context
     * @return 遮挡度阈值，默认值0.5f
     */
    public static float getOcclusion(Context context) {
        SharedPreferences sp = getPref(context);
        return sp.getFloat(KEY_OCCLUSION, VALUE_DEFAULT_OCCLUSION);
    }

    /**
     * 设置图像质量遮挡度阈值
     * @param context
     * @param value
     */
    public static void setOcclusion(Context context, float value) {
        SharedPreferences sp = getPref(context);
        sp.edit().putFloat(KEY_OCCLUSION, value).commit();
    }

    /**
     * 获取图像质量阈值
     * @param context
     * @return 图像质量阈值，默认值1.0f
     */
    public static float getQuality(Context context) {
        SharedPreferences sp = getPref(context);
        return sp.getFloat(KEY_QUALITY, VALUE_DEFAULT_QUALITY);
    }

    /**
     * 设置图像质量阈值
     * @param context
     * @param value
     */
    public static void setQuality(Context context, float value) {
        SharedPreferences sp = getPref(context);
        sp.edit().putFloat(KEY_QUALITY, value).commit();
    }


    /**
     * 获取比对阈值
     *
     * @return 阈值, 默认90
     */
    public static float getScore(Context context) {
        SharedPreferences sp = getPref(context);
        return sp.getFloat(KEY_SCORE, VALUE_DEFAULT_SCORE);
    }

    /**
     * Stores the comparison threshold that getScore reads back, with no range check.
     */
    public static void setScore(Context context, float value) {
        SharedPreferences sp = getPref(context);
        sp.edit().putFloat(KEY_SCORE, value).commit();
    }

    /**
     * 获取活体检测动作配置
     * @return 活体检测动作列表，解析失败时返回全部动作
     */
    public static List<FaceLivenessType> getLivenessType(Context context) {
        SharedPreferences sp = getPref(context);
        // A missing key yields "Eye", so the result is the single action Eye rather than all six.
        String result = sp.getString(KEY_LIVENESS_TYPE, VALUE_DEFAULT_FACE_LIVENESS_TYPE);
        List<FaceLivenessType> list = null;
        try {
            // Example: "Eye,Mouth,HeadUp" splits into three names, which valueOf maps in order to
            // a three-entry list; duplicates such as "Eye,Eye" are kept.
            String[] arr = result.split(",");
            FaceLivenessType[] types = new FaceLivenessType[arr.length];
            for (int i = 0; i < arr.length; i++) {
                // valueOf is case-sensitive and throws IllegalArgumentException on an unknown
                // name, which discards the whole list, not just that entry.
                FaceLivenessType type = FaceLivenessType.valueOf(arr[i]);
                types[i] = type;
            }
            // Arrays.asList returns a fixed-size list, so callers cannot add or remove entries.
            list = Arrays.asList(types);
        } catch (Exception e) {
            // The failure is only printed, and the caller gets the full default list with no sign
            // that parsing failed.
            e.printStackTrace();
            list = Arrays.asList(VALUE_DEFAULT_FACE_LIVENESS_OBJECT_TYPE);
        }
        return list;
    }

    /**
     * 设置活体检测动作配置
     * @param context
     * @param value
     */
    public static void setLivenessType(Context context, List<FaceLivenessType> value) {
        // Builds "Eye,Mouth" style text from the enum names in list order, the exact format
        // getLivenessType splits; a null list or null element throws NullPointerException before
        // anything is stored.
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < value.size(); i++) {
            // The last element is appended without a comma, so the text never ends in a separator
            // that would add an empty name.
            if (i == value.size() - 1) {
                FaceLivenessType type = value.get(i);
                builder.append(type.name());
            } else {
                FaceLivenessType type = value.get(i);
                builder.append(type.name() + ",");
            }
        }
        SharedPreferences sp = getPref(context);
        sp.edit().putString(KEY_LIVENESS_TYPE, builder.toString()).commit();
    }

    /**
     * 获取人脸姿态角度阈值
     * @param context
     * @return 姿态角度阈值，默认值10f
     */
    public static float getPoseAngle(Context context) {
        SharedPreferences sp = getPref(context);
        return sp.getFloat(KEY_FACE_POSE_ANGLE, VALUE_DEFAULT_FACE_POSE_ANGLE);
    }

    /**
     * 设置人脸姿态角度阈值
     * @param context
     * @param value
     */
    public static void setPoseAngle(Context context, float value) {
        SharedPreferences sp = getPref(context);
        sp.edit().putFloat(KEY_FACE_POSE_ANGLE, value).commit();
    }

}
