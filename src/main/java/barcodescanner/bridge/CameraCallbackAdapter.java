package barcodescanner.bridge;

import android.util.Size;

import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;

import com.norletor.mahak.view.reader.barcode.BarcodeScannerActivity;

/**
 * Keeps the activity so every frame passed to analyze reaches the static
 * BarcodeScannerActivity.onImageFrame together with it.
 */
public final class CameraCallbackAdapter implements ImageAnalysis.Analyzer {
    public final BarcodeScannerActivity activity;

    public CameraCallbackAdapter(BarcodeScannerActivity activity) {
        this.activity = activity;
    }

    @Override
    public Size getDefaultTargetResolution() {
        return ImageAnalysis.Analyzer.super.getDefaultTargetResolution();
    }

    @Override
    public final void analyze(ImageProxy frame) {
        BarcodeScannerActivity.onImageFrame(this.activity, frame);
    }
}
