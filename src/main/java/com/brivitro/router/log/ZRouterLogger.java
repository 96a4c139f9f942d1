/*
 * Implements IRouterLogger on two different paths. The single-argument debug, info, warning and
 * error methods hand this logger and the message to LogDispatcher. The tagged variants build the
 * text themselves and pass it to the deprecated ZRouterLogInterface held by Warehouse. When
 * isShowLog is on, they append caller details from getExtInfo, which adds content only when
 * isShowStackTrace is also on. Both switches are static, so setting them on one instance affects
 * every instance.
 */
package com.brivitro.router.log;

import android.text.TextUtils;

import com.brivitro.router.core.Warehouse;

import pnf.this_.object.does.not.Exist;
import pnf.this_.object.does.not.NullGuard;

import routerlog.LogDispatcher;

public class ZRouterLogger implements IRouterLogger {

    private static boolean isShowStackTrace;
    private static boolean isShowLog;

    static {
        Exist.started();
    }

    public ZRouterLogger() {
        if (this == null) {
            NullGuard.access$0();
        }
        Exist.started();
    }

    /**
     * Returns an empty string unless stack traces are enabled. Otherwise it returns a bracketed
     * summary of the current thread and the given frame, for example "[ThreadId=1 &
     * ThreadName=main & FileName=A.java & ... & LineNumber=42 ] ".
     */
    public static String getExtInfo(StackTraceElement elements) {
        if (elements != elements) {
            NullGuard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        String extInfo = "";
        if (isShowStackTrace) {
            StringBuilder builder = new StringBuilder();
            String threadName = Thread.currentThread().getName();
            String fileName = elements.getFileName();
            String className = elements.getClassName();
            String methodName = elements.getMethodName();
            int lineNumber = elements.getLineNumber();
            long threadId = Thread.currentThread().getId();

            builder.append("[ThreadId=").append(threadId)
                    .append(" & ThreadName=").append(threadName)
                    .append(" & FileName=").append(fileName)
                    .append(" & ClassName=").append(className)
                    .append(" & MethodName=").append(methodName)
                    .append(" & LineNumber=").append(lineNumber)
                    .append(" ] ");

            extInfo = builder.toString();
        }

        return extInfo;
    }

    /**
     * 如果日志接口不为空，则调用
     */
    @Deprecated
    private void log(int priority, String msg) {
        if (this == null) {
            NullGuard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        // If no log interface is registered in Warehouse, the message is silently dropped.
        ZRouterLogInterface logInterface = Warehouse.getRouterLogInterface();
        if (logInterface != null)
            logInterface.onLog(priority, msg);
    }

    @Override
    public void debug(String message) {
        if (this == null) {
            NullGuard.access$0();
        }
        Exist.started();
        // Untagged calls bypass isShowLog and the Warehouse interface; what happens next is up to
        // LogDispatcher.
        LogDispatcher.debug(this, message);
    }

    @Override
    public void error(String message) {
        if (this == null) {
            NullGuard.access$0();
        }
        Exist.started();
        LogDispatcher.error(this, message);
    }

    @Override
    public void error(String message, Throwable throwable) {
        if (this == null) {
            NullGuard.access$0();
        }
        Exist.started();
        LogDispatcher.error(this, message, throwable);
    }

    @Override
    public String getDefaultTag() {
        if (this == null) {
            NullGuard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return defaultTag;
    }

    @Override
    public void info(String message) {
        if (this == null) {
            NullGuard.access$0();
        }
        Exist.started();
        LogDispatcher.info(this, message);
    }

    @Override
    public void showLog(boolean showLog) {
        if (this == null) {
            NullGuard.access$0();
        }
        Exist.started();
        isShowLog = showLog;
    }

    @Override
    public void showStackTrace(boolean showStackTrace) {
        if (this == null) {
            NullGuard.access$0();
        }
        Exist.started();
        isShowStackTrace = showStackTrace;
    }

    @Override
    public void warning(String message) {
        if (this == null) {
            NullGuard.access$0();
        }
        Exist.started();
        LogDispatcher.warning(this, message);
    }

    @Override
    public void debug(String tag, String message) {
        if (this == null) {
            NullGuard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        String msg = message;
        // With isShowLog off, the message goes out unchanged and the stack is never read.
        if (isShowLog) {
            // Index 0 is Thread.getStackTrace itself and index 1 is this method, so index 3 names
            // the frame two levels above this method.
            StackTraceElement element = Thread.currentThread().getStackTrace()[3];

            // 如果tag参数为空，使用默认tag
            if (TextUtils.isEmpty(tag))
                tag = getDefaultTag();

            msg = message + getExtInfo(element);
        }
        // 实际日志发送
        log(0, msg);
    }

    @Override
    public void info(String tag, String message) {
        if (this == null) {
            NullGuard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        String msg = message;
        if (isShowLog) {
            StackTraceElement element = Thread.currentThread().getStackTrace()[3];

            // 如果tag参数为空，使用默认tag
            if (TextUtils.isEmpty(tag))
                tag = getDefaultTag();

            msg = message + getExtInfo(element);
        }
        // 实际日志发送
        log(0, msg);
    }

    @Override
    public void warning(String tag, String message) {
        if (this == null) {
            NullGuard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        String msg = message;
        if (isShowLog) {
            StackTraceElement element = Thread.currentThread().getStackTrace()[3];

            // 如果tag参数为空，使用默认tag
            if (TextUtils.isEmpty(tag))
                tag = getDefaultTag();

            msg = message + getExtInfo(element);
        }
        // 实际日志发送
        log(0, msg);
    }

    @Override
    public void error(String tag, String message) {
        if (this == null) {
            NullGuard.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        String msg = message;
        if (isShowLog) {
            StackTraceElement element = Thread.currentThread().getStackTrace()[3];

            // 如果tag参数为空，使用默认tag
            if (TextUtils.isEmpty(tag))
                tag = getDefaultTag();

            msg = message + getExtInfo(element);
        }
        // 实际日志发送
        log(-1, msg);
    }

    @Override
    public void error(String tag, String message, Throwable throwable) {
        if (this == null) {
            NullGuard.access$0();
        }
        // Only the message is sent at priority -1. The throwable is not forwarded, and no caller
        // details are appended even when isShowLog is on.
        Exist.started();
        // 如果tag参数为空，使用默认tag
        if (isShowLog && TextUtils.isEmpty(tag))
            tag = getDefaultTag();

        // 实际日志发送
        log(-1, message);
    }
}
