/*
 * Holds one Gson instance, made when the class loads, that every caller shares.
 */
package com.lc.tx.common.utils;

import com.google.gson.Gson;

/**
 * GsonUtil: one shared gson.
 */
public final class GsonUtil {

    private static final Gson GSON = new Gson();

    public static Gson getInstance() {
        return GSON;
    }
}
