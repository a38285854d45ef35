/*
 * Checks three internal ad helpers under Robolectric. AdSignalTask must run on another thread and
 * log its payload with the ad unit name resolved to its string resource. ErrorParcel must survive
 * a write and a read through a Parcel, and its reader must skip fields it does not know.
 * RateLimiter must grant one call per interval.
 */
package ads.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class AdsInternalTest {

    @Test
    public void signalTaskSendsItsPayloadOnAWorkerWithTheResolvedUnit() throws Exception {
        AdSignalTask task = new AdSignalTask(RuntimeEnvironment.getApplication(), "native_ad_unit_id", "signals");
        // get waits for the task, so its log line and its recorded worker are ready to check.
        task.submit().get();
        assertEquals("ca-app-pub-3940256099942544/2247696110: signals", ShadowLog.getLogsForTag("SignalClient").get(0).msg);
        // worker is private and is read by reflection; TaskRunnable sets it before the task runs.
        Field worker = BackgroundTask.class.getDeclaredField("worker");
        worker.setAccessible(true);
        assertNotNull(worker.get(task));
        assertNotEquals(Thread.currentThread(), worker.get(task));
    }

    private static ErrorParcel roundTrip(ErrorParcel error) {
        Parcel parcel = Parcel.obtain();
        error.writeToParcel(parcel, 0);
        // Writing leaves the position at the end; the reader must start again at the object
        // header.
        parcel.setDataPosition(0);
        return ErrorParcel.CREATOR.createFromParcel(parcel);
    }

    @Test
    public void errorParcelKeepsTheOwnMessageOrTheMappedOneAndRoundTrips() {
        // An exception with a message keeps it; here IOException gives code 2, while a bare
        // IllegalArgumentException maps to "Invalid request" with code 1.
        ErrorParcel own = roundTrip(ErrorParcel.fromThrowable(new IOException("socket closed")));
        assertEquals("socket closed", own.message);
        assertEquals(2, own.errorCode);
        ErrorParcel mapped = roundTrip(ErrorParcel.fromThrowable(new IllegalArgumentException()));
        assertEquals("Invalid request", mapped.message);
        assertEquals(1, mapped.errorCode);

        Parcel parcel = Parcel.obtain();
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        // Field id 3 is unknown to the reader, which jumps to that field's end by its recorded
        // size, so field 1 after it is still read.
        SafeParcelWriter.writeString(parcel, 3, "a field this reader does not know", false);
        SafeParcelWriter.writeString(parcel, 1, "after an unknown field", false);
        SafeParcelWriter.finishObjectHeader(parcel, header);
        parcel.setDataPosition(0);
        assertEquals("after an unknown field", ErrorParcel.CREATOR.createFromParcel(parcel).message);
    }

    @Test
    public void rateLimiterAllowsOneCallPerIntervalAndRejectionsKeepTheWindow() throws Exception {
        RateLimiter limiter = new RateLimiter(1000);
        assertTrue(limiter.tryAcquire());
        // With a 1000 ms interval the calls are granted at 0 ms, refused at once, refused again
        // near 600 ms and granted near 1200 ms; a refused call therefore does not restart the
        // window.
        assertFalse(limiter.tryAcquire());
        Thread.sleep(600);
        assertFalse(limiter.tryAcquire());
        Thread.sleep(600);
        assertTrue(limiter.tryAcquire());
        // With an interval of 0 a call right after a grant passes too.
        limiter.setMinIntervalMillis(0);
        assertTrue(limiter.tryAcquire());
    }
}
