package com.obnelor.stubs;

/**
 * Stand-in for the vendor API's account side (app.vendor.example, app.example, service.example:8888): user, SMS, profile, feedback, messages, activation codes, update check, QR log-in.
 */
final class AccountApi {
    private AccountApi() {
    }

    static void register(StubServer server) {
    }
}
