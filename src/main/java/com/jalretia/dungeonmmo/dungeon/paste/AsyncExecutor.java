/*
 * Holds one shared executor with a single worker thread, reached through getInstance, so tasks
 * passed to submit run one at a time in the order they were submitted.
 */
package com.jalretia.dungeonmmo.dungeon.paste;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class AsyncExecutor {

    private static AsyncExecutor instance = new AsyncExecutor();

    public static AsyncExecutor getInstance() {
        return instance;
    }

    private ExecutorService executor = Executors.newFixedThreadPool(1);

    public Future submit(Runnable r) {
        return executor.submit(r);
    }

}
