/*
 * Holds only the account number, which has a setter so the login result can be stored and later
 * read as the signing key.
 */
package com.obnelor.controller.entity;

/**
 * The HiFi service's user, answered by content/thirdPartyLogin; its account number is the api key
 * of the signed calls.
 */
public class HiFiUser {
    private String accountNo;

    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }
}
