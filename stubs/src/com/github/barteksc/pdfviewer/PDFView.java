// Stands in for the PDF viewer library the PDF reader uses (not served): only the members its caller uses.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.util.SizeF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.listener.OnPageScrollListener;
import com.github.barteksc.pdfviewer.listener.OnRenderListener;
import com.github.barteksc.pdfviewer.listener.OnTapListener;
import com.github.barteksc.pdfviewer.util.FitPolicy;

import java.io.File;

/**
 * Shows a PDF file one page at a time, drawn with the platform's PdfRenderer: a fling (up/down, or
 * left/right when swiping horizontally) turns the page, a double tap zooms in and out, a single tap
 * goes to the tap listener. The file is opened by {@link Configurator#load()}.
 */
public class PDFView extends FrameLayout {
    private final ImageView pageView;
    private final GestureDetector gestures;
    private Configurator config;
    private ParcelFileDescriptor descriptor;
    private PdfRenderer renderer;
    private int currentPage;
    private int pageCount;
    private boolean zoomed;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pageView = new ImageView(context);
        pageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(pageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        gestures = new GestureDetector(context, new Gestures());
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public int getPageCount() {
        return pageCount;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    /** The size of a page in points; 0 x 0 before a document is loaded. */
    public SizeF getPageSize(int index) {
        if (renderer == null || index < 0 || index >= pageCount) return new SizeF(0f, 0f);
        PdfRenderer.Page page = renderer.openPage(index);
        try {
            return new SizeF(page.getWidth(), page.getHeight());
        } finally {
            page.close();
        }
    }

    public void jumpTo(int page) {
        showPage(page);
    }

    /**
     * Opens the file and draws the first page on the calling thread, so onLoad, onPageChange and
     * onRender have all run before load() returns; the library decodes the document in the
     * background and calls back later.
     */
    private void open(Configurator c) {
        close();
        config = c;
        try {
            descriptor = ParcelFileDescriptor.open(c.file, ParcelFileDescriptor.MODE_READ_ONLY);
            renderer = new PdfRenderer(descriptor);
        } catch (Exception | LinkageError e) {
            close();
            if (c.onError != null) c.onError.onError(e);
            return;
        }
        pageCount = renderer.getPageCount();
        if (c.onLoad != null) c.onLoad.loadComplete(pageCount);
        showPage(c.defaultPage);
        if (c.onRender != null) c.onRender.onInitiallyRendered(pageCount);
    }

    /**
     * Draws one page at a time as a single bitmap fitted to the view, and a fling turns exactly
     * one page; the library lays all pages out in one scrolling strip and renders them in parts.
     */
    private void showPage(int index) {
        if (renderer == null || pageCount == 0) return;
        int page = Math.max(0, Math.min(index, pageCount - 1));
        try {
            PdfRenderer.Page p = renderer.openPage(page);
            int viewWidth = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
            int viewHeight = getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
            float byWidth = viewWidth / (float) Math.max(1, p.getWidth());
            float byHeight = viewHeight / (float) Math.max(1, p.getHeight());
            FitPolicy policy = config.fitPolicy;
            float scale = policy == FitPolicy.WIDTH ? byWidth : policy == FitPolicy.HEIGHT ? byHeight : Math.min(byWidth, byHeight);
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, Math.round(p.getWidth() * scale)),
                    Math.max(1, Math.round(p.getHeight() * scale)), Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.WHITE);
            p.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            p.close();
            pageView.setImageBitmap(bitmap);
        } catch (Exception e) {
            if (config.onPageError != null) config.onPageError.onPageError(page, e);
            else if (config.onError != null) config.onError.onError(e);
        }
        currentPage = page;
        if (config.onPageChange != null) config.onPageChange.onPageChanged(page, pageCount);
        // Reported only when the page changes, as page over last page index (page 2 of 5 gives 2 /
        // 4 = 0.5); the library reports the offset continuously as the document scrolls.
        if (config.onPageScroll != null) config.onPageScroll.onPageScrolled(page, pageCount > 1 ? page / (float) (pageCount - 1) : 0f);
    }

    private void close() {
        try {
            if (renderer != null) renderer.close();
            if (descriptor != null) descriptor.close();
        } catch (Exception ignored) {
        }
        renderer = null;
        descriptor = null;
        pageCount = 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onDetachedFromWindow() {
        close();
        super.onDetachedFromWindow();
    }

    private final class Gestures extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return config != null && config.onTap != null && config.onTap.onTap(e);
        }

        /**
         * Toggles between 1x and 2x about the tap, with no pinch zoom; the library supports pinch
         * zoom, and its double tap steps through a middle and a maximum zoom before resetting.
         */
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (config == null || !config.doubletap) return false;
            zoomed = !zoomed;
            float scale = zoomed ? 2f : 1f;
            pageView.setPivotX(e.getX());
            pageView.setPivotY(e.getY());
            pageView.setScaleX(scale);
            pageView.setScaleY(scale);
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (config == null || !config.swipe || zoomed) return false;
            float velocity = config.swipeHorizontal ? velocityX : velocityY;
            if (velocity == 0f) return false;
            showPage(velocity < 0 ? currentPage + 1 : currentPage - 1);
            return true;
        }
    }

    /** The settings of one document; {@link #load()} opens it in the view. */
    public final class Configurator {
        private final File file;
        private boolean swipe = true;
        private boolean swipeHorizontal;
        private boolean doubletap = true;
        private int defaultPage;
        private FitPolicy fitPolicy = FitPolicy.WIDTH;
        // Kept as set; the platform renderer draws pages whole, without spacing, annotations
        // switches, antialiasing switches or passwords.
        private boolean fitEachPage;
        private boolean autoSpacing;
        private boolean annotationRendering;
        private boolean antialiasing = true;
        private String password;
        private OnLoadCompleteListener onLoad;
        private OnPageChangeListener onPageChange;
        private OnPageScrollListener onPageScroll;
        private OnErrorListener onError;
        private OnTapListener onTap;
        private OnRenderListener onRender;
        private OnPageErrorListener onPageError;

        private Configurator(File file) {
            this.file = file;
        }

        public Configurator enableSwipe(boolean enable) { swipe = enable; return this; }

        public Configurator swipeHorizontal(boolean horizontal) { swipeHorizontal = horizontal; return this; }

        public Configurator enableDoubletap(boolean enable) { doubletap = enable; return this; }

        public Configurator defaultPage(int page) { defaultPage = page; return this; }

        public Configurator pageFitPolicy(FitPolicy policy) { fitPolicy = policy; return this; }

        public Configurator fitEachPage(boolean fit) { fitEachPage = fit; return this; }

        public Configurator autoSpacing(boolean spacing) { autoSpacing = spacing; return this; }

        public Configurator enableAnnotationRendering(boolean enable) { annotationRendering = enable; return this; }

        public Configurator enableAntialiasing(boolean enable) { antialiasing = enable; return this; }

        public Configurator password(String password) { this.password = password; return this; }

        public Configurator onLoad(OnLoadCompleteListener listener) { onLoad = listener; return this; }

        public Configurator onPageChange(OnPageChangeListener listener) { onPageChange = listener; return this; }

        public Configurator onPageScroll(OnPageScrollListener listener) { onPageScroll = listener; return this; }

        public Configurator onError(OnErrorListener listener) { onError = listener; return this; }

        public Configurator onTap(OnTapListener listener) { onTap = listener; return this; }

        public Configurator onRender(OnRenderListener listener) { onRender = listener; return this; }

        public Configurator onPageError(OnPageErrorListener listener) { onPageError = listener; return this; }

        public void load() {
            open(this);
        }
    }
}
