package com.lc.tx.tcc.springcloud.feign;

import com.lc.tx.common.enums.TxRoleEnum;
import com.lc.tx.common.utils.GsonUtil;
import com.lc.tx.core.helper.TxHelper;
import com.lc.tx.tcc.common.bean.context.TccTxTransactionContext;
import com.lc.tx.tcc.core.concurrent.treadlocal.TccTxTransactionContextLocal;

import feign.RequestInterceptor;
import feign.RequestTemplate;

import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Configuration;

/**
 * feign request interceptor .
 *
 */
@Configuration
public class TccFeignInterceptor implements RequestInterceptor {

    private Logger log = LoggerFactory.getLogger(getClass());

    @Override
    public void apply(final RequestTemplate requestTemplate) {
        String requestUrl = requestTemplate.request().url();
        // Only URLs that TxHelper matches for "tccService" get the header; every other Feign call
        // passes through unchanged.
        if (!TxHelper.isTx("tccService", requestUrl)) {
            return;
        }
        log.debug("== tcc request template url ==> {}.", requestUrl);
        log.debug("== tcc feign interceptor Thread ID: " + Thread.currentThread().getId());
        log.debug("<=========================== start tcc request template header ===========================>");
        // The context comes from the calling thread, so the header is only populated when the
        // Feign call runs on the thread that set it.
        TccTxTransactionContext tccTxTransactionContext = TccTxTransactionContextLocal.getInstance().get();
        //if the context not for null and role is LOCAL，it is first participate，so we need change inline for next participate
        if (Objects.nonNull(tccTxTransactionContext)
                && TxRoleEnum.LOCAL.getCode().equals(tccTxTransactionContext.getRole())) {
            //set context role is inline
            tccTxTransactionContext.setRole(TxRoleEnum.INLINE.getCode());
        }
        //pass the context to the next participant in the request header
        String context = GsonUtil.getInstance().toJson(tccTxTransactionContext);
        log.debug("== set tcc transaction header name:{} value:{}.",
                "X-Lc_tcc_context", context);
        // This header name must match the one SpringCloudTccTransactionInterceptor reads on the
        // receiving side.
        requestTemplate.header("X-Lc_tcc_context", context);
        log.debug("<=========================== end tcc request template header ===========================>");
    }
}
