package com.obnelor.stubs;

/**
 * Stand-in for the HiFi API (if2.zhenxian.fm).
 */
final class HiFiApi {
    private HiFiApi() {
    }

    static void register(StubServer server) {
    }
}
