// Stand-in for a Google Play services internal (not served here). Each field, and the object around
// them, starts with a header int, its id in the low 16 bits and 0xffff in the high ones, then an
// int with the size of what follows.
package com.google.android.gms.common.internal.safeparcel;

import android.os.Parcel;

public final class SafeParcelWriter {
    private static final int OBJECT_HEADER = 0x4f45;

    private SafeParcelWriter() {
    }

    private static int beginField(Parcel parcel, int id) {
        parcel.writeInt(0xffff0000 | id);
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    private static void finishField(Parcel parcel, int start) {
        int end = parcel.dataPosition();
        parcel.setDataPosition(start - 4);
        parcel.writeInt(end - start);
        parcel.setDataPosition(end);
    }

    public static int beginObjectHeader(Parcel parcel) {
        return beginField(parcel, OBJECT_HEADER);
    }

    public static void finishObjectHeader(Parcel parcel, int start) {
        finishField(parcel, start);
    }

    public static void writeString(Parcel parcel, int id, String value, boolean writeNull) {
        if (value == null && !writeNull) {
            return;
        }
        int start = beginField(parcel, id);
        if (value != null) {
            parcel.writeString(value);
        }
        finishField(parcel, start);
    }

    public static void writeInt(Parcel parcel, int id, int value) {
        int start = beginField(parcel, id);
        parcel.writeInt(value);
        finishField(parcel, start);
    }
}
