/*
 * Stand-in for the TCC core (coordinator, transaction log, recovery): it only runs the method in the context.
 * Confirm, cancel and the transaction log are not rebuilt.
 */
package com.lc.tx.tcc.core.service;

import com.lc.tx.common.enums.TxRoleEnum;
import com.lc.tx.tcc.common.bean.context.TccTxTransactionContext;
import com.lc.tx.tcc.core.concurrent.treadlocal.TccTxTransactionContextLocal;

import java.util.Objects;

import org.aspectj.lang.ProceedingJoinPoint;
import org.springframework.stereotype.Service;

@Service
public class TccTransactionAspectService {

    /**
     * runs the method in the context, or in a new LOCAL one, and then puts back the thread's context.
     */
    public Object invoke(final TccTxTransactionContext context, final ProceedingJoinPoint joinPoint) throws Throwable {
        // Kept so a nested call puts back the outer context rather than leaving its own behind.
        TccTxTransactionContext previous = TccTxTransactionContextLocal.getInstance().get();
        TccTxTransactionContext current = context;
        // No incoming context means this call starts the transaction itself, so it runs as LOCAL.
        if (Objects.isNull(current)) {
            current = new TccTxTransactionContext();
            current.setRole(TxRoleEnum.LOCAL.getCode());
        }
        TccTxTransactionContextLocal.getInstance().set(current);
        try {
            return joinPoint.proceed();
        } finally {
            // In finally so the context is restored even when the method throws; a null previous
            // is stored back as null.
            TccTxTransactionContextLocal.getInstance().set(previous);
        }
    }
}
