package com.brivitro.framework.zmas.window.data;

/**
 * Message of a {@link ZMASError} raised by the window dispatcher itself.
 */
public enum ZMASExceptionType {
    FORMAT_ERROR("请求格式错误"),
    INIT_ERROR("ZMASWindow未初始化"),
    ILLEGAL_USE("非法调用"),
    METHOD_NOT_FOUND("未定义的方法"),
    METHOD_CALL_ERROR("方法调用方式错误(同步/异步)"),
    PERMISSION_REJECT("权限被拒绝"),
    THROWABLE("未知异常");

    private final String value;

    ZMASExceptionType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
