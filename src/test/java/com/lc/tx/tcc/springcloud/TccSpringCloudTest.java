/*
 * Starts one Spring app on a random port that calls its own endpoint over Feign, and checks the
 * TCC context role that the @Tcc endpoint sees, which the endpoint returns as Gson JSON.
 */
package com.lc.tx.tcc.springcloud;

import com.lc.tx.common.utils.GsonUtil;
import com.lc.tx.tcc.common.annotation.Tcc;
import com.lc.tx.tcc.common.bean.context.TccTxTransactionContext;
import com.lc.tx.tcc.core.concurrent.treadlocal.TccTxTransactionContextLocal;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.context.annotation.Import;
import org.springframework.context.annotation.Lazy;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RestController;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * Both jobs in one app that calls itself over Feign.
 */
@SpringBootTest(classes = TccSpringCloudTest.App.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class TccSpringCloudTest {

    static {
        // Set in a static block so it is in place before the Spring context loads; with
        // TxHelper.isTx("tccService", url), any url starting with "/tcc" matches and one starting
        // with "/plain" does not.
        System.setProperty("tccService", "/tcc");
    }

    @Autowired
    private Endpoint endpoint;

    @Test
    void contextCrossesFeignOnlyToTccServices() {
        // The test expects role 2 (INLINE) when the Feign call goes to a /tcc path, and role 1
        // (LOCAL) for a path not listed.
        assertEquals("{\"role\":2}", endpoint.call("tcc"));
        assertEquals("{\"role\":1}", endpoint.call("plain"));
    }

    @Test
    void tccMethodOnThreadWithContextRunsAsSpringCloud() {
        // This context has no role set, and it is placed on the test thread before a direct,
        // non-Feign call.
        TccTxTransactionContextLocal.getInstance().set(new TccTxTransactionContext());
        // The test expects role 3 (SPRING_CLOUD) when @Tcc runs on a thread that already holds a
        // context.
        assertEquals("{\"role\":3}", endpoint.context("local"));
        TccTxTransactionContextLocal.getInstance().remove();
    }

    @SpringBootApplication(scanBasePackages = "com.lc.tx")
    @EnableFeignClients(clients = Client.class)
    @Import(Endpoint.class)
    static class App {
    }

    /**
     * local.server.port is the random port the test server took, so Feign calls come back to this
     * same app.
     */
    @FeignClient(name = "client", url = "http://localhost:${local.server.port}")
    interface Client {

        @GetMapping("/{service}/context")
        String context(@PathVariable("service") String service);
    }

    @RestController
    static class Endpoint {

        @Lazy
        @Autowired
        private Client client;

        @Tcc
        public String call(final String service) {
            return client.context(service);
        }

        @Tcc
        @GetMapping("/{service}/context")
        public String context(@PathVariable("service") final String service) {
            // Gson leaves out null fields, so a context with no role prints "{}".
            return GsonUtil.getInstance().toJson(TccTxTransactionContextLocal.getInstance().get());
        }
    }
}
