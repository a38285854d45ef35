package services;

import android.content.Context;

/**
 * The clock and utilities that the ad helpers share.
 */
public final class AdServices {
    private static final Clock CLOCK = new Clock();
    private static final Utilities UTILITIES = new Utilities();

    private AdServices() {
    }

    public static Clock clock() {
        return CLOCK;
    }

    public static Utilities utilities() {
        return UTILITIES;
    }

    public static final class Clock {
        public long currentTimeMillis() {
            return System.currentTimeMillis();
        }
    }

    public static final class Utilities {
        /**
         * The app's string resource named adUnit when there is one, else adUnit as given.
         */
        public String resolve(Context context, String adUnit) {
            int id = context.getResources().getIdentifier(adUnit, "string", context.getPackageName());
            return id == 0 ? adUnit : context.getString(id);
        }
    }
}
