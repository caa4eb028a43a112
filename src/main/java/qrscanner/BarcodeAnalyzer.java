/*
 * Receives camera frames through CameraX's ImageAnalysis.Analyzer and runs each accepted frame
 * through an ML Kit barcode scanner. It reports a barcode only when exactly one detected box,
 * mapped from image to view coordinates, lies inside the overlay's frame rectangle. analyze starts
 * one asynchronous scan per accepted frame. The success listener hands the barcode list to
 * processBarcodes, which rebuilds transformMatrix through updateTransform before testing boxes,
 * and the completion listener reports the paused flag and closes the frame. A scan failure sets
 * paused and lastFailureTime, which make analyze drop frames for one second, and the scanner
 * itself is built lazily from the configured formats on the first accepted frame.
 */
package qrscanner;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.barcode.BarcodeScannerOptions;
import com.google.mlkit.vision.barcode.BarcodeScanning;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.Image;
import android.util.Size;

import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import timber.log.Timber;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class BarcodeAnalyzer implements ImageAnalysis.Analyzer {
    private final int[] barcodeFormats;
    /**
     * Reused on every pass: it is cleared at the start of processBarcodes and refilled with the
     * barcodes whose mapped box fits inside frameRect.
     */
    private final ArrayList detectedBarcodes;
    /**
     * Holds the scanner built by createBarcodeScanner, which is not created until the first
     * accepted frame reaches getBarcodeScanner.
     */
    private final Lazy barcodeScanner;
    private long lastFailureTime;
    /**
     * volatile so a write from a scan listener is seen by the next analyze call; it is true from a
     * failed scan until the first frame accepted after the one-second wait.
     */
    private volatile boolean paused;
    private final Function1 onSuccess;
    private final Function1 onFailure;
    private final Function1 onPassCompleted;
    private final Rect frameRect;
    private final Rect viewBounds;
    private final Matrix transformMatrix;
    private final OverlayView overlayView;

    public BarcodeAnalyzer(OverlayView overlayView, int[] barcodeFormats, Function1 onSuccess, Function1 onFailure, Function1 onPassCompleted) {
        Intrinsics.checkNotNullParameter(overlayView, "overlayView");
        Intrinsics.checkNotNullParameter(barcodeFormats, "barcodeFormats");
        Intrinsics.checkNotNullParameter(onSuccess, "onSuccess");
        Intrinsics.checkNotNullParameter(onFailure, "onFailure");
        Intrinsics.checkNotNullParameter(onPassCompleted, "onPassCompleted");
        this.overlayView = overlayView;
        this.barcodeFormats = barcodeFormats;
        this.onSuccess = onSuccess;
        this.onFailure = onFailure;
        this.onPassCompleted = onPassCompleted;
        // Both overlay rectangles are read once here, so every pass measures against these same
        // Rect objects.
        this.frameRect = overlayView.getFrameRect();
        this.viewBounds = overlayView.getViewBound();
        this.transformMatrix = new Matrix();
        this.detectedBarcodes = new ArrayList();
        this.barcodeScanner = LazyKt.lazy(() -> createBarcodeScanner(this));
    }

    private static final void invokeCallback(Function1 callback, Object result) {
        callback.invoke(result);
    }

    private static final void onScanFailure(BarcodeAnalyzer barcodeAnalyzer, Exception it) {
        Intrinsics.checkNotNullParameter(it, "it");
        // Setting paused together with the timestamp starts the one-second drop window in analyze.
        barcodeAnalyzer.paused = true;
        barcodeAnalyzer.lastFailureTime = System.currentTimeMillis();
        barcodeAnalyzer.onFailure.invoke(it);
    }

    private static final void finishPass(BarcodeAnalyzer barcodeAnalyzer, ImageProxy imageProxy, Task it) {
        Intrinsics.checkNotNullParameter(it, "it");
        // Runs after success or failure. Passing paused tells the receiver whether this pass ended
        // in a failure, and closing the frame here rather than in analyze keeps it open until the
        // scanner has finished with its image.
        barcodeAnalyzer.onPassCompleted.invoke(barcodeAnalyzer.paused);
        imageProxy.close();
    }

    private static final BarcodeScanner createBarcodeScanner(BarcodeAnalyzer barcodeAnalyzer) {
        BarcodeScannerOptions.Builder builder;
        // setBarcodeFormats takes one required format plus varargs, so with three formats the
        // first goes as the required argument and the other two as the varargs array.
        if (barcodeAnalyzer.barcodeFormats.length > 1) {
            BarcodeScannerOptions.Builder newBuilder = new BarcodeScannerOptions.Builder();
            int firstFormat = ArraysKt.first(barcodeAnalyzer.barcodeFormats);
            int[] moreFormats = CollectionsKt.toIntArray(ArraysKt.drop(barcodeAnalyzer.barcodeFormats, 1));
            builder = newBuilder.setBarcodeFormats(firstFormat, Arrays.copyOf(moreFormats, moreFormats.length));
        } else {
            BarcodeScannerOptions.Builder newBuilder = new BarcodeScannerOptions.Builder();
            Integer format = ArraysKt.firstOrNull(barcodeAnalyzer.barcodeFormats);
            // When firstOrNull yields null (empty format array), -1 is passed as the format.
            builder = newBuilder.setBarcodeFormats(format != null ? format.intValue() : -1);
        }
        Intrinsics.checkNotNull(builder);
        return BarcodeScanning.getClient(builder.build());
    }

    private static final kotlin.Unit handleBarcodes(BarcodeAnalyzer barcodeAnalyzer, int imageWidth, int imageHeight, List barcodes) {
        Intrinsics.checkNotNull(barcodes);
        barcodeAnalyzer.processBarcodes(imageWidth, imageHeight, barcodes);
        return kotlin.Unit.INSTANCE;
    }

    private final void processBarcodes(int imageWidth, int imageHeight, List barcodes) {
        updateTransform(imageWidth, imageHeight);
        this.detectedBarcodes.clear();
        Iterator it = barcodes.iterator();
        while (it.hasNext()) {
            Barcode barcode = (Barcode) it.next();
            Rect boundingBox = barcode.getBoundingBox();
            // Barcodes without a bounding box cannot be placed on screen and are skipped.
            if (boundingBox != null) {
                Timber.Forest logger = Timber.Forest;
                Rect originalRect = this.frameRect;
                logger.d("barcode box:" + boundingBox + ", crop box:" + originalRect);
                RectF rectF = new RectF(boundingBox);
                this.transformMatrix.mapRect(rectF);
                Rect transformedBox = new Rect();
                // roundOut takes the smallest integer rectangle enclosing the float one, so a box
                // is accepted only if even its rounded-out extent fits within frameRect.
                rectF.roundOut(transformedBox);
                logger.d("barcode transformed box:" + transformedBox);
                if (this.frameRect.contains(transformedBox)) {
                    this.detectedBarcodes.add(barcode);
                }
            }
        }
        // report only when exactly one barcode lies inside the frame
        if (this.detectedBarcodes.size() == 1) {
            // For zero matches or for several, nothing is reported for this frame.
            this.onSuccess.invoke(CollectionsKt.first(this.detectedBarcodes));
        }
    }

    private final BarcodeScanner getBarcodeScanner() {
        return (BarcodeScanner) this.barcodeScanner.getValue();
    }

    // maps image coordinates to view coordinates for a centre-cropped preview
    private final void updateTransform(int imageWidth, int imageHeight) {
        int viewWidth = this.viewBounds.width();
        int viewHeight = this.viewBounds.height();
        float width = viewWidth;
        float height = viewHeight;
        float imageW = imageWidth;
        float imageH = imageHeight;
        float imageRatio = imageW / imageH;
        float offsetX = 0.0f;
        float scale;
        float offsetY;
        // Example: a 1080×1920 view and a 480×640 upright image give a view ratio of 0.5625, below
        // the image ratio of 0.75, so the else branch scales by 1920/640 = 3 and shifts left by
        // (1920×0.75 − 1080)/2 = 180, and an image x of 100 maps to 120. A view wider than the
        // image instead scales by width and trims the overflowing height equally at top and
        // bottom.
        if (width / height > imageRatio) {
            scale = width / imageW;
            offsetY = (width / imageRatio - height) / 2;
        } else {
            scale = height / imageH;
            offsetX = (height * imageRatio - width) / 2;
            offsetY = 0.0f;
        }
        this.transformMatrix.reset();
        this.transformMatrix.setScale(scale, scale);
        // postTranslate applies the shift after the scale, so the offsets are in view pixels.
        this.transformMatrix.postTranslate(-offsetX, -offsetY);
    }

    private final InputImage toInputImage(ImageProxy imageProxy) {
        Image image = imageProxy.getImage();
        Intrinsics.checkNotNull(image);
        // Passing the rotation lets ML Kit read the frame upright, so the returned boxes use the
        // swapped dimensions computed in analyze.
        InputImage inputImage = InputImage.fromMediaImage(image, imageProxy.getImageInfo().getRotationDegrees());
        Intrinsics.checkNotNullExpressionValue(inputImage, "fromMediaImage(...)");
        return inputImage;
    }

    @Override
    public Size getDefaultTargetResolution() {
        return ImageAnalysis.Analyzer.super.getDefaultTargetResolution();
    }

    @Override
    public void analyze(ImageProxy imageProxy) {
        int imageWidth;
        int imageHeight;
        Intrinsics.checkNotNullParameter(imageProxy, "imageProxy");
        Image image = imageProxy.getImage();
        // Frames with no Image or with a format code other than 35 are closed and ignored. Every
        // exit path closes the ImageProxy, because CameraX holds back later frames until it is
        // closed.
        if (image == null || imageProxy.getFormat() != 35) {
            imageProxy.close();
            return;
        }
        // frames are dropped for a second after a failed scan
        if (!this.paused || System.currentTimeMillis() - this.lastFailureTime >= 1000) {
            Image mediaImage = imageProxy.getImage();
            Intrinsics.checkNotNull(mediaImage);
            Timber.Forest logger = Timber.Forest;
            logger.d("image with:" + mediaImage.getWidth() + ", height:" + mediaImage.getHeight());
            logger.d("view with:" + this.viewBounds.width() + ", height:" + this.viewBounds.height());
            logger.d("view rect:" + this.viewBounds);
            logger.d("crop rect:" + this.frameRect);
            logger.d("crop rect with:" + this.frameRect.width() + ", height:" + this.frameRect.height());
            // Reaching here after the wait ends the pause, so only a new failure starts another
            // one-second window.
            this.paused = false;
            int rotationDegrees = imageProxy.getImageInfo().getRotationDegrees();
            logger.d("rotation degress:" + rotationDegrees);
            // For 90 or 270 degrees, width and height swap so that updateTransform works with the
            // upright size the scanner reports boxes in; a 640×480 frame at 90 degrees becomes
            // 480×640.
            if (rotationDegrees == 0 || rotationDegrees == 180) {
                imageWidth = imageProxy.getWidth();
                imageHeight = imageProxy.getHeight();
            } else {
                imageWidth = imageProxy.getHeight();
                imageHeight = imageProxy.getWidth();
            }
            Task task = getBarcodeScanner().process(toInputImage(imageProxy));
            // The upright size is captured now because the success listener runs later, after
            // analyze has returned.
            Function1 onBarcodes = barcodes -> handleBarcodes(this, imageWidth, imageHeight, (List) barcodes);
            task.addOnSuccessListener(result -> invokeCallback(onBarcodes, result))
                    .addOnFailureListener(e -> onScanFailure(this, e))
                    .addOnCompleteListener(completed -> finishPass(this, imageProxy, completed));
        } else {
            imageProxy.close();
        }
    }
}
