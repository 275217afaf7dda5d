package com.obnelor.stubs;

/**
 * Stand-in for the vendor API's likes and play histories of music and radio.
 */
final class LikesApi {
    private LikesApi() {
    }

    static void register(StubServer server) {
    }
}
