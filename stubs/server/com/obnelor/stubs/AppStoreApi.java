package com.obnelor.stubs;

/**
 * Stand-in for the app-store API (openapi.shafa.com) and the vendor API's app endpoints (hot and top lists, app history).
 */
final class AppStoreApi {
    private AppStoreApi() {
    }

    static void register(StubServer server) {
    }
}
