package errors;

/**
 * An ad error's code and message.
 */
public final class AdErrorInfo {
    public final int code;
    public final String message;

    public AdErrorInfo(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
