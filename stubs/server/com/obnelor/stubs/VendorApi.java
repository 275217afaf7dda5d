package com.obnelor.stubs;

/**
 * Stand-in for the vendor API (app.vendor.example, app.example, service.example:8888): account, messages, activation codes, banners, recommendations, likes, histories, sound packages, phone records, update check.
 */
final class VendorApi {
    private VendorApi() {
    }

    static void register(StubServer server) {
    }
}
