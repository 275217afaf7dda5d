package com.obnelor.stubs;

/**
 * Stand-in for the video data that utils.QQMovies_Data reads.
 */
final class VideoApi {
    private VideoApi() {
    }

    static void register(StubServer server) {
    }
}
