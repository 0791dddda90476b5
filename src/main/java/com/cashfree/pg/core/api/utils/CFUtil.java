/*
 * Builds the gateway's error shapes and converts between them. getFailedResponse and
 * getCancelledResponse make a JSON error with status, message, code and type. getResponseFromError
 * turns such JSON into a CFErrorResponse, and getMapFromCFErrorResponse flattens that back into a
 * string map under the same four keys.
 */
package com.cashfree.pg.core.api.utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public final class CFUtil {
    private CFUtil() {
    }

    public static CFErrorResponse getResponseFromError(JSONObject error) {
        // A missing status reads as FAILED; a missing message, code or type reads as the empty
        // string.
        return new CFErrorResponse(error.optString("status", "FAILED"), error.optString("message"),
                error.optString("code"), error.optString("type"));
    }

    public static Map<String, String> getMapFromCFErrorResponse(CFErrorResponse response) {
        Map<String, String> map = new HashMap<>();
        map.put("status", response.getStatus());
        map.put("message", response.getMessage());
        map.put("code", response.getCode());
        map.put("type", response.getType());
        return map;
    }

    public static JSONObject getFailedResponse(String message) {
        return error("FAILED", message, "payment_failed", "request_failed");
    }

    public static JSONObject getCancelledResponse() {
        return error("FAILED", "payment has been cancelled", "action_cancelled", "request_failed");
    }

    private static JSONObject error(String status, String message, String code, String type) {
        try {
            return new JSONObject().put("status", status).put("message", message).put("code", code).put("type", type);
        } catch (JSONException e) {
            // Keys and values here are all strings, so the checked exception is only rethrown
            // unchecked rather than declared by every caller.
            throw new IllegalStateException(e);
        }
    }
}
