package com.obnelor.stubs;

/**
 * Stand-in for the radio data that the radio SDK stand-in asks for.
 */
final class RadioApi {
    private RadioApi() {
    }

    static void register(StubServer server) {
    }
}
