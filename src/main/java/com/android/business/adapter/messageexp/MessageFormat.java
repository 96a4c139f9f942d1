/*
 * Turns server push notifications, each held in a JSONObject, into JSON strings. Each string
 * carries a command number from a PushMessageCode under the "cmd" key. A converter takes one of
 * two paths: it builds a fresh object that copies and renames chosen fields, or it writes "cmd"
 * straight into the incoming object and serializes that, which changes the caller's object. When a
 * JSONException is thrown, most converters print the stack trace and return null, while four still
 * return the input's text. The string constants name the notification topics; notifyUserOffline
 * wakes the heartbeat singleton rather than producing a message.
 */
package com.android.business.adapter.messageexp;

import android.text.TextUtils;

import com.android.business.adapter.userexp.HeartBeatImp;
import com.android.business.common.PushMessageCode;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * NOTIFY 消息格式转换
 */
public class MessageFormat{
    private final static int CMD_BASE=100000;
    private static final int GROUP_BASE_LENGTH = 3;
    /**
     * Key under which every converter below stores the PushMessageCode value, so each output
     * string can be told apart by this one field.
     */
    private static final String JSON_CMD = "cmd";


    public static final String NOTIFY_FAV_DELETE = "vms.collection.delete"; // 删除收藏
    public static final String NOTIFY_FAV_DATA_UPDATE = "vms.collection.update"; // 新增和修改收藏
    public static final String NOTIFY_FAV_SHARE = "vms.collection.share"; // 分享收藏


    public static final String NOTIFY_notifyLockUser = "vms.notifyLockUser";

    public static final String NOTIFY_notifyChnLocationDetail = "vms.notifyChnLocationDetail";

    public static final String NOTIFY_ALARM_PICTURE = "vms.notifyAlarmPicture";
    public  static final String NOTIFY_ALARM_MESSAGE = "vms.alarm.msg";
    public  static final String NOTIFY_ALARM_MESSAGE_EVO = "alarm.msg";
    public static final String NOTIFY_DOOR_ACCESSSTATUS = "vms.doorAccessStatus";
    public static final String NOTIFY_DOOR_ACCESSRECORD = "vms.doorAccessRecord";
    /**队列数据格式分隔串*/
    public static final String SPLIT_ARRAY_SYMBOL = "|***|";
    public static final String NOTIFY_CHANGE_CLOUD_DB = "change.cloud.db";
    public static final String NOTIFY_DEVICE_MEDIA_VK = "vms.notifyMediaVK";
    public static final String NOTIFY_ALARM_HANDLE = "vms.handleAlarm";
    public static final String NOTIFY_addUser = "vms.addUser";
    public static final String NOTIFY_deleteUser = "vms.deleteUser";
    public static final String NOTIFY_USER_OFFLINE = "user.offline";
    public static final String NOTIFY_ALARM_LINK_CHANGE_RECORD = "alarmLink.changeRecord";
    public static final String NOTIFY_FACE_INFO = "vms.notifyFaceInfo";

    public static final String	NOTIFY_notifySyncTime			= "vms.notifySyncTime";
    public static final String	NOTIFY_notifyUserState			= "vms.notifyUserState";
    public static final String	NOTIFY_notifyBitmapInfo			= "vms.notifyBitmapInfo";
    public static final String  NOTIFY_addCallLog                = "vms.addCallLog";

    public static final String  NOTIFY_JIP_TASK_MESSAGE = "patrolRecord";
    public static final String	NOTIFY_LICENSE_EXPIRED     = "vms.notifyLicenseExpired";
    public static final String  NOTIFY_UPDATE_GLOBAL_CONTROL_CONFIG = "vms.updateGlobalControlConfig";
    public static final String  NOTIFY_DOOR_GLOBAL_CONTROL_STATUS = "vms.doorGlobalControlStatus";

    /**
     * From here the topics mostly come in pairs: a "vms." prefixed name and an _EVO constant whose
     * value has the dotted object.action form, such as "device.add".
     */
    public static final String NOTIFY_addDev = "vms.addDev";
    public static final String NOTIFY_addDev_EVO = "device.add";
    public static final String NOTIFY_addOrg = "vms.addOrg";
    public static final String NOTIFY_addOrg_EVO = "org.add";
    public static final String NOTIFY_addRole_EVO = "role.add";
    public static final String NOTIFY_addUser_EVO = "user.add";
    public static final String NOTIFY_deleteDev = "vms.deleteDev";
    public static final String NOTIFY_deleteDev_EVO = "device.delete";
    public static final String NOTIFY_deleteOrg = "vms.deleteOrg";
    public static final String NOTIFY_deleteOrg_EVO = "org.delete";
    public static final String NOTIFY_deleteRole_EVO = "role.delete";
    public static final String NOTIFY_deleteUser_EVO = "user.delete";
    public static final String NOTIFY_modifyDev = "vms.modifyDev";
    public static final String NOTIFY_modifyDev_EVO = "device.update";
    public static final String NOTIFY_modifyOrg = "vms.modifyOrg";
    public static final String NOTIFY_modifyOrg_EVO = "org.update";
    public static final String NOTIFY_moveDev = "vms.moveDev";
    public static final String NOTIFY_moveDev_EVO = "device.move";
    public static final String NOTIFY_moveOrg = "vms.moveOrg";
    public static final String NOTIFY_moveOrg_EVO = "org.move";
    public static final String NOTIFY_notifyChannelVisibleArea = "vms.notifyChannelVisibleArea";
    public static final String NOTIFY_notifyDevChannelStatus = "vms.notifyDevChannelStatus";
    public static final String NOTIFY_notifyDevLocation = "vms.notifyDevLocation";
    public static final String NOTIFY_notifyDeviceStatus = "vms.notifyDeviceStatus";
    public static final String NOTIFY_notifyDeviceStatus_EVO = "node.status";
    public static final String NOTIFY_notifyPTZLockStatus = "vms.notifyPTZLockStatus";
    public static final String NOTIFY_notifyUserOnlineStatus = "vms.notifyUserOnlineStatus";
    /**
     * Holds the same string, "user.offline", as NOTIFY_USER_OFFLINE, so a match against either
     * constant matches the same incoming topic.
     */
    public static final String NOTIFY_notifyUserOnlineStatus_EVO = "user.offline";
    public static final String NOTIFY_notifyUserOverDate = "vms.notifyUserOverDate";
    public static final String NOTIFY_notifyUserPassword = "vms.notifyUserPassword";
    public static final String NOTIFY_notifyUserRole = "vms.notifyUserRole";
    public static final String NOTIFY_updateCustomAlarmType = "vms.updateCustomAlarmType";
    public static final String NOTIFY_updatePersonType = "vms.updatePersonType";
    public static final String NOTIFY_updateRole_EVO = "role.update";
    public static final String NOTIFY_updateUSER_EVO = "user.update";


    private static boolean isSubscribeAlarmNotify = true;

    public MessageFormat(){

    }
    /**
     * 告警联动记录的数据格式转换
     */
    public static String getAlarmLinkRecord(JSONObject messageJson){
        // Passes the record through as its own text with no "cmd" key added, unlike the other
        // converters; a null argument throws NullPointerException here.
        return messageJson.toString();
    }

    public static String format(String notifyJsonStr) {

        return null;
    }

    /**
     * Nests the whole incoming object under "content" instead of copying fields, and takes the
     * command from the caller. For example, {"a":1} with a code of value X becomes
     * {"cmd":X,"content":{"a":1}}.
     */
    private static String notifyCallLog(JSONObject messageJson, PushMessageCode messageCode){
        JSONObject obj = new JSONObject();
        try {
            obj.put(JSON_CMD, messageCode.getValue());
            obj.put("content", messageJson);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return obj.toString();
    }

    /**
     * Accepts two input shapes and tells them apart by whether the key "onlineStatus" is present.
     * Either way, the output holds the device-status command, a status, notifytype 1 and the
     * deviceCode renamed to deviceId.
     */
    private static String notifyDeviceStatus(JSONObject messageJson){

        JSONObject obj = new JSONObject();
        try {
            obj.put(JSON_CMD, PushMessageCode.DPSDK_CMD_DEVICE_STATUS_NOTIFY.getValue());
            if(messageJson.has("onlineStatus")) {
                // Only a value of exactly 1 stays 1; any other value becomes 2. optInt returns 0
                // for a missing or non-numeric field, so {"onlineStatus":0} and an empty value
                // both give status 2.
                obj.put("status", messageJson.optInt("onlineStatus") == 1 ? 1: 2);
                obj.put("notifytype", 1);
                obj.put("deviceId", messageJson.optString("deviceCode"));
                // The input key is spelled "syncChannelStauts" and is written out as
                // "syncChannelStatus". It is copied only when present, so a missing key adds no
                // field rather than a 0.
                if (messageJson.has("syncChannelStauts")){
                    obj.put("syncChannelStatus",messageJson.optInt("syncChannelStauts"));
                }
            }else {
                // Second input shape: the flag is read from "status" instead of "onlineStatus",
                // with the same rule that 1 stays 1 and anything else becomes 2.
                obj.put("status", messageJson.optInt("status") == 1 ? 1 : 2);
                obj.put("notifytype", 1);
                obj.put("deviceId", messageJson.optString("deviceCode"));
                if (messageJson.has("syncChannelStauts")){
                    obj.put("syncChannelStatus",messageJson.optInt("syncChannelStauts"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return obj.toString();
    }

    private static String notifyDevLocation(JSONObject messageJson){

        return null;
    }

    /**
     * Renames channelId to id. optString gives "" when channelId is absent, so the output always
     * has an id field, even an empty one.
     */
    private static String notifyDevChannelStatus(JSONObject messageJson){
        JSONObject obj = new JSONObject();
        try {
            obj.put(JSON_CMD, PushMessageCode.DPSDK_CMD_CHNL_STATUS_NOTIFY.getValue());
            obj.put("id", messageJson.optString("channelId"));
            // Same mapping as for devices: onlineStatus 1 gives 1, while 0, a missing field or any
            // other number gives 2.
            int status = messageJson.optInt("onlineStatus") == 1 ? 1 : 2;
            obj.put("status", status);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return obj.toString();
    }

    private static String notifyPTZLockStatus(JSONObject messageJson) {

        return null;
    }

    /**
     * Carries only the organization code, under "group"; a missing orgCode yields an empty group.
     */
    private static String modifyOrg(JSONObject messageJson){
        JSONObject obj = new JSONObject();
        try {
            String orgCode = messageJson.optString("orgCode");
            obj.put(JSON_CMD, PushMessageCode.DPSDK_CMD_MESSAGE_MODIFY_ORG.getValue());
            obj.put("group", orgCode);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return obj.toString();
    }

    /**
     * Writes "cmd" into the caller's object rather than a copy. If put fails, it still returns the
     * input's text, so the result then has no "cmd" key instead of being null.
     */
    private static String notifyAlarmHandle(JSONObject messageJson){

        try {
            messageJson.put(JSON_CMD, PushMessageCode.CMD_ALARM_HANDLE_MESSAGE.getValue());
            return messageJson.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return messageJson.toString();
        }
    }

    private static String notifyUserOnlineStatus(JSONObject messageJson){
        return  null;
    }

    private static String notifyUserState(JSONObject messageJson){
        return null;
    }

    /**
     * Sends the group-change command, not a move-specific one, and copies only orgCode; the new
     * parent is not carried over.
     */
    private static String moveOrg(JSONObject messageJson){
        JSONObject obj = new JSONObject();
        try {
            obj.put(JSON_CMD, PushMessageCode.DPSDK_CMD_GROUP_CHANGE.getValue());
            obj.put("group", messageJson.optString("orgCode"));
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return obj.toString();
    }

    /**
     * Reuses the modify-device command and produces the same three fields as modifyDev. Here an
     * empty oldOwnerCode stays "" and is not replaced by the new owner code.
     */
    private static String moveDev(JSONObject messageJson){
        JSONObject obj = new JSONObject();
        try {
            obj.put(JSON_CMD, PushMessageCode.DPSDK_CMD_MESSAGE_MODIFY_DEVICE.getValue());
            obj.put("newCodeId", messageJson.optString("ownerCode"));
            obj.put("oldCodeId", messageJson.optString("oldOwnerCode"));
            obj.put("deviceId", messageJson.optString("deviceCode"));
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return obj.toString();
    }

    /**
     * Copies the org code to "group" and parentCode to "parentGroup"; either comes out as "" when
     * absent.
     */
    private static String addOrg(JSONObject messageJson){
        JSONObject obj = new JSONObject();
        try {
            String orgCode = messageJson.optString("orgCode");
            obj.put(JSON_CMD, PushMessageCode.DPSDK_CMD_MESSAGE_ADD_ORG.getValue());
            obj.put("group", orgCode);
            obj.put("parentGroup", messageJson.optString("parentCode"));
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return obj.toString();
    }

    private static String deleteOrg(JSONObject messageJson){
        JSONObject obj = new JSONObject();
        try {
            obj.put(JSON_CMD, PushMessageCode.DPSDK_CMD_MESSAGE_DELETE_ORG.getValue());
            obj.put("group", messageJson.optString("orgCode"));
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return obj.toString();
    }

    /**
     * Chooses the input shape by whether "orgCode" is present. One shape reads orgCode, oldOrgCode
     * and code; the other reads ownerCode, oldOwnerCode and deviceCode. Both write newCodeId,
     * oldCodeId and deviceId.
     */
    private static String modifyDev(JSONObject messageJson){
        JSONObject obj = new JSONObject();
        try {
            obj.put(JSON_CMD, PushMessageCode.DPSDK_CMD_MESSAGE_MODIFY_DEVICE.getValue());
            String newOrgCode;
            if(messageJson.has("orgCode")) {
                newOrgCode = messageJson.optString("orgCode");
                obj.put("newCodeId", newOrgCode);
                String oldOrgCode = messageJson.optString("oldOrgCode");
                // An absent or empty old code falls back to the new one, so an unmoved device
                // reports the same value twice. For example, {"orgCode":"A","code":"D"} gives
                // newCodeId "A", oldCodeId "A" and deviceId "D".
                if(TextUtils.isEmpty(oldOrgCode)){
                    oldOrgCode = newOrgCode;
                }
                obj.put("oldCodeId", oldOrgCode);
                obj.put("deviceId", messageJson.optString("code"));
            }else{
                newOrgCode = messageJson.optString("ownerCode");
                obj.put("newCodeId", newOrgCode);
                String oldOrgCode = messageJson.optString("oldOwnerCode");
                // Same fallback for the ownerCode shape: with no oldOwnerCode, oldCodeId equals
                // newCodeId.
                if(TextUtils.isEmpty(oldOrgCode)){
                    oldOrgCode = newOrgCode;
                }
                obj.put("oldCodeId", oldOrgCode);
                obj.put("deviceId", messageJson.optString("deviceCode"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return obj.toString();
    }

    /**
     * The group comes from orgCode when that key exists and from ownerCode otherwise, but the
     * device is read from deviceCode in both cases.
     */
    private static String deleteDev(JSONObject messageJson){
        JSONObject obj = new JSONObject();
        try {
            obj.put(JSON_CMD, PushMessageCode.DPSDK_CMD_MESSAGE_DELETE_DEVICE.getValue());
            if(messageJson.has("orgCode")) {
                obj.put("group", messageJson.optString("orgCode"));
            }else{
                obj.put("group", messageJson.optString("ownerCode"));
            }

            obj.put("device", messageJson.optString("deviceCode"));
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return obj.toString();
    }

    /**
     * The presence of orgCode picks the whole shape: orgCode with "code", or ownerCode with
     * "deviceCode". Both are written out as group and device.
     */
    private static String addDev(JSONObject messageJson){
        JSONObject obj = new JSONObject();
        try {
            obj.put(JSON_CMD, PushMessageCode.DPSDK_CMD_MESSAGE_ADD_DEVICE.getValue());
            if(messageJson.has("orgCode")) {
                obj.put("group", messageJson.optString("orgCode"));
                obj.put("device", messageJson.optString("code"));
            }else{
                obj.put("group", messageJson.optString("ownerCode"));
                obj.put("device", messageJson.optString("deviceCode"));
            }


        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return obj.toString();
    }

    private static String addUser(JSONObject messageJson){
        return null;
    }

    /**
     * Tags the caller's object in place; unlike notifyAlarmHandle, a failure here returns null.
     */
    private static String deleteUser(JSONObject messageJson){
        try {
            messageJson.put(JSON_CMD, PushMessageCode.DPSDK_CMD_DELETE_USER.getValue());
            return messageJson.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String notifyChangeCloudDb(JSONObject messageJson){


        return null;
    }

    /**
     * Tags the caller's object in place; if put throws, the input's text is returned without
     * "cmd".
     */
    private static String notifyFaceInfo(JSONObject messageJson){
        try {
            messageJson.put(JSON_CMD, PushMessageCode.CMD_NOTIFY_FACE_INFO.getValue());
            return messageJson.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return messageJson.toString();
        }
    }

    /**
     * 门禁状态推送消息
     */
    private static String notifyDoorAccessStatus(JSONObject messageJson){
        JSONObject obj;
        if (null== messageJson){
            return null;
        }else{
            try {
                obj = new JSONObject();
                obj.put(JSON_CMD, PushMessageCode.DPSDK_CMD_PEC_DOOR_ACCESS_STATUS.getValue());
                obj.put("channelCode", messageJson.optString("channelCode"));
                obj.put("doorStatus", messageJson.optInt("doorStatus"));
                obj.put("swipDate", messageJson.optString("swipDate"));
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
            return obj.toString();
        }
    }

    /**
     * Takes no payload; the output is only {"cmd": code}.
     */
    private static String notifyDoorGlobalControlStatus(){
        JSONObject messageCode = new JSONObject();
        try {
            messageCode.put(JSON_CMD, PushMessageCode.DPSDK_CMD_DOOR_GLOBAL_CONTROL_STATUS.getValue());
            return messageCode.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Like notifyDoorGlobalControlStatus, the output holds nothing but the command number.
     */
    private static String notifyUpdateGlobalControlConfig(){
        JSONObject messageCode = new JSONObject();
        try {
            messageCode.put(JSON_CMD, PushMessageCode.DPSDK_CMD_UPDATE_GLOBAL_CONTROL_CONFIG.getValue());
            return messageCode.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The caller chooses the command, which lets one method serve the collection topics. The
     * caller's object is changed in place.
     */
    private static String notifyCollectionUpdate(JSONObject information,PushMessageCode code){
        try {
            information.put(JSON_CMD,code.getValue());
            return information.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    //告警图片上报
    private static String getAlarmPictureString(JSONObject messageJson) {
        JSONObject jsonObject;
        if (null== messageJson){
            return null;
        }else {
            try {
                jsonObject = new JSONObject();
                jsonObject.put(JSON_CMD, PushMessageCode.DPSDK_CMD_REPORT_ALARM_PICTURE.getValue());
                jsonObject.put("alarmID",messageJson.optString("alarmCode"));
                jsonObject.put("time",messageJson.optLong("alarmDate"));
                jsonObject.put("message",messageJson.optString("picture"));
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
            return jsonObject.toString();
        }
    }

    /**
     * jsonObject is the same object as messageJson, not a copy, so the caller's object gains
     * "cmd". If put throws, the exception is only printed and the text is still returned.
     */
    public static String getAlarmString(JSONObject messageJson){
        JSONObject jsonObject;
        if (null== messageJson){
            return null;
        }else {
            jsonObject = messageJson;
            try {
                jsonObject.put(JSON_CMD, PushMessageCode.DPSDK_CMD_REPORT_ALARM.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject.toString();
        }
    }


    /**
     * Same aliasing as getAlarmString: the caller's object is tagged and serialized, and a failed
     * put still returns its text.
     */
    public static String getDeviceMediaVKString(JSONObject messageJson){
        JSONObject jsonObject;
        if (null== messageJson){
            return null;
        }else {
            jsonObject = messageJson;
            try {
                jsonObject.put(JSON_CMD, PushMessageCode.DPSDK_CMD_GET_DEVICE_MDEIA_VK.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject.toString();
        }
    }

    /**
     * Builds a fresh object from the door event's fields. Missing strings become "" and missing
     * numbers 0, while alarmCode is renamed to alarmId.
     */
    public static String getDoorAlarmString(JSONObject messageJson){
        JSONObject jsonObject;
        if (null== messageJson){
            return null;
        }else {
            try {
                jsonObject = new JSONObject();
                jsonObject.put(JSON_CMD, PushMessageCode.DPSDK_CMD_PEC_DOOR_ACCESS_ALARM.getValue());
                jsonObject.put("channelCode",messageJson.optString("channelCode"));
                jsonObject.put("channelName",messageJson.optString("channelName"));
                jsonObject.put("departmentCode",messageJson.optString("departmentCode"));
                jsonObject.put("departmentName",messageJson.optString("departmentName"));
                jsonObject.put("personName",messageJson.optString("personName"));
                jsonObject.put("personId",messageJson.optString("personId"));
                jsonObject.put("cardType",messageJson.optInt("cardType"));
                jsonObject.put("inOut",messageJson.optInt("inOut"));
                jsonObject.put("eventType",messageJson.optInt("eventType"));
                jsonObject.put("deviceType",messageJson.optInt("deviceType"));
                jsonObject.put("swipDate",messageJson.optString("swipDate"));
                jsonObject.put("alarmId",messageJson.optString("alarmCode"));
                List<String> pictureList = new ArrayList<>();
                // Always collects exactly four entries, picture1 to picture4, with "" for each one
                // missing, so every picture keeps its place in "pics". For example, if only
                // picture2 is set, pics is ["", value2, "", ""].
                for (int i = 0; i < 4; i++) {
                    pictureList.add(messageJson.optString("picture"+(i+1)));
                }
                jsonObject.put("pics",new JSONArray(pictureList));
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
            return jsonObject.toString();
        }
    }


    /**
     * The argument is not read; the output is only the role-changed command.
     */
    private static String notifyUserRole(JSONObject messageJson){
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(JSON_CMD, PushMessageCode.DPSDK_CMD_MESSAGE_USER_ROLE_CHANGED.getValue());
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 门禁的人员类型变更推送消息
     */
    private static String notifyUpdatePersonType(JSONObject messageJson){
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(JSON_CMD, PushMessageCode.CMD_PERSON_TYPE_CHANGE.getValue());
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 告警类型变更推送消息
     */
    private static String notifyUpdateAlarmTypeChange(JSONObject messageJson){
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(JSON_CMD, PushMessageCode.CMD_ALARM_TYPE_CHANGE.getValue());
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 位图信息更新推送消息
     */
    private static String notifyUpdateBitmapInfo(JSONObject messageJson){
        try {
            messageJson.put(JSON_CMD, PushMessageCode.DPSDK_CMD_UPDATE_BITMAP_INFO.getValue());
            return messageJson.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same in-place pattern as notifyUpdateBitmapInfo, using the map-channel command.
     */
    private static String notifyUpdateMapChannelInfo(JSONObject messageJson){
        try {
            messageJson.put(JSON_CMD, PushMessageCode.DPSDK_CMD_UPDATE_MAP_CHANNEL_INFO.getValue());
            return messageJson.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String notifyJipTaskMessage(JSONObject message){

        return null;
    }

    /**
     * Sends the same command as notifyUserPassword and notifyLockUser. The output carries nothing
     * else, so a receiver gets identical text for all three topics.
     */
    private static String notifyUserOverDate(JSONObject messageJson){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(JSON_CMD,PushMessageCode.DPSKD_CMD_USERPSW_CHANGE.getValue());
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return jsonObject.toString();
    }

    /**
     * Output is identical to notifyUserOverDate and notifyLockUser: a lone "cmd" with the
     * password-change code.
     */
    private static String notifyUserPassword(JSONObject messageJson){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(JSON_CMD,PushMessageCode.DPSKD_CMD_USERPSW_CHANGE.getValue());
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return jsonObject.toString();
    }

    /**
     * Reuses the password-change code as well, and the argument is not read.
     */
    private static String notifyLockUser(JSONObject messageJson){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(JSON_CMD,PushMessageCode.DPSKD_CMD_USERPSW_CHANGE.getValue());
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return jsonObject.toString();
    }

    /**
     * Takes no input and returns only the license-expired command.
     */
    private static String notifyLicenseExpired(){
        try{
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(JSON_CMD,PushMessageCode.CMD_LICENSE_EXPIRED.getValue());
            return jsonObject.toString();
        }catch(JSONException ex){
            ex.printStackTrace();
            return null;
        }
    }

    private static String notifyChannelVisibleArea(JSONObject messageJson){
        return null;
    }
    private static String notifySyncTime(JSONObject messageJson){
        return null;
    }

    /**
     * Produces no message on either branch; its only effect is on the heartbeat. A null argument
     * throws NullPointerException at the first optInt.
     */
    public static String notifyUserOffline(JSONObject messageJson) {
        int clientType = messageJson.optInt("clientType");
        String userId = messageJson.optString("userId");
        String magicId = messageJson.optString("magicId");
        // Only clientType 3 is acted on. A missing field reads as 0 through optInt and falls to
        // the else branch.
        if (clientType == 3) {
            // 当前会话被下线时唤醒心跳
            if (magicId != null && magicId.equals(HeartBeatImp.getInstance().getMagicId())) {
                HeartBeatImp.getInstance().interruptSleep();
            }
            return null;
        } else {
            return null;
        }
    }


    public static void setSubscribeAlarm(boolean subscribeAlarmNotify){
        isSubscribeAlarmNotify = subscribeAlarmNotify;
    }
}
