/*
 * Checked exception, so callers must catch or declare it; super(cause) takes its message from the
 * cause.
 */
package app.error;

/**
 * Exception carrying an error code.
 */
public class CodedException extends Exception {

    private final int code;

    public CodedException(int code, Throwable cause) {
        super(cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
