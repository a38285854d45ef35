package ads.internal;

/**
 * What BackgroundTask hands the executor: records the running thread, then runs the task.
 */
final class TaskRunnable implements Runnable {
    private final BackgroundTask task;

    TaskRunnable(BackgroundTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        BackgroundTask.setWorker(task, Thread.currentThread());
        task.run();
    }
}
