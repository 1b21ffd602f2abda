/*
 * Keeps one shared ThreadLocal that holds the TCC context of each thread; callers reach it through
 * getInstance, then get, set or remove that thread's value.
 */
package com.lc.tx.tcc.core.concurrent.treadlocal;

import com.lc.tx.tcc.common.bean.context.TccTxTransactionContext;

/**
 * The tcc transaction context of the current thread.
 */
public final class TccTxTransactionContextLocal extends ThreadLocal<TccTxTransactionContext> {

    private static final TccTxTransactionContextLocal INSTANCE = new TccTxTransactionContextLocal();

    public static TccTxTransactionContextLocal getInstance() {
        return INSTANCE;
    }
}
