package analytics;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * No analytics server exists here: each event is recorded in the app's log, one line an event.
 */
public final class Analytics {

    public static final class Builder {
        private String event;
        private final Map<String, Object> params = new LinkedHashMap<>();

        public Builder event(String event) {
            this.event = event;
            return this;
        }

        public Builder param(String key, String value) {
            params.put(key, value);
            return this;
        }

        public Builder param(String key, boolean value) {
            params.put(key, value);
            return this;
        }

        public void send() {
            Log.i("Analytics", event + " " + params);
        }
    }
}
