/*
 * Holds process-wide client settings: server host and scheme, credentials, tokens, client
 * identity, cache directory and per-subsystem versions. Most members just store and return values;
 * the derived ones build URLs from host and isHttps, split host into address and port, and default
 * missing subsystem versions. setRestToken is the one setter with a side effect: a changed token
 * is announced as a broadcast through the stored Context, so setApplication must run before any
 * token change.
 */
package com.android.business.entity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.ArrayMap;

import java.io.File;
import java.util.Map;

/**
 * 一些全局配置信息
 */
public class EnvironmentInfo extends DataInfo {
    /**
     * Intent action sent by setRestToken each time the token actually changes; receivers
     * registered for it can reread getRestToken.
     */
    public static final String DOOR_UPDATE_TOKEN = "Door_Update_token";
    /**
     * appId, appKey, appSecret, host and webPort are public, so they can be read and changed
     * directly as well as through their accessors.
     */
    public String appId;
    public String appKey;
    public String appSecret;
    /**
     * Transient, so Java serialization skips the Context; after deserialization it is null until
     * setApplication is called again.
     */
    public transient Context application;
    private String authorization;
    private File cacheDir;
    /**
     * Returned by getClientMac unchanged until setClientMac replaces it.
     */
    private String clientMac = "11:22:33:44:55:66";
    private String clientPushId;
    private String clientType;
    private String fileServerAddress;
    private String fileServerSuffix;
    public String host;
    private String restToken;
    private String userAgent;
    private String versionName;
    public String webPort;
    /**
     * Default in the name/version form described on setProject.
     */
    private String project = "volley/0";
    private String language = null;
    /**
     * Defaults to https; getImageAddr and getServerDomain pick the scheme from this flag.
     */
    private boolean isHttps = true;
    private boolean isInnerNet;
    private boolean isNeedMenuAuths = false;

    /**
     * Empty by default, which makes getImageAddr build its address from host instead.
     */
    private String imageAddr="";

    /**
     * Kept as a plain Object; this class never reads or calls it.
     */
    private Object pushWatcher;

    /**
     * 运维日志是否启用，默认是启用
     */
    private boolean setLogEnalbe = true;
    /**
     * 封装管理服版本信息
     */
    private Map<String, String> subSystemVersion = new ArrayMap<>();

    /**
     * [数据库类型]
     */
    private int dbType = 0;

    /**
     * @return the appId
     */
    public String getAppId() {
        return appId;
    }

    /**
     * @return the appKey
     */
    public String getAppKey() {
        return appKey;
    }

    /**
     * @return the appSecret
     */
    public String getAppSecret() {
        return appSecret;
    }

    /**
     * @return the application
     */
    public Context getApplication() {
        return application;
    }

    /**
     * @return 返回 用户授权信息
     */
    public String getAuthorization() {
        return authorization;
    }

    /**
     * @return the cacheDir
     */
    public File getCacheDir() {
        return cacheDir;
    }

    /**
     * @return 返回 客服端MAC
     */
    public String getClientMac() {
        return clientMac;
    }

    /**
     * @return 返回 客服推送ID
     */
    public String getClientPushId() {
        return clientPushId;
    }

    /**
     * @return 返回 客服端类型
     */
    public String getClientType() {
        return clientType;
    }

    /**
     * @return the [数据库类型]
     */
    public int getDbType() {
        return dbType;
    }

    /**
     * @return 返回 文件上传下载的服务地址
     */
    public String getFileServerAddress() {
        return fileServerAddress;
    }

    /**
     * @return the fileServerSuffix
     */
    public String getFileServerSuffix() {
        return fileServerSuffix;
    }

    /**
     * @return 返回 服务IP
     */
    public String getHost() {
        return host;
    }

    public String getImageAddr() {
        if(imageAddr!=null && !"".equals(imageAddr)){
            return imageAddr;
        }
        if (isHttps) {
            return "https://"+host+"/evo-apigw/evo-oss/";
        }
        return "http://"+host+"/evo-apigw/evo-oss/";
    }

    /**
     * @return the language
     */
    public String getLanguage() {
        return language;
    }

    /**
     * @return the project
     */
    public String getProject() {
        return project;
    }

    /**
     * @return the 推送监听
     */
    public Object getPushWatcher() {
        return pushWatcher;
    }

    /**
     * @return the restToken
     */
    public String getRestToken() {
        return restToken;
    }

    public String getServerDomain() {
        if (isHttps) {
            return "https://"+host;
        }
        return "http://"+host;
    }

    public String getServerIp() {
        String ip = "";
        if (host != null) {
            // Everything before the first colon is taken as the address, so "srv:8443" yields
            // "srv" and a host without a colon is returned whole; a null host yields the empty
            // string.
            String[] strs = host.split(":");
            // split drops trailing empty parts, so a host of just ":" gives an empty array and
            // this length check keeps ip empty.
            if (strs != null && strs.length > 0) {
                ip = strs[0];
            }
        }

        return ip;
    }

    public int getServerPort() {
        if (host != null) {
            // The part after the first colon is parsed: "srv:8443" gives 8443. Without a colon
            // portStr stays empty, Integer.valueOf throws NumberFormatException, the stack trace
            // is printed and the method falls through to return 0; a null host also gives 0.
            String[] strs = host.split(":");
            String portStr = "";
            if (strs != null && strs.length > 1) {
                portStr = strs[1];
            }
            try {
                return Integer.valueOf(portStr);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * @return 子系统版本
     */
    public Map<String, String> getSubSystemVersion() {
        // Returns the live map, so entries put through it are seen by getSubVersion and
        // isVersionEmpty.
        return subSystemVersion;
    }

    /**
     * 获取子系统版本，默认为1.0.0
     */
    public String getSubVersion(String subKey) {
        // Absent keys and empty stored values both fall back to "1.0.0"; empty values can only
        // arrive through setSubSystemVersion, since putSubVersion refuses them.
        String version = subSystemVersion.get(subKey);
        if (TextUtils.isEmpty(version)) {
            version = "1.0.0";
        }
        return version;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public String getVersionName() {
        return versionName;
    }

    /**
     * @return the webPort
     */
    public String getWebPort() {
        return webPort;
    }

    /**
     * @return the isHttps
     */
    public boolean isHttps() {
        return isHttps;
    }

    /**
     * 判断是否在内网
     * 
     * @return
     */
    public boolean isInnerNet() {
        return isInnerNet;
    }

    public boolean isNeedMenuAuths() {
        return isNeedMenuAuths;
    }

    /**
     * @return the setLogEnalbe
     */
    public boolean isSetLogEnalbe() {
        return setLogEnalbe;
    }

    /**
     * @return the isVersionEmpty
     */
    public boolean isVersionEmpty() {
        // True until a version has been stored, either by putSubVersion or by a non-empty map
        // passed to setSubSystemVersion.
        return subSystemVersion.isEmpty();
    }

    public void putSubVersion(String subSystemKey, String version) {
        // Silently ignores a null or empty version and a null key, so no empty value replaces an
        // existing entry; a repeated key overwrites the earlier version.
        if (version != null && !version.equals("") && subSystemKey != null) {
            subSystemVersion.put(subSystemKey, version);
        }
    }

    /**
     * @param appId
     *            the appId to set
     */
    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * @param appKey
     *            the appKey to set
     */
    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    /**
     * @param appSecret
     *            the appSecret to set
     */
    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    /**
     * @param application
     *            the application to set
     */
    public void setApplication(Context application) {
        this.application = application;
    }

    /**
     * @param authorization
     *            用户授权信息
     */
    public void setAuthorization(String authorization) {
        this.authorization = authorization;
    }

    /**
     * @param cacheDir
     *            the cacheDir to set
     */
    public void setCacheDir(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    /**
     * @param clientMac
     *            客服端MAC
     */
    public void setClientMac(String clientMac) {
        this.clientMac = clientMac;
    }

    /**
     * @param clientPushId
     *            客服推送ID
     */
    public void setClientPushId(String clientPushId) {
        this.clientPushId = clientPushId;
    }

    /**
     * @param clientType
     *            客服端类型
     */
    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    /**
     * @param dbType
     *            数据库类型
     */
    public void setDbType(int dbType) {
        this.dbType = dbType;
    }

    /**
     * @param fileServerAddress
     *            文件上传下载的服务地址
     */
    public void setFileServerAddress(String fileServerAddress) {
        this.fileServerAddress = fileServerAddress;
    }

    /**
     * @param fileServerSuffix
     *            the fileServerSuffix to set
     */
    public void setFileServerSuffix(String fileServerSuffix) {
        this.fileServerSuffix = fileServerSuffix;
    }

    /**
     * @param host
     *            服务IP
     */
    public void setHost(String host) {
        this.host = host;
    }

    /**
     * @param isHttps
     *            the isHttps to set
     */
    public void setHttps(boolean isHttps) {
        this.isHttps = isHttps;
    }

    public void setImageAddr(String imageAddr) {
        this.imageAddr = imageAddr;
    }

    /**
     * 设置是否内网
     * 
     * @param isInnerNet
     */
    public void setInnerNet(boolean isInnerNet) {
        this.isInnerNet = isInnerNet;
    }

    /**
     * @param language
     *            the language to set
     */
    public void setLanguage(String language) {
        this.language = language;
    }

    public void setNeedMenuAuths(boolean isNeedMenuAuths) {
        this.isNeedMenuAuths = isNeedMenuAuths;
    }

    /**
     *
     * @param project
     *            （libsVersionName/libsVersionCode）volley/版本号
     */
    public void setProject(String project) {
        this.project = project;
    }

    /**
     * @param pushWatcher
     *            the pushWatcher to set
     */
    public void setPushWatcher(Object pushWatcher) {
        this.pushWatcher = pushWatcher;
    }

    /**
     * @param restToken
     *            the restToken to set
     */
    public void setRestToken(String restToken) {
        // TextUtils.equals treats two nulls as equal, so setting the same token again, including
        // null to null, stores nothing and sends no broadcast.
        if (TextUtils.equals(this.restToken, restToken)) {
            return;
        }
        // The field is updated before the broadcast so anything reading getRestToken after it sees
        // the new token.
        this.restToken = restToken;
        Intent intent = new Intent();
        intent.setAction(DOOR_UPDATE_TOKEN);
        // Dereferences application, so a token change before setApplication fails with a
        // NullPointerException after the new token is already stored.
        application.sendBroadcast(intent);
    }

    /**
     * @param setLogEnalbe
     *            the setLogEnalbe to set
     */
    public void setSetLogEnalbe(boolean setLogEnalbe) {
        this.setLogEnalbe = setLogEnalbe;
    }

    /**
     * @param subSystemVersion
     *            the subSystemVersion to set
     */
    public void setSubSystemVersion(Map<String, String> subSystemVersion) {
        // Replaces the whole map reference rather than merging, dropping any versions added
        // earlier via putSubVersion.
        this.subSystemVersion = subSystemVersion;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    /**
     * @param webPort
     *            the webPort to set
     */
    public void setWebPort(String webPort) {
        this.webPort = webPort;
    }
}
