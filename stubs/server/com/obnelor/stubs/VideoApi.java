package com.obnelor.stubs;

/**
 * Stand-in for the video data that utils.QQMovies_Data reads, and the vendor API's video likes and history.
 */
final class VideoApi {
    private VideoApi() {
    }

    static void register(StubServer server) {
    }
}
