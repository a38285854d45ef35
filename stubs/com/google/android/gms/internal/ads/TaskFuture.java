// Stand-in for a Google Play services internal (not served here): a submitted task that can be
// waited on.
package com.google.android.gms.internal.ads;

import java.util.concurrent.FutureTask;

public final class TaskFuture extends FutureTask<Void> {
    TaskFuture(Runnable task) {
        super(task, null);
    }
}
