package ads.internal;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads back what ErrorParcel.writeToParcel writes: an object header, then fields, each a header
 * (id in the low 16 bits, size in the high 16 bits, or 0xffff there and the size in the next int).
 * Fields it does not know are passed over.
 */
final class ErrorParcelCreator implements Parcelable.Creator<ErrorParcel> {

    private static int readSize(Parcel parcel, int header) {
        return (header >>> 16) == 0xffff ? parcel.readInt() : header >>> 16;
    }

    @Override
    public ErrorParcel createFromParcel(Parcel parcel) {
        int header = parcel.readInt();
        int end = readSize(parcel, header) + parcel.dataPosition();
        String message = null;
        int errorCode = 0;
        while (parcel.dataPosition() < end) {
            header = parcel.readInt();
            int fieldEnd = readSize(parcel, header) + parcel.dataPosition();
            switch (header & 0xffff) {
                case 1:
                    message = parcel.readString();
                    break;
                case 2:
                    errorCode = parcel.readInt();
                    break;
            }
            parcel.setDataPosition(fieldEnd);
        }
        return new ErrorParcel(message, errorCode);
    }

    @Override
    public ErrorParcel[] newArray(int size) {
        return new ErrorParcel[size];
    }
}
