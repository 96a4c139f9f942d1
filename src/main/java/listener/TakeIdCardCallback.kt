package listener

import com.brivitro.framework.zmas.window.ZMASWindowApiCallBack

/** The page waiting for the ID-card photo it asked the cert camera for (ZMSSOZMAS.takeIdCard). */
object TakeIdCardCallback {
    @JvmStatic
    var addMemberCallBack: ZMASWindowApiCallBack<HashMap<String, String>>? = null
}
