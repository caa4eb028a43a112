/*
 * Launches the scanner activity class given at construction with the config serialized into an
 * extra, and maps the result code it returns to a QRResult.
 */
package app.qr;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;

import qrconfig.QRConfig;
import scannerconfig.ScannerConfig;

import qrintent.ConfigSerializer;
import qrintent.ResultExtractor;

import kotlin.jvm.internal.Intrinsics;

/**
 * Starts the target activity to scan a QR code and maps its result code to a {@link QRResult}.
 */
public final class QRContract extends ActivityResultContract<ScannerConfig, QRResult> {
  private final Class activityClass;

  public QRContract(final Class activity) {
    Intrinsics.checkNotNullParameter(activity, "target");
    this.activityClass = activity;
  }

  @Override // ActivityResultContract
  public Intent createIntent(final Context context, final ScannerConfig input) {
   // Casts to QRConfig, so a ScannerConfig of any other type throws ClassCastException.
   return this.createIntentWithConfig(context, (QRConfig) input);
  }

  public Intent createIntentWithConfig(final Context context, final QRConfig config) {
    Intrinsics.checkNotNullParameter(context, "context");
    Intent intent = new Intent(context, this.activityClass);
    // A null config still sets the extra, with a null value.
    return intent.putExtra( "quickie-config",
        (config != null ? ConfigSerializer.serialize(config) : null)
    );
  }

  @Override
  public QRResult parseResult(final int resultCode, final Intent intent) {
    // -1 and 0 are Activity.RESULT_OK and RESULT_CANCELED; 2 and 3 are extra codes the scanner
    // activity returns.
    return switch (resultCode) {
      case -1 -> new QRResult.Success(ResultExtractor.getContent(intent));
      case 0 -> QRResult.Cancelled.instance;
      case 2 -> QRResult.Dismissed.instance;
      case 3 -> new QRResult.Error(ResultExtractor.getException(intent));
      // Any other code, for example 5, becomes an Error wrapping IllegalStateException "Unknown
      // activity result code 5".
      default -> new QRResult.Error(new IllegalStateException("Unknown activity result code " + resultCode));
    };
  }
}
