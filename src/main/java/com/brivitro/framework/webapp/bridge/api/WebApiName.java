/*
 * Collects the string names under which the web page reaches native bridge APIs; a handler's
 * getName returns one of these values, as MediaHandler returns chooseImage and OpenWindowHandler
 * returns openWindow. Not every handler's name is listed: SaveImageHandler answers to a literal
 * saveImage.
 */
package com.brivitro.framework.webapp.bridge.api;

/**
 * JS Bridge API 的接口名称定义
 */
public interface WebApiName {

    String PAY_API = "pay";

    String OPEN_URL_API = "openURL";

    String OPEN_WINDOW_API = "openWindow";

    /**
     * Constant names and values often differ, so search by value when tracing a page call: this
     * one is confirm, SELECT_ADDRESS_API is chooseAddress, CALL_TELEPHONE is makeCall and
     * CHECK_PERMISSIONS is canUsePermission.
     */
    String SHOW_CONFIRM_API = "confirm";

    String SHOW_LOADING_API = "showLoading";

    String SET_TITLE_API = "setTitle";

    String SET_CLOSE_API = "setClose";

    String SET_LEFT_API = "setLeft";

    /**
     * The single and multiple image pickers differ only by a trailing s in their values,
     * chooseImage and chooseImages.
     */
    String CHOOSEIMAGE_REQUEST_API = "chooseImage";

    String CHOOSEIMAGES_REQUEST_API = "chooseImages";

    String DISMISS_DIALOG_API = "dismiss";

    String SCAN_CODE_API = "scanCode";

    String GET_LOCATION_API = "getLocation";

    String SELECT_ADDRESS_API = "chooseAddress";

    String NAVIGATION_BAR_API = "setNavigationStatus";

    String FACE_RECOGNITION_API = "faceRecognition";

    String DEVICE_INFO_API = "deviceInfo";

    String DESIGN_SCAN_CODE = "designScanCode";

    String SET_STORAGE_API = "setStorage";

    String GET_STORAGE_API = "getStorage";

    String REMOVE_STORAGE_API = "removeStorage";

    String SHOW_TOAST_API = "toast";

    String GET_VERSION_API = "getVersion";

    String GET_USER_INFO_API = "getUserInfo";

    String CALL_TELEPHONE = "makeCall";

    String CLOSE_WINDOW_API = "closeWindow";

    String CLOSE_SCAN_CODE = "closeScanCode";

    String PAUSE_SCAN_CODE = "pauseScanCode";

    String START_SCAN_CODE = "startScanCode";

    String FULL_SCREEN_STATUSBAR_STYLE = "setStatusBarStyle";

    String FULL_SCREEN_CLOSE_STYLE = "setCloseStyle";

    String CHECK_UPDATE = "checkUpdate";

    String OPEN_SCAN_IDCARD = "openScanIDCards";
    String CLOSE_SCAN_IDCARD = "closeScanIDCards";

    String CHECK_PERMISSIONS = "canUsePermission";

    String CLEAR_STORAGE_API = "clearStorage";

    String INVOKE_BORWSER = "invokeBrowser";

    String VIBRATE = "vibrate";

    String REPLACE_URL = "replaceURL";

    String GET_STORAGE_INFO_API = "getStorageInfo";

    String EMIT_EVENT = "emitEvent";

    /**
     * Unlike the start, stop and cancel values, LISTENING and LISTENING_COMPLETE carry an on
     * prefix in their values, onListening and onListeningComplete; ON_RECORD_END and
     * VOLUME_CHANGED below follow the same pattern.
     */
    String START_LISTENING = "startListening";
    String STOP_LISTENING = "stopListening";
    String CANCEL_LISTENING = "cancelListening";
    String LISTENING = "onListening";
    String LISTENING_COMPLETE = "onListeningComplete";

    String START_RECORD = "startRecord";
    String STOP_RECORD = "stopRecord";
    String PAUSE_RECORD = "pauseRecord";
    String RESUME_RECORD = "resumeRecord";
    String CANCEL_RECORD = "cancelRecord";
    String ON_RECORD_END = "onRecordEnd";
    String VOLUME_CHANGED = "onVolumeChanged";
    String GET_RECORD_VOLUME = "getRecordVolume";

    String FLASH_LIGHT = "switchFlashLight";

    String SET_THEME_STYLE = "setThemeStyle";

    String SHOW_SHARE = "showShare";

}
