package webview.compat;

/**
 * Subclassed by callers that receive one boolean result through onResult.
 */
public abstract class FlagCallback {
    // Receives a boolean result.
    public abstract void onResult(boolean flagValue);
}
