/*
 * Kinds of EMI list rows: a plan row, or the card row.
 */
package com.cashfree.pg.core.hidden.network.response.models.config.emi;

public enum EMIViewType {
    EMIPlan, EMICard
}
