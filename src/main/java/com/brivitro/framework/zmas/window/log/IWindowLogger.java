/*
 * Contract for leveled window logging, with showLog turning output on or off and a shared default
 * tag.
 */
package com.brivitro.framework.zmas.window.log;

public interface IWindowLogger {
    String defaultTag = "ZWindow";

    void showLog(boolean isShow);

    void debug(String log);

    void info(String log);

    void error(String log);
}
