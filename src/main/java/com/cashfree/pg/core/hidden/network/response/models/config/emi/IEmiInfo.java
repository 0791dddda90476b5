/*
 * Marker for what an EMI row carries; it declares no methods.
 */
package com.cashfree.pg.core.hidden.network.response.models.config.emi;

public interface IEmiInfo {
}
