// Stand-in for the payment gateway, a server that can't be had here: a small HTTP server (the JDK's
// com.sun.net.httpserver) on this machine. It loads orders and subscriptions from a JSON file,
// serves an order's checkout configuration, takes payments, settles a payment only when the payer
// side asks (the request a UPI app or bank page makes) and answers status from its state.
package gateway;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

public final class GatewayServer {
    private final JSONObject orders;
    private final JSONObject subscriptions;
    /** Every payment taken, by id, in order. */
    public final Map<String, JSONObject> payments = new LinkedHashMap<>();
    private final HttpServer server;
    public final String baseUrl;

    /**
     * Starts the gateway on 127.0.0.1 at a free port, with the orders and subscriptions of a JSON
     * file.
     */
    public GatewayServer(String jsonFile) throws Exception {
        JSONObject state = new JSONObject(new String(Files.readAllBytes(Paths.get(jsonFile)), StandardCharsets.UTF_8));
        orders = state.optJSONObject("orders") == null ? new JSONObject() : state.optJSONObject("orders");
        subscriptions = state.optJSONObject("subscriptions") == null ? new JSONObject() : state.optJSONObject("subscriptions");
        // This binds only to loopback at a port the OS picks, unlike the real gateway's fixed
        // remote HTTPS host, so clients must be pointed at baseUrl.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().substring(1).split("/");
        String method = exchange.getRequestMethod();
        try {
            if (path.length == 3 && path[0].equals("payments") && path[2].equals("settle") && method.equals("POST")) {
                reply(exchange, 200, settle(path[1], new JSONObject(body(exchange)).getString("result")));
                return;
            }
            if (path.length != 3 || !path[0].equals("orders")) {
                reply(exchange, 404, error("not found"));
                return;
            }
            String id = path[1];
            JSONObject order = orders.optJSONObject(id);
            JSONObject subscription = subscriptions.optJSONObject(id);
            JSONObject target = order != null ? order : subscription;
            if (target == null) {
                reply(exchange, 404, error("no such order"));
                return;
            }
            String session = path[2].equals("auth") ? query(exchange, "session")
                    : exchange.getRequestHeaders().getFirst("x-payment-session-id");
            if (!target.getString("session").equals(session)) {
                reply(exchange, 401, error("session does not match"));
            } else if (path[2].equals("config") && order != null) {
                reply(exchange, 200, config(id, order));
            } else if (path[2].equals("payments") && method.equals("POST")) {
                reply(exchange, 200, pay(id, target, subscription != null, new JSONObject(body(exchange))));
            } else if (path[2].equals("status")) {
                reply(exchange, 200, new JSONObject().put("status", status(id)));
            } else if (path[2].equals("auth") && subscription != null) {
                reply(exchange, 200, new JSONObject().put("subscription_id", id).put("status", status(id)));
            } else {
                reply(exchange, 404, error("not found"));
            }
        } catch (Exception e) {
            reply(exchange, 400, error(String.valueOf(e.getMessage())));
        }
    }

    private static JSONObject config(String id, JSONObject order) throws Exception {
        JSONObject config = new JSONObject();
        for (String key : new String[]{"customer", "net_banking", "wallets", "pay_later", "upi", "quick_options", "emi"}) {
            config.put(key, order.opt(key));
        }
        return config.put("order_details", new JSONObject().put("order_id", id)
                .put("order_amount", order.getDouble("amount")).put("order_currency", order.optString("currency", "INR")));
    }

    /**
     * Records a payment and answers what the app must do next.
     */
    private JSONObject pay(String id, JSONObject target, boolean isSubscription, JSONObject request) throws Exception {
        String mode = request.getString("mode");
        if (mode.equals("UPI_COLLECT") && request.optString("id").isEmpty()) {
            throw new IllegalArgumentException("a collect payment needs a VPA");
        }
        String paymentId = "pay_" + (payments.size() + 1);
        payments.put(paymentId, new JSONObject(request.toString()).put("payment_id", paymentId).put("order_id", id).put("status", "PENDING"));
        String upiLink = "upi://pay?pa=" + target.optString("payee_vpa", "merchant@upi") + "&pn="
                + URLEncoder.encode(target.optString("payee_name", "Merchant"), "UTF-8")
                + String.format(Locale.US, "&am=%.2f&cu=%s&tr=%s", target.getDouble("amount"), target.optString("currency", "INR"), paymentId);
        JSONObject answer = new JSONObject().put("payment_id", paymentId);
        if (isSubscription) {
            boolean page = "page".equals(target.optString("auth"));
            return answer.put("subscription", true).put("action", page ? "page" : "intent").put("data", page ? null : upiLink);
        }
        switch (mode) {
            case "UPI_INTENT":
                return answer.put("action", "intent").put("data", upiLink);
            case "UPI_COLLECT":
                return answer.put("action", "collect");
            case "QR_CODE":
                return answer.put("action", "qr").put("data", qr(upiLink));
            default:
                return answer.put("action", "page").put("data", baseUrl + "/pay/" + paymentId);
        }
    }

    /**
     * The payer's answer to a pending payment: SUCCESS or FAILED.
     */
    public synchronized JSONObject settle(String paymentId, String result) throws Exception {
        JSONObject payment = payments.get(paymentId);
        if (payment == null || !payment.getString("status").equals("PENDING")) {
            throw new IllegalStateException("no pending payment " + paymentId);
        }
        if (!result.equals("SUCCESS") && !result.equals("FAILED")) {
            throw new IllegalArgumentException("result must be SUCCESS or FAILED");
        }
        return payment.put("status", result);
    }

    /**
     * SUCCESS once any payment succeeded, else the latest payment's status, else PENDING.
     */
    public synchronized String status(String orderId) throws Exception {
        String status = "PENDING";
        for (JSONObject payment : payments.values()) {
            if (payment.getString("order_id").equals(orderId)) {
                if (payment.getString("status").equals("SUCCESS")) {
                    return "SUCCESS";
                }
                status = payment.getString("status");
            }
        }
        return status;
    }

    /**
     * The payments taken for an order, oldest first.
     */
    public synchronized List<JSONObject> paymentsOf(String orderId) throws Exception {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject payment : payments.values()) {
            if (payment.getString("order_id").equals(orderId)) {
                list.add(payment);
            }
        }
        return list;
    }

    private static String qr(String text) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 256, 256);
        BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < matrix.getWidth(); x++) {
            for (int y = 0; y < matrix.getHeight(); y++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return Base64.getEncoder().encodeToString(png.toByteArray());
    }

    private static String query(HttpExchange exchange, String name) {
        String query = exchange.getRequestURI().getQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith(name + "=")) {
                return pair.substring(name.length() + 1);
            }
        }
        return null;
    }

    private static String body(HttpExchange exchange) throws IOException {
        return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static JSONObject error(String message) {
        return new JSONObject(Collections.singletonMap("message", message));
    }

    private static void reply(HttpExchange exchange, int code, JSONObject json) throws IOException {
        byte[] bytes = json.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
