/*
 * Sends one JSON request per call to baseUrl plus the given path and returns the parsed JSON
 * answer; get sends no body, post sends one. Failures surface as IOException or JSONException,
 * which the status check in PaymentVerificationDAO catches and treats as pending.
 */
package com.cashfree.pg.core.hidden.network;

import com.cashfree.pg.core.api.CFSession;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * JSON over HTTP to the payment gateway. Every request carries the session id.
 */
public final class CFGatewayClient {
    /**
     * The gateway's base URL, e.g. "http://127.0.0.1:8080". Set by the host before any payment.
     */
    public static volatile String baseUrl;

    private CFGatewayClient() {
    }

    public static JSONObject get(String path, CFSession session) throws IOException, JSONException {
        return send("GET", path, session, null);
    }

    public static JSONObject post(String path, CFSession session, JSONObject body) throws IOException, JSONException {
        return send("POST", path, session, body);
    }

    private static JSONObject send(String method, String path, CFSession session, JSONObject body)
            throws IOException, JSONException {
        if (baseUrl == null) {
            // Checked before any connection is opened, so an unset base URL fails as an ordinary
            // I/O error.
            throw new IOException("gateway base URL is not set");
        }
        // The path is appended as is, so it carries its own leading slash, as in
        // "/orders/<id>/status".
        HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl + path).openConnection();
        try {
            connection.setRequestMethod(method);
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(10000);
            connection.setRequestProperty("x-payment-session-id", session.getPaymentSessionID());
            // Only requests with a body switch to output mode and declare JSON; a GET sends just
            // the session header.
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = connection.getResponseCode();
            // getResponseCode sends the request; answers of 400 and up are read from the error
            // stream, which may be null when there is no body.
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            if (in != null) {
                try (InputStream stream = in) {
                    byte[] buffer = new byte[4096];
                    for (int n; (n = stream.read(buffer)) > 0; ) {
                        bytes.write(buffer, 0, n);
                    }
                }
            }
            String text = bytes.toString("UTF-8");
            // The body is read before this check so the exception message carries the gateway's
            // text, e.g. "gateway answered 404: " followed by the body.
            if (code >= 400) {
                throw new IOException("gateway answered " + code + ": " + text);
            }
            // A successful answer must be a JSON object; an empty body throws JSONException.
            return new JSONObject(text);
        } finally {
            connection.disconnect();
        }
    }
}
