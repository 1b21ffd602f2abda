/*
 * Logs at debug or warn level, calling the supplier only after the level check passes, so no
 * message is built when that level is off.
 */
package com.lc.tx.common.utils;

import java.util.function.Supplier;

import org.slf4j.Logger;

/**
 * LogUtil: builds the message only when its level is enabled.
 */
public final class LogUtil {

    public static void debug(final Logger logger, final Supplier<Object> supplier) {
        if (logger.isDebugEnabled()) {
            // String.valueOf turns a null supplier result into the text "null".
            logger.debug(String.valueOf(supplier.get()));
        }
    }

    public static void warn(final Logger logger, final Supplier<Object> supplier) {
        if (logger.isWarnEnabled()) {
            logger.warn(String.valueOf(supplier.get()));
        }
    }
}
