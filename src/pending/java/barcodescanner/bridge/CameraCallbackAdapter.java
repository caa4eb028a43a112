package barcodescanner.bridge;

import A.I_2;

import android.util.Size;

import androidx.camera.core.f_2;
import androidx.camera.core.n_2;

import com.norletor.mahak.component.barcodescanner.ui.BarcodeScannerActivity;

/**
 * Keeps the activity so every frame passed to b reaches the static
 * BarcodeScannerActivity.onImageFrame together with it.
 */
public final class CameraCallbackAdapter implements f_2.a_2 {
    public final BarcodeScannerActivity activity;

    public CameraCallbackAdapter(BarcodeScannerActivity activity) {
        this.activity = activity;
    }

    @Override
    public Size a() {
        return I_2.a(this);
    }

    @Override
    public final void b(n_2 frame) {
        BarcodeScannerActivity.onImageFrame(this.activity, frame);
    }
}
