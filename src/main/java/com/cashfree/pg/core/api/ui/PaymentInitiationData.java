/*
 * Mutable record of a pay click. The mode is fixed at construction and every other detail is
 * filled in by setters afterwards, so unset strings stay null, code stays 0 and saveMethod stays
 * false. CFPersistence holds one for the payment in progress.
 */
package com.cashfree.pg.core.api.ui;

import com.cashfree.pg.core.api.state.PaymentMode;

/**
 * What a pay click chose: the mode and the details the payment for that mode needs.
 */
public final class PaymentInitiationData {
    /**
     * Final and without a setter, so choosing another mode means building a new object.
     */
    private final PaymentMode paymentMode;
    private String id;
    private String name;
    private String phoneNo;
    /**
     * Together with id, phoneNo and saveMethod, this matches the values CFPayment's constructor
     * takes.
     */
    private int code;
    private String imageURL;
    private String imageRawData;
    private boolean saveMethod;

    public PaymentInitiationData(PaymentMode paymentMode) {
        this.paymentMode = paymentMode;
    }

    public PaymentMode getPaymentMode() {
        return paymentMode;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public void setImageRawData(String imageRawData) {
        this.imageRawData = imageRawData;
    }

    public boolean isSaveMethod() {
        return saveMethod;
    }

    public void setSaveMethod(boolean saveMethod) {
        this.saveMethod = saveMethod;
    }
}
