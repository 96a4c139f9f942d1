/*
 * Local error codes: 10001–10004 for parameters, results, responses and command building, and
 * 11001–11006 named after group and nickname parameters.
 */
package com.brivitro.framework.zim.network.core

/**
 * SDK 本地错误码（请求未发出或结果无法处理时使用）。
 */
enum class ZIMErrorCode(val code: Int) {
    ERROR_PARAMS(10001),
    RESULT_FORMAT_ERROR(10002),
    RESPONSE_ERROR(10003),
    COMMAND_BULID_FAILED(10004),
    Group_ID_EMPTY(11001),
    Db_GroupId_EMPTY(11002),
    Group_Params_TooShort(11003),
    GroupMembers_Params_Empty(11004),
    Group_CREATE_FAILED(11005),
    Nickname_Params_Empty(11006),
}
