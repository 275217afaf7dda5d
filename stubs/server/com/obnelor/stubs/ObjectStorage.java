package com.obnelor.stubs;

/**
 * Stand-in for the object storage (OSS PUT and GET of uploads).
 */
final class ObjectStorage {
    private ObjectStorage() {
    }

    static void register(StubServer server) {
    }
}
