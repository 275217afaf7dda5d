package com.obnelor.stubs;

/**
 * Stand-in for the online-music API that com.selvanix.core.api.ApiClient calls.
 */
final class MusicApi {
    private MusicApi() {
    }

    static void register(StubServer server) {
    }
}
