package com.obnelor.stubs;

/**
 * Stand-in for the online-music API that com.selvanix.core.api.ApiClient calls, and the vendor API's music endpoints (banners, recommendations, sound self list).
 */
final class MusicApi {
    private MusicApi() {
    }

    static void register(StubServer server) {
    }
}
