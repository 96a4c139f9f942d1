/*
 * Builds each request as a JSON object tagged by its type field, and send dispatches on that tag.
 * Only "join" is handled; send ignores any other type.
 */
package utils

import appcontext.AppContextHolder
import com.brivitro.framework.zim.sdk.ZIMSDK
import org.json.JSONObject

/**
 * IM 的后续请求：先 build 成一条 JSON（type 表示哪种请求），再 send 发出。
 * join：入群需要同意时，向群主或管理员发入群申请（附带打开链接时的其他参数）。
 */
object ForwardSender {

    @JvmStatic
    fun buildJoin(teamId: String, code: String, params: String): JSONObject =
        JSONObject().put("type", "join").put("team_id", teamId).put("code", code).put("params", params)

    @JvmStatic
    fun send(json: JSONObject) {
        // When type is absent, optString returns an empty string, which matches no branch, so
        // nothing is sent.
        when (json.optString("type")) {
            "join" -> ZIMSDK.groupManager().applyToJoinTeamWithGroupId(json.optString("team_id"), json.optString("params")) { _, e ->
                val context = AppContextHolder.getContext()
                // A null error means the application went out. ToastHelper moves itself to the
                // main thread if this callback runs elsewhere.
                ToastHelper.instance().show(context, if (e == null) "入群申请已发送，等待群主或管理员同意" else "网络异常，请稍候重试")
            }
        }
    }
}
