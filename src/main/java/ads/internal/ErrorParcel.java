/*
 * Carries an ad error code and message across a Parcel in SafeParcel format. fromThrowable gets a
 * code and a default message from ErrorMapper and prefers the throwable's own message when it has
 * one. writeToParcel writes the message as field 1 and the code as field 2 inside an object
 * header, and CREATOR is the Parcelable creator for the type.
 */
package ads.internal;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.internal.ads.ErrorMapper;

import errors.AdErrorInfo;

public final class ErrorParcel extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ErrorParcel> CREATOR = new ErrorParcelCreator();
    public final int errorCode;
    public final String message;

    ErrorParcel(String message, int errorCode) {
        // A null message is stored as an empty string, so the message field is never null when
        // written.
        this.message = message == null ? "" : message;
        this.errorCode = errorCode;
    }

    // Falls back to the mapped error message when the throwable has none
    public static ErrorParcel fromThrowable(Throwable th) {
        AdErrorInfo errorInfo = ErrorMapper.fromThrowable(th);
        String message = errorInfo.message;
        // For example, an exception built with no message keeps ErrorMapper's text, while one
        // built with "timeout" sends "timeout" along with the mapped code.
        if (!TextUtils.isEmpty(th.getMessage())) {
            message = th.getMessage();
        }
        return new ErrorParcel(message, errorInfo.code);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The header position is needed by finishObjectHeader to fill in the object's length once
        // the fields are written.
        int headerPosition = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 1, this.message, false);
        SafeParcelWriter.writeInt(parcel, 2, this.errorCode);
        SafeParcelWriter.finishObjectHeader(parcel, headerPosition);
    }
}
