// Stand-in for a Google Play services internal (not served here): the shared background executor.
package com.google.android.gms.internal.ads;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class AdExecutors {
    public static final AdExecutors background = new AdExecutors(Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "ad-background");
        thread.setDaemon(true);
        return thread;
    }));

    private final Executor executor;

    private AdExecutors(Executor executor) {
        this.executor = executor;
    }

    public TaskFuture submit(Runnable task) {
        TaskFuture future = new TaskFuture(task);
        executor.execute(future);
        return future;
    }
}
