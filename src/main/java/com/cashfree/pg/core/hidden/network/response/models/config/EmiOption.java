/*
 * Reads a bank's nick, name, code and EMI plans from one JSON object; absent strings become empty
 * and an absent code becomes 0.
 */
package com.cashfree.pg.core.hidden.network.response.models.config;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A bank that offers EMI, with its plans.
 */
public final class EmiOption {
    private final String nick;
    private final String name;
    private final int code;
    private final List<Scheme> schemes = new ArrayList<>();

    public EmiOption(JSONObject json) {
        nick = json.optString("nick");
        name = json.optString("name");
        code = json.optInt("code");
        JSONArray array = json.optJSONArray("schemes");
        // Plans keep the array's order, and a missing schemes array leaves the list empty;
        // getSchemes returns this list itself.
        for (int i = 0; array != null && i < array.length(); i++) {
            schemes.add(new Scheme(array.optJSONObject(i)));
        }
    }

    public String getNick() {
        return nick;
    }

    public String getName() {
        return name;
    }

    public int getCode() {
        return code;
    }

    public List<Scheme> getSchemes() {
        return schemes;
    }
}
