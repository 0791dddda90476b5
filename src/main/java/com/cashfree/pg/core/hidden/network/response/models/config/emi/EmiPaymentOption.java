package com.cashfree.pg.core.hidden.network.response.models.config.emi;

import com.cashfree.pg.core.hidden.network.response.models.config.EmiOption;
import com.cashfree.pg.core.hidden.network.response.models.config.Scheme;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A bank's EMI entry in the sheet: its plans, then the card row; expanded shows them.
 */
public final class EmiPaymentOption {
    private final EmiOption emiOption;
    private boolean emiPlanViewExpanded;
    private boolean emiCardDetailViewAdded;

    public EmiPaymentOption(EmiOption emiOption) {
        this.emiOption = emiOption;
    }

    public EmiOption getEmiOption() {
        return emiOption;
    }

    public boolean isEmiPlanViewExpanded() {
        return emiPlanViewExpanded;
    }

    public void setEmiPlanViewExpanded(boolean expanded) {
        emiPlanViewExpanded = expanded;
    }

    public void resetEmiCardDetailViewAddedFlag() {
        emiCardDetailViewAdded = false;
    }

    /**
     * One plan row per scheme, in scheme order, and the card row once.
     */
    public Collection<EmiDetailInfo> getEmiDetailInfo() {
        List<EmiDetailInfo> rows = new ArrayList<>();
        for (Scheme scheme : emiOption.getSchemes()) {
            rows.add(new EmiDetailInfo(EMIViewType.EMIPlan, new EmiPlan(scheme)));
        }
        if (!emiCardDetailViewAdded) {
            emiCardDetailViewAdded = true;
            rows.add(new EmiDetailInfo(EMIViewType.EMICard, null));
        }
        return rows;
    }
}
