/*
 * Around advice for methods annotated with Tcc that works out which TCC transaction context
 * applies to the call, then passes it with the join point to the aspect service. A context in the
 * "X-Lc_tcc_context" request header, as written by the Feign interceptor, is parsed from JSON with
 * Gson. Without that header, the thread-local context is used and its role is set to SPRING_CLOUD.
 */
package com.lc.tx.tcc.springcloud.interceptor;

import com.lc.tx.common.enums.TxRoleEnum;
import com.lc.tx.common.utils.GsonUtil;
import com.lc.tx.common.utils.LogUtil;
import com.lc.tx.core.interceptor.TxTransactionInterceptor;
import com.lc.tx.tcc.common.bean.context.TccTxTransactionContext;
import com.lc.tx.tcc.core.concurrent.treadlocal.TccTxTransactionContextLocal;
import com.lc.tx.tcc.core.service.TccTransactionAspectService;

import java.util.Objects;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * SpringCloudTccTransactionInterceptor.
 */
@Aspect
@Component
public class SpringCloudTccTransactionInterceptor implements TxTransactionInterceptor {

    private static final Logger LOGGER = LoggerFactory.getLogger(SpringCloudTccTransactionInterceptor.class);

    private final TccTransactionAspectService transactionAspectService;

    /**
     * Instantiates a new Tcc transaction interceptor.
     *
     * @param transactionAspectService the transaction aspect service
     */
    @Autowired
    public SpringCloudTccTransactionInterceptor(final TccTransactionAspectService transactionAspectService) {
        this.transactionAspectService = transactionAspectService;
    }

    /**
     * this is interceptor transaction.
     *
     * @param joinPoint cut point
     * @return obj
     * @throws Throwable throws
     */
    @Override
    @Around("@annotation(com.lc.tx.tcc.common.annotation.Tcc)")
    public Object interceptor(final ProceedingJoinPoint joinPoint) throws Throwable {
        // Stays null when no web request is bound to the current thread; currentRequestAttributes
        // throws in that case, so the error is only logged and the header lookup is skipped.
        RequestAttributes requestAttributes = null;
        try {
            requestAttributes = RequestContextHolder.currentRequestAttributes();
        } catch (Throwable ex) {
            LogUtil.warn(LOGGER, () -> "can not acquire request info:" + ex.getLocalizedMessage());
        }
        // The cast assumes the bound attributes are servlet-based.
        HttpServletRequest request = Objects.isNull(requestAttributes) ? null : ((ServletRequestAttributes) requestAttributes).getRequest();
        final String context = Objects.isNull(request) ? null : request.getHeader("X-Lc_tcc_context");
        LogUtil.debug(LOGGER, () -> "request tcc context: " + context);
        TccTxTransactionContext tccTxTransactionContext;
        // With one argument this is true only for a header that is non-null and not all
        // whitespace; a blank header falls back to the thread-local context.
        if (StringUtils.isNoneBlank(context)) {
            // A context from the header takes precedence over anything held in the thread-local.
            tccTxTransactionContext = GsonUtil.getInstance().fromJson(context, TccTxTransactionContext.class);
        } else {
            tccTxTransactionContext = TccTxTransactionContextLocal.getInstance().get();
            if (Objects.nonNull(tccTxTransactionContext)) {
                tccTxTransactionContext.setRole(TxRoleEnum.SPRING_CLOUD.getCode());
            }
        }

        // The context may still be null here when neither the header nor the thread-local supplied
        // one.
        return transactionAspectService.invoke(tccTxTransactionContext, joinPoint);
    }
}
