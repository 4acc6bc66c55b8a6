/*
 * Stand-in of the app's pay backend, which can't be had here: a small HTTP server on loopback.
 * GET /config answers the pay config, whose URLs point at this server; POST /trade takes a WeChat
 * (ipaynow) order form and answers a new order id with the MD5 signature of its pre-sign message.
 */
package backend;

import app.common.codec.StringHasher;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class PayBackend {
    private final HttpServer server;
    private final AtomicLong lastOrderId = new AtomicLong(System.currentTimeMillis());

    /**
     * starts on the given port of loopback, 0 for a free one
     */
    public PayBackend(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/config", exchange -> answer(exchange, "{\"android_nowpay_single_trade\":\"" + url()
                + "/trade\",\"android_nowpay_single_notify\":\"" + url() + "/notify\",\"android_sdk_alipay\":\""
                + url() + "/alipay/notify\"}"));
        server.createContext("/trade", exchange -> answer(exchange, trade(form(exchange))));
        server.start();
    }

    public String url() {
        return "http://localhost:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private String trade(Map<String, String> form) {
        String preSign = form.get("preSignStr");
        if (preSign == null || form.get("mhtOrderAmt") == null) {
            return "{\"status\":0}";
        }
        String orderId = String.valueOf(lastOrderId.incrementAndGet());
        String signed = preSign.replaceFirst("mhtOrderNo=[^&]*", "mhtOrderNo=" + orderId);
        return "{\"status\":1,\"data\":{\"order_id\":\"" + orderId + "\",\"sign\":\"mhtSignature="
                + StringHasher.hash(signed) + "\"}}";
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                form.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static void answer(HttpExchange exchange, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
