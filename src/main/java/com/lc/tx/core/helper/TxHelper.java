package com.lc.tx.core.helper;

import java.util.Arrays;

import org.apache.commons.lang3.StringUtils;

/**
 * TxHelper.
 */
public final class TxHelper {

    /**
     * whether the url starts with a prefix that the system property kind lists, comma separated.
     */
    public static boolean isTx(final String kind, final String url) {
        // url must be non-null, even when the property is empty. Empty tokens are dropped, spaces
        // are not trimmed, and matching is by prefix: "/tcc,/pay" matches "/pay/x" and also
        // "/tccx".
        return Arrays.stream(StringUtils.split(System.getProperty(kind, ""), ',')).anyMatch(url::startsWith);
    }
}
