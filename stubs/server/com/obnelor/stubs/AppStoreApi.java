package com.obnelor.stubs;

/**
 * Stand-in for the app-store API (openapi.shafa.com).
 */
final class AppStoreApi {
    private AppStoreApi() {
    }

    static void register(StubServer server) {
    }
}
