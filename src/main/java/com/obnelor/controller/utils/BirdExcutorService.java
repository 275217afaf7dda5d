/*
 * Hands out one process-wide fixed pool of ten threads. init lazily creates the single instance
 * under a class lock, and getExecute returns that instance's pool, building it again under the
 * same lock if the field is ever null.
 */
package com.obnelor.controller.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 单例线程池
 */
public class BirdExcutorService {

    ExecutorService execute;
    private static BirdExcutorService birdExcutorService;

    private BirdExcutorService(){
        synchronized (BirdExcutorService.class) {
            if (execute == null) {
                execute = Executors.newFixedThreadPool(10);
            }

        }
    }

    public static synchronized BirdExcutorService init() {

        if(birdExcutorService == null) {
            birdExcutorService = new BirdExcutorService();
        }

        return birdExcutorService;

    }


    public ExecutorService getExecute() {
        synchronized (BirdExcutorService.class) {
            if (execute == null) {
                execute = Executors.newFixedThreadPool(10);
            }

        }
        return execute;
    }
}
