/*
 * Holds the request paths and base addresses for face service calls. Every base address goes
 * through server(), so one system property can redirect all of them. All values are static finals
 * computed when the class initializes, so the property must be set before this class is first
 * used.
 */
package com.baidu.idl.face.platform.constants;

import com.baidu.idl.face.platform.FaceEnvironment;

public final class APIConstants {
    public static final String TAG = "APIConstants";

    public static final String URL_VERSION_1 = "/v1";
    public static final String URL_VERSION_2 = "/v2";

    // 请求1:1 verifyId调用路径
    public static final String URL_POST_RECOGNITION_1V1_VERIFY_ID = server("http://devhost.example:8084") + "/api/bce/v1/person/verify";

    public static final String URL_FACE_BASE = server("https://bfr.bj.baidubce.com");
    public static final String URL_FACE_DEBUG_BASE = server("http://devhost.example:8084") + "/api";

    /**
     * Chosen once at class load: debug builds get the debug base plus /v1, others the release base
     * plus /v2.
     */
    public static final String URL_FACE_SERVER = FaceEnvironment.isApkDebugable() ? URL_FACE_DEBUG_BASE + URL_VERSION_1
            : URL_FACE_BASE + URL_VERSION_2;

    public static final String URL_POST_REGISTER = "/faceverify/user/add";
    public static final String URL_POST_LIVENESS = "/faceverify/liveness";
    public static final String URL_POST_RECOGNITION_1V1 = "/faceverify/verify";
    public static final String URL_POST_RECOGNITION_1VN = "/faceverify/identify";
    
    public static final String URL_POST_SDK_CONFIG = "/faceverify/faceconfig/get";
    public static final String URL_POST_UPLOAD = server("http://10.92.133.23:8881") + "/fileserver?method=putfile&space=test&file=";
    // 获取SDK数据
    public static final String URL_GET_LOG = server("http://face.baidu.com") + "/openapi/v2/stat/sdkdata";

    public static String getFaceHost() {
        return URL_FACE_SERVER;
    }

    /**
     * The face servers' host: the system property zbox.server (the stub server) when it is set, else the named host.
     */
    private static String server(String namedHost) {
        String server = System.getProperty("zbox.server");
        // An empty property counts as unset. Trailing slashes are stripped so that appending a
        // path that starts with / never gives a double slash; for example, "x//" becomes "x".
        return server == null || server.isEmpty() ? namedHost : server.replaceAll("/+$", "");
    }

    private APIConstants() {
        // no instance
    }

}
