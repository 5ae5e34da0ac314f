package com.dormetix.app;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shared background threads for the ad SDK's short network jobs.
 */
public class ThreadPool {

    private static final ExecutorService executor = Executors.newFixedThreadPool(3);

    public static void execute(Runnable task) {
        executor.execute(task);
    }
}
