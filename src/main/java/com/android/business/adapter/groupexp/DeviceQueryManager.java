/*
 * Fetches devices with their channels, and media keys for a device, from a BRM gateway, and maps
 * each JSON bean into the app's entity types. queryDevList and queryOrgDevList send the request
 * and pick the compressed or plain API client from GroupDataAdapterImp's flag. They then pass the
 * devices to devElementToBeanList, which calls readDevInfo for each device and readUnits, which
 * calls readChannelInfo for each kept channel; convertCameraType resolves camera kinds. The
 * brmVersion field is the only instance state; it is formatted into the device-list path on each
 * query, so setBrmVersion affects only later queries.
 */
package com.android.business.adapter.groupexp;

import android.text.TextUtils;

import com.android.business.adapter.DataAdapterDaErWenImpl;
import com.android.business.adapter.DeviceWithChannelList;
import com.android.business.adapter.DeviceWithChannelListBean;
import com.android.business.client.RetrofitHelperProxy;
import com.android.business.entity.ChannelCameraInputInfo;
import com.android.business.entity.ChannelInfo;
import com.android.business.entity.ChannelVideoInputInfo;
import com.android.business.entity.DeviceInfo;
import com.android.business.entity.DeviceType;
import com.android.business.entity.VictoryKey;
import com.android.business.exception.BusinessException;
import com.android.business.expressSDK.common.DeviceCommFunc;
import com.talberel.autonet.dataadapterdaerwen.bean.BRMDeviceGetCurrentMediaVKParam;
import com.talberel.autonet.dataadapterdaerwen.bean.BRMDeviceGetCurrentMediaVKResp;
import com.talberel.autonet.dataadapterdaerwen.bean.BRMDeviceGetMediaVKsParam;
import com.talberel.autonet.dataadapterdaerwen.bean.BRMDeviceGetMediaVKsResp;
import com.talberel.autonet.dataadapterdaerwen.bean.EVOBRMGetDevicesParam;
import com.talberel.autonet.dataadapterdaerwen.bean.EVOBRMGetDevicesResp;

import java.util.ArrayList;
import java.util.List;

import lego.LegoJSBundleManager;

public class DeviceQueryManager {

    private static String TAG = "DeviceQueryManager";
    /**
     * The %s is filled with brmVersion on every query, so the default "1.0.0" gives
     * "/evo-apigw/evo-brm/1.0.0/device/list".
     */
    private static final String URI_GET_DEVICES = "/evo-apigw/evo-brm/%s/device/list";
    private static final String               URI_GET_CURRENT_MEDIA_VK    = "/evo-apigw/admin/API/BRM/Device/GetCurrentMediaVK";
    private static final String               URI_GET_MEDIA_VKS           = "/evo-apigw/admin/API/BRM/Device/GetMediaVKs";

    /**
     * ~0 sets every bit (the int value -1), so each channel built here is given all right bits.
     */
    private static final int defaultRight = ~0;

    /**
     * Read on each device-list call, not cached into the path, so a later setBrmVersion applies to
     * the next query.
     */
    private String brmVersion = "1.0.0";

    /**
     * Builds one bean per device, keeping response order; the channel list is null when a device
     * has no units list, because readUnits returns null then. Callers must pass a non-null list.
     */
    private List<DeviceWithChannelListBean> devElementToBeanList(List<EVOBRMGetDevicesResp.DataBean.DevicesBean> devices) {
        List<DeviceWithChannelListBean> beans = new ArrayList<>();
        for (EVOBRMGetDevicesResp.DataBean.DevicesBean dev : devices) {
            DeviceWithChannelListBean bean = new DeviceWithChannelListBean();
            bean.setDeviceInfo(readDevInfo(dev));
            bean.setChannelList(readUnits(dev.units));
            beans.add(bean);
        }
        return beans;
    }

    /**
     * Fills identity, capability and state from the channel, then lets the enclosing unit's type
     * decide category and channel type.
     */
    private ChannelInfo readChannelInfo(EVOBRMGetDevicesResp.DataBean.DevicesBean.UnitsBean unit,
                                        EVOBRMGetDevicesResp.DataBean.DevicesBean.UnitsBean.ChannelsBean ch) {
        ChannelInfo info = new ChannelInfo();

        info.setUuid(ch.channelCode);
        info.setChnSncode(ch.channelCode);
        info.setName(ch.channelName);
        info.setIndex(ch.channelSeq);
        info.setRights(defaultRight);

        // A non-empty capability other than "0" is used as the bit mask directly; if it does not
        // parse as an integer the exception is swallowed and setCapability is never called.
        if (!TextUtils.isEmpty(ch.capability) && !ch.capability.equals("0")) {

            try {
                info.setCapability(Integer.valueOf(ch.capability));
            } catch (Exception e) {
            }

        } else {
            // Otherwise the mask is assembled from chExt: cameraFunctions picks one camera bit and
            // faceFunctions one face bit, OR-ed together. For example, "2" and "1" give EFocus |
            // FaceDetection. Unknown values add nothing, and a null chExt yields 0.
            int capability = 0;
            if(ch.chExt != null) {
                if(!TextUtils.isEmpty(ch.chExt.cameraFunctions)) {
                    if(TextUtils.equals(ch.chExt.cameraFunctions, "1")) {
                        capability |= ChannelInfo.CameraFunction.FishEyeFunction.getValue();
                    } else if(TextUtils.equals(ch.chExt.cameraFunctions, "2")) {
                        capability |= ChannelInfo.CameraFunction.EFocus.getValue();
                    } else if(TextUtils.equals(ch.chExt.cameraFunctions, "3")) {
                        capability |= ChannelInfo.CameraFunction.ThermalImage.getValue();
                    }
                }

                if(!TextUtils.isEmpty(ch.chExt.faceFunctions)) {
                    if(TextUtils.equals(ch.chExt.faceFunctions, "1")) {
                        capability |= ChannelInfo.CameraFunction.FaceDetection.getValue();
                    } else if(TextUtils.equals(ch.chExt.faceFunctions, "2")) {
                        capability |= ChannelInfo.CameraFunction.FaceRecognition.getValue();
                    }
                }
            }

            info.setCapability(capability);
        }

        info.setState(ch.isOnline);

        // Concatenating with "" turns unitType into a string whatever its declared type, so the
        // comparison with "1" works; type 1 is handled as a video-input unit.
        if (("" + unit.unitType).equals("1")) {

            // Computed once and shared by both the camera input info and, for video channels, the
            // video input info.
            ChannelInfo.CameraType cameraType = convertCameraType(ch.cameraType);

            if (unit.unitExt != null) {
                info.setStreamType(unit.unitExt.assistStream);
            }

            ChannelCameraInputInfo cameraInputInfo = new ChannelCameraInputInfo();
            cameraInputInfo.setCameraType(cameraType);
            info.setCameraInputInfo(cameraInputInfo);

            // A null or "1" channelType means an ordinary video channel; "2" is picture and "3"
            // mixed video/picture. Any other value leaves category and type unset, although camera
            // input info is still attached.
            if (ch.channelType != null && (!ch.channelType.equals("1"))) {

                if (ch.channelType.equals("2")) {
                    info.setCategory(ChannelInfo.ChannelCategory.picInputChannel);
                    info.setType(ChannelInfo.ChannelType.Pic);
                } else if (ch.channelType.equals("3")) {
                    info.setCategory(ChannelInfo.ChannelCategory.mixInputChannel);
                    info.setType(ChannelInfo.ChannelType.MixVideoPic);
                }

            } else {
                info.setCategory(ChannelInfo.ChannelCategory.videoInputChannel);

                ChannelVideoInputInfo videoInputInfo = new ChannelVideoInputInfo();
                videoInputInfo.setCameraType(cameraType);
                info.setVideoInputInfo(videoInputInfo);

                // Only camera types resolving to CameraPtz, e.g. "2" or "Speeddome", become
                // PtzCamera; every other kind becomes Camera.
                if (cameraType == ChannelInfo.CameraType.CameraPtz) {
                    info.setType(ChannelInfo.ChannelType.PtzCamera);
                } else {
                    info.setType(ChannelInfo.ChannelType.Camera);
                }

            }
        } else {
            // Units other than type 1 take their category from unitType; readUnits only lets types
            // 3 and 7 reach here.
            ChannelInfo.ChannelCategory category = ChannelInfo.ChannelCategory.valueOf(unit.unitType);
            // The null check covers a unitType with no matching category; then neither category
            // nor type is set.
            if (category != null) {
                info.setCategory(category);
                // Only door, alarm-in and alarm-out categories get a channel type; any other
                // category keeps just its category.
                switch (info.getCategory()) {
                    case doorChannel:
                        info.setType(ChannelInfo.ChannelType.Door);
                        break;
                    case alarmInputChannel:
                        info.setType(ChannelInfo.ChannelType.AlarmIn);
                        break;
                    case alarmOutputChannel:
                        info.setType(ChannelInfo.ChannelType.AlarmOut);
                        break;
                }
            }

        }

        return info;
    }

    private DeviceInfo readDevInfo(EVOBRMGetDevicesResp.DataBean.DevicesBean dev) {
        DeviceInfo devInfo = new DeviceInfo();

        devInfo.setUuid(dev.deviceCode);
        devInfo.setSnCode(dev.deviceCode);
        devInfo.setGbSNCode(dev.deviceCode);
        devInfo.setName(dev.deviceName);
        // Only an isOnline of exactly 1 counts as online; every other value maps to Offline.
        devInfo.setState(dev.isOnline == 1 ? DeviceInfo.DeviceState.Online
                : DeviceInfo.DeviceState.Offline);
        devInfo.setGroupUuid(dev.ownerCode);

        if (dev.devExt != null) {
            // callNumber wins when present; only a null callNumber falls back to sipId, so an
            // empty string is kept as is.
            devInfo.setCallNumber(dev.devExt.callNumber);
            if (dev.devExt.callNumber == null) {
                devInfo.setCallNumber(dev.devExt.sipId);
            }
            devInfo.setVthRelatedConfirmVTOSipId(dev.devExt.vthRelatedConfirmVTOSipId);
        }

        // 将RPC的设备分类与设备类型转换为DeviceType
        int cata = dev.deviceCategory;
        // Category 1 with type 1 is mapped to a smart IPC here rather than through
        // DeviceCommFunc.covDeviceType, which handles every other pair.
        if (cata == 1 && dev.deviceType == 1) {
            devInfo.setType(DeviceType.DEV_TYPE_SMART_IPC);
        } else {
            // 转换设备类型
            devInfo.setType(DeviceCommFunc.covDeviceType(cata, dev.deviceType));
        }

        return devInfo;
    }

    /**
     * Returns null, not an empty list, for a null units list. Units whose type is not 1, 3 or 7,
     * and units without a channels list, are skipped, so the result can be empty.
     */
    private List<ChannelInfo> readUnits(List<EVOBRMGetDevicesResp.DataBean.DevicesBean.UnitsBean> units) {
        if (units == null) {
            return null;
        }
        List<ChannelInfo> chans = new ArrayList<>();

        for (EVOBRMGetDevicesResp.DataBean.DevicesBean.UnitsBean un : units) {
            if (!(""+un.unitType).equals("1") && !(""+un.unitType).equals("3")
                    && !(""+un.unitType).equals("7")) {
                continue;
            }
            if (un.channels == null) {
                continue;
            }
            for (EVOBRMGetDevicesResp.DataBean.DevicesBean.UnitsBean.ChannelsBean ch : un.channels) {
                ChannelInfo info = readChannelInfo(un, ch);
                if(info != null) {
                    chans.add(info);
                }
            }
        }

        return chans;
    }

    /**
     * Accepts either a numeric code or a name. Null, "Riflebolt" and any unmatched value all stay
     * Normal; for example "3" or "Halfdome" gives HalfSD.
     */
    public ChannelInfo.CameraType convertCameraType(String sourceTypeStr) {
        ChannelInfo.CameraType cameraType = ChannelInfo.CameraType.Normal;
        if (sourceTypeStr == null) {
            return cameraType;
        } else if (sourceTypeStr.equals("2")
                || sourceTypeStr.equals("Speeddome")) {
            cameraType = ChannelInfo.CameraType.CameraPtz;
        } else if (sourceTypeStr.equals("3")
                || sourceTypeStr.equals("Halfdome")) {
            cameraType = ChannelInfo.CameraType.HalfSD;
        } else if (sourceTypeStr.equals("4")
                || sourceTypeStr.equals("Evidence")) {
            cameraType = ChannelInfo.CameraType.Evidence;
        } else if (sourceTypeStr.equals("Riflebolt")) {
        }

        return cameraType;
    }

    /**
     * Wraps the device code with app, account and language values from LegoJSBundleManager, and
     * repeats the method name and path inside the body. Failures from executeCall surface as
     * BusinessException; a missing response or data yields null.
     */
    public VictoryKey getCurrentMediaVK(String deviceCode) throws BusinessException {
        BRMDeviceGetCurrentMediaVKParam param = new BRMDeviceGetCurrentMediaVKParam(
                LegoJSBundleManager.getInstance().getAppId(),
                LegoJSBundleManager.getInstance().getAccBrId(),
                LegoJSBundleManager.getInstance().getAccPrId(),
                LegoJSBundleManager.getInstance().getLang(),
                "BRM.Device.GetCurrentMediaVK",
                new BRMDeviceGetCurrentMediaVKParam.DataBean(
                        URI_GET_CURRENT_MEDIA_VK,
                        deviceCode));

        BRMDeviceGetCurrentMediaVKResp ret = RetrofitHelperProxy.executeCall(DataAdapterDaErWenImpl
                .getInstance().getiMobileApi().bRMDeviceGetCurrentMediaVK(URI_GET_CURRENT_MEDIA_VK, param));

        VictoryKey key = null;
        if(ret != null && ret.data != null) {
            key = new VictoryKey();
            key.setAlgorithm(ret.data.algorithm);
            key.setCreateDate(ret.data.createDate);
            key.setVkId(ret.data.vkId);
            key.setVkValue(ret.data.vkValue);

            return  key;
        }

        return  null;
    }

    /**
     * Start and end times are sent as decimal strings. Returns null when the response, data or vks
     * list is missing; otherwise it returns a list that skips null entries and may be empty.
     */
    public List<VictoryKey> getMediaVKs(String deviceCode,long startTime,long endTime) throws BusinessException {

        BRMDeviceGetMediaVKsParam param = new BRMDeviceGetMediaVKsParam(
                LegoJSBundleManager.getInstance().getAppId(),
                LegoJSBundleManager.getInstance().getAccBrId(),
                LegoJSBundleManager.getInstance().getAccPrId(),
                LegoJSBundleManager.getInstance().getLang(),
                "BRM.Device.GetMediaVKs",
                new BRMDeviceGetMediaVKsParam.DataBean(
                        URI_GET_MEDIA_VKS,
                        deviceCode,
                        "" + startTime,
                        "" + endTime));

        BRMDeviceGetMediaVKsResp ret = RetrofitHelperProxy.executeCall(DataAdapterDaErWenImpl
                .getInstance().getiMobileApi().bRMDeviceGetMediaVKs(URI_GET_MEDIA_VKS, param));

        List<VictoryKey> keys = null;
        if(ret != null && ret.data != null && ret.data.vks !=null) {

            keys = new ArrayList<>();
            for(BRMDeviceGetMediaVKsResp.DataBean.VksBean vk : ret.data.vks) {
                if(vk != null) {
                    VictoryKey key = new VictoryKey();
                    key.setAlgorithm(vk.algorithm);
                    key.setCreateDate(vk.createDate);
                    key.setVkId(vk.vkId);
                    key.setVkValue(vk.vkValue);

                    keys.add(key);
                }
            }

            return  keys;
        }

        return  keys;
    }

    /**
     * Returns null for a null or empty code list and when the response holds no devices. It sends
     * an empty org code and an empty capability list, so the request is narrowed only by the given
     * codes.
     */
    public DeviceWithChannelList queryDevList(List<String> brothers) throws BusinessException{
        if (brothers == null || brothers.size() == 0) {
            return null;
        }

        List<String> capabilities = new ArrayList<>();

        EVOBRMGetDevicesParam param = new EVOBRMGetDevicesParam("", brothers, capabilities);
        EVOBRMGetDevicesResp resp = null;

        // The compress flag is read from the GroupDataAdapterImp singleton on every call; both
        // branches send the same path and parameters and differ only in the client used.
        if(GroupDataAdapterImp.getInstance().isCompress()) {

            resp = RetrofitHelperProxy.executeCall(DataAdapterDaErWenImpl.getInstance()
                    .getiMobileApiCompress().eVOBRMGetDevices(String.format(URI_GET_DEVICES, brmVersion), param));

        } else {

            resp = RetrofitHelperProxy.executeCall(DataAdapterDaErWenImpl.getInstance()
                    .getiMobileApi().eVOBRMGetDevices(String.format(URI_GET_DEVICES, brmVersion), param));
        }

        List<EVOBRMGetDevicesResp.DataBean.DevicesBean> devices = (resp == null || resp.data == null) ? null : resp.data.devices;
        if (devices == null || devices.size() == 0) {
            return null;
        }

        DeviceWithChannelList deviceWithChannelList = new DeviceWithChannelList();
        deviceWithChannelList.setDevWithChannelList(devElementToBeanList(resp.data.devices));

        return deviceWithChannelList;
    }

    /**
     * Same flow as queryDevList, except that orgCode is sent in place of the empty org code. A
     * null or empty code list still returns null before any request is sent.
     */
    public DeviceWithChannelList queryOrgDevList(String orgCode,List<String> brothers) throws BusinessException{
        if (brothers == null || brothers.size() == 0) {
            return null;
        }

        List<String> capabilities = new ArrayList<>();

        EVOBRMGetDevicesParam param = new EVOBRMGetDevicesParam(orgCode, brothers, capabilities);

        EVOBRMGetDevicesResp resp = null;

        if(GroupDataAdapterImp.getInstance().isCompress()) {

            resp = RetrofitHelperProxy.executeCall(DataAdapterDaErWenImpl.getInstance()
                    .getiMobileApiCompress().eVOBRMGetDevices(String.format(URI_GET_DEVICES, brmVersion), param));

        } else {

            resp = RetrofitHelperProxy.executeCall(DataAdapterDaErWenImpl.getInstance()
                    .getiMobileApi().eVOBRMGetDevices(String.format(URI_GET_DEVICES, brmVersion), param));
        }

        List<EVOBRMGetDevicesResp.DataBean.DevicesBean> devices = (resp == null || resp.data == null) ? null : resp.data.devices;
        if (devices == null || devices.size() == 0) {
            return null;
        }

        DeviceWithChannelList deviceWithChannelList = new DeviceWithChannelList();
        deviceWithChannelList.setDevWithChannelList(devElementToBeanList(resp.data.devices));

        return deviceWithChannelList;
    }

    /**
     * Changes only the device-list path used by later queries; the media key paths are fixed
     * constants and are not affected. A null version would be formatted as "null".
     */
    public void setBrmVersion(String version) {
        this.brmVersion = version;
    }


}
