package coreresources;

import com.norletor.mahak.R;

/**
 * String resource ids under the names callers read. Fields are not final, so each read
 * sees the current R value rather than a constant inlined when the reader was compiled.
 */
public abstract class CoreStringIds {
    public static int noConnection = R.string.no_connection;
    public static int noConnectionMessage = R.string.no_connection_message;
    public static int unknownErrorMessage = R.string.unknown_error_message;
}
