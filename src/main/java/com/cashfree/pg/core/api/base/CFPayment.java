package com.cashfree.pg.core.api.base;

import com.cashfree.pg.core.api.CFSession;
import com.cashfree.pg.core.api.state.PaymentMode;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A payment of one mode on a session, with what the gateway needs to start it: an id (bank,
 * wallet or provider nick, VPA or UPI app), a code, a phone and whether to save the method.
 */
public class CFPayment {
    public enum CFSDKFramework { ANDROID, FLUTTER, REACT_NATIVE }

    public enum CFSDKFlavour { DROP, ELEMENT }

    private final CFSession cfSession;
    private final PaymentMode mode;
    private final String id;
    private final int code;
    private final String phone;
    private final boolean save;
    private CFSDKFramework cfsdkFramework = CFSDKFramework.ANDROID;
    private CFSDKFlavour cfSDKFlavour = CFSDKFlavour.DROP;

    public CFPayment(CFSession cfSession, PaymentMode mode, String id, int code, String phone, boolean save) {
        this.cfSession = cfSession;
        this.mode = mode;
        this.id = id;
        this.code = code;
        this.phone = phone;
        this.save = save;
    }

    public CFSession getCfSession() {
        return cfSession;
    }

    public PaymentMode getMode() {
        return mode;
    }

    public String getId() {
        return id;
    }

    public CFSDKFramework getCfsdkFramework() {
        return cfsdkFramework;
    }

    public void setCfsdkFramework(CFSDKFramework cfsdkFramework) {
        this.cfsdkFramework = cfsdkFramework;
    }

    public CFSDKFlavour getCfSDKFlavour() {
        return cfSDKFlavour;
    }

    public void setCfSDKFlavour(CFSDKFlavour cfSDKFlavour) {
        this.cfSDKFlavour = cfSDKFlavour;
    }

    /**
     * The body posted to the gateway.
     */
    public JSONObject toJson() throws JSONException {
        return new JSONObject().put("mode", mode.name()).put("id", id).put("code", code).put("phone", phone)
                .put("save", save).put("framework", cfsdkFramework.name()).put("flavour", cfSDKFlavour.name());
    }
}
