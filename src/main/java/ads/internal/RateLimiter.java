/*
 * Permits an action at most once per minimum interval, timed by the AdServices clock; the interval
 * and the last allowed time are read and written only under one lock.
 */
package ads.internal;

import javax.annotation.concurrent.GuardedBy;

import services.AdServices;

public final class RateLimiter {
    @GuardedBy("lock")
    private long lastAllowedTime = Long.MIN_VALUE;
    private final Object lock = new Object();
    private long minIntervalMillis;

    public RateLimiter(long minIntervalMillis) {
        this.minIntervalMillis = minIntervalMillis;
    }

    public final void setMinIntervalMillis(long minIntervalMillis) {
        synchronized (this.lock) {
            this.minIntervalMillis = minIntervalMillis;
        }
    }

    public final boolean tryAcquire() {
        synchronized (this.lock) {
            long now = AdServices.clock().currentTimeMillis();
            // With a 1000 ms interval and the last grant at 5000, a call at 5600 is refused
            // because 6000 > 5600, and a call at 6000 is granted.
            if (this.lastAllowedTime + this.minIntervalMillis > now) {
                return false;
            }
            this.lastAllowedTime = now;
            return true;
        }
    }
}
