/*
 * Checked exception for a failed session that carries an ErrorInfo, so callers can branch on the
 * error instead of parsing the message.
 */
package com.evrebex.maxhub.screensharesdk.connection;

import com.evrebex.maxhub.screensharesdk.common.exception.ErrorInfo;

/**
 * 会话建立失败
 */
public class SessionException extends Exception {
    private final ErrorInfo mErrorInfo;

    public SessionException(ErrorInfo errorInfo) {
        // The message is errorInfo.name(), so a null errorInfo fails here with a
        // NullPointerException before the field is set.
        super(errorInfo.name());
        mErrorInfo = errorInfo;
    }

    public ErrorInfo getErrorInfo() {
        return mErrorInfo;
    }
}
