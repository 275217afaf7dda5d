package com.obnelor.stubs;

/**
 * Stand-in for the vendor API's sound packages and phone records.
 */
final class SoundApi {
    private SoundApi() {
    }

    static void register(StubServer server) {
    }
}
