/*
 * Logging contract with tagged and untagged variants for each level, plus switches for log output
 * and stack-trace details.
 */
package com.brivitro.router.log;

public interface IRouterLogger {

    /**
     * Constant fallback tag, returned by getDefaultTag in ZRouterLogger.
     */
    String defaultTag = "ZRouter";

    void debug(String tag, String message);

    void debug(String message);

    void info(String tag, String message);

    void info(String message);

    void error(String tag, String message);

    void error(String message);

    void error(String tag, String message, Throwable throwable);

    void error(String message, Throwable throwable);

    void warning(String tag, String message);

    void warning(String message);

    String getDefaultTag();

    void showStackTrace(boolean showStackTrace);

    void showLog(boolean showLog);
}
