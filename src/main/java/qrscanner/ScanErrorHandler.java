/*
 * Single shared instance whose handleException checks that the activity and the exception are
 * non-null and then returns false for every exception.
 */
package qrscanner;

import com.norletor.mahak.module.qrcodescanner.ui.ActivityQRScanner;

import kotlin.jvm.internal.Intrinsics;

public final class ScanErrorHandler {
    public static final ScanErrorHandler INSTANCE = new ScanErrorHandler();
    private ScanErrorHandler() {
    }
    public final boolean handleException(ActivityQRScanner activity, Exception exception) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(exception, "exception");
        return false;
    }
}
