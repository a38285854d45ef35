/*
 * Base for work handed off the calling thread. submit passes a TaskRunnable wrapping this task to
 * the shared background executor and returns its TaskFuture, and subclasses supply run.
 */
package ads.internal;

import com.google.android.gms.internal.ads.AdExecutors;
import com.google.android.gms.internal.ads.TaskFuture;

public abstract class BackgroundTask {
    private final Runnable task = new TaskRunnable(this);
    private volatile Thread worker;

    public abstract void run();

    public TaskFuture submit() {
        return AdExecutors.background.submit(this.task);
    }

    static void setWorker(BackgroundTask backgroundTask, Thread thread) {
        backgroundTask.worker = thread;
    }
}
