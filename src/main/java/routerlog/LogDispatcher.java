/*
 * Lets callers log through an IRouterLogger without picking a tag: each static method reads the
 * logger's default tag at call time and passes it, with the message, to the matching tagged
 * method.
 */
package routerlog;

import com.brivitro.router.log.IRouterLogger;

/**
 * Hands an untagged router log line to the logger's tagged form, under its default tag.
 */
public class LogDispatcher {

    public static void debug(IRouterLogger logger, String message) {
        logger.debug(logger.getDefaultTag(), message);
    }

    public static void info(IRouterLogger logger, String message) {
        logger.info(logger.getDefaultTag(), message);
    }

    public static void warning(IRouterLogger logger, String message) {
        logger.warning(logger.getDefaultTag(), message);
    }

    public static void error(IRouterLogger logger, String message) {
        logger.error(logger.getDefaultTag(), message);
    }

    /**
     * The throwable is passed through unchanged alongside the message.
     */
    public static void error(IRouterLogger logger, String message, Throwable throwable) {
        logger.error(logger.getDefaultTag(), message, throwable);
    }
}
