package com.cashfree.pg.core.hidden.network.response.models.config.emi;

/**
 * A row of a bank's EMI list: a plan, or the card row that pays.
 */
public final class EmiDetailInfo {
    private final EMIViewType emiViewType;
    private final IEmiInfo emiInfo;

    public EmiDetailInfo(EMIViewType emiViewType, IEmiInfo emiInfo) {
        this.emiViewType = emiViewType;
        this.emiInfo = emiInfo;
    }

    public EMIViewType getEmiViewType() {
        return emiViewType;
    }

    public IEmiInfo getEmiInfo() {
        return emiInfo;
    }
}
