/*
 * Wraps one boolean; a missing result field reads as false.
 */
package com.obnelor.controller.entity;

/**
 * A yes/no answer of the HiFi API (order/checkProductAlreadyBuy).
 */
public class BooleanResponse {
    private boolean result;

    public boolean getResult() {
        return result;
    }
}
