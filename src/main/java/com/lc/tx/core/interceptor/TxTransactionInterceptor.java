/*
 * Declares one entry point that handles an AspectJ join point and returns its result.
 */
package com.lc.tx.core.interceptor;

import org.aspectj.lang.ProceedingJoinPoint;

/**
 * TxTransactionInterceptor.
 */
public interface TxTransactionInterceptor {

    Object interceptor(ProceedingJoinPoint joinPoint) throws Throwable;
}
