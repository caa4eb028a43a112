package gamemap;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

/**
 * The game map (used by GameMapUI, GameMapLevelUI and the game-map tab): a map of
 * setSize(width, height) pixels whose background is a vertical stack of tiles (setBackground) and
 * whose items (GameMapItem) sit at their x/y pixel positions. It pans by dragging and, when zoom is
 * enabled, zooms by pinching between minZoom and maxZoom. The scale type places a map shorter than
 * the view at its top, bottom or centre, and picks where a taller map is first scrolled to.
 */
public class GameMapView extends FrameLayout {

    public enum ScaleType { FIT_START, FIT_END, FIT_CENTER }

    private final FrameLayout content;
    private final LinearLayout tiles;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector panDetector;
    private boolean zoomEnabled = false;
    private float maxZoom = 1f;
    private float minZoom = 1f;
    private float zoom = 1f;
    private ScaleType scaleType = ScaleType.FIT_END;
    private int mapWidth = 0;
    private int mapHeight = 0;
    private boolean placed = false;

    public GameMapView(Context context) {
        super(context);
        content = new FrameLayout(context);
        content.setPivotX(0f);
        content.setPivotY(0f);
        tiles = new LinearLayout(context);
        tiles.setOrientation(LinearLayout.VERTICAL);
        content.addView(tiles, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(content, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (!zoomEnabled) return false;
                float next = Math.max(minZoom, Math.min(maxZoom, zoom * detector.getScaleFactor()));
                float factor = next / zoom;
                zoom = next;
                content.setScaleX(zoom);
                content.setScaleY(zoom);
                moveBy(detector.getFocusX() * (1 - factor) + content.getTranslationX() * (factor - 1),
                        detector.getFocusY() * (1 - factor) + content.getTranslationY() * (factor - 1));
                return true;
            }
        });
        panDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                moveBy(-distanceX, -distanceY);
                return true;
            }
        });
    }

    public boolean isZoomEnabled() { return zoomEnabled; }

    public void setZoomEnabled(boolean enabled) {
        zoomEnabled = enabled;
        if (!enabled) setZoom(1f);
    }

    public float getMaxZoom() { return maxZoom; }

    public void setMaxZoom(float value) {
        maxZoom = Math.max(value, 1f);
        if (zoom > maxZoom) setZoom(maxZoom);
    }

    public float getMinZoom() { return minZoom; }

    public void setMinZoom(float value) {
        minZoom = value > 0f ? Math.min(value, 1f) : 1f;
        if (zoom < minZoom) setZoom(minZoom);
    }

    public ScaleType getScaleType() { return scaleType; }

    public void setScaleType(ScaleType type) {
        scaleType = type;
        placed = false;
        requestLayout();
    }

    /** The map's size in pixels; items and tiles are laid out in it. */
    public void setSize(int width, int height) {
        mapWidth = width;
        mapHeight = height;
        content.setLayoutParams(new FrameLayout.LayoutParams(width, height));
        placed = false;
    }

    /** Tiles (Drawables) stacked from the top, each as wide as the map. */
    public void setBackground(List<?> pics) {
        tiles.removeAllViews();
        for (Object pic : pics) {
            if (!(pic instanceof Drawable)) continue;
            ImageView tile = new ImageView(getContext());
            tile.setAdjustViewBounds(true);
            tile.setScaleType(ImageView.ScaleType.FIT_XY);
            tile.setImageDrawable((Drawable) pic);
            tiles.addView(tile, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /** Replaces the items on the map; each GameMapItem builds its own view. */
    public void setItems(List<?> items) {
        for (int i = content.getChildCount() - 1; i > 0; i--) content.removeViewAt(i);
        for (Object value : items) {
            if (!(value instanceof GameMapItem)) continue;
            GameMapItem item = (GameMapItem) value;
            View view = item.getViewFactory().invoke();
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(item.getWidth(), item.getHeight());
            lp.gravity = Gravity.TOP | Gravity.START;
            lp.leftMargin = (int) item.getX();
            lp.topMargin = (int) item.getY();
            content.addView(view, lp);
        }
    }

    private void setZoom(float value) {
        zoom = value;
        content.setScaleX(value);
        content.setScaleY(value);
        moveBy(0f, 0f);
    }

    private void moveBy(float dx, float dy) {
        content.setTranslationX(clamp(content.getTranslationX() + dx, getWidth(), mapWidth * zoom));
        content.setTranslationY(clamp(content.getTranslationY() + dy, getHeight(), mapHeight * zoom));
    }

    /** A map smaller than the view stays where the scale type puts it; a larger one can't leave a gap. */
    private float clamp(float value, int viewSize, float mapSize) {
        if (mapSize <= viewSize) {
            float free = viewSize - mapSize;
            return scaleType == ScaleType.FIT_START ? 0f : scaleType == ScaleType.FIT_END ? free : free / 2f;
        }
        return Math.max(viewSize - mapSize, Math.min(0f, value));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!placed && mapHeight > 0 && getHeight() > 0) {
            placed = true;
            float free = getHeight() - mapHeight * zoom;
            float start = scaleType == ScaleType.FIT_START ? 0f : scaleType == ScaleType.FIT_END ? free : free / 2f;
            content.setTranslationY(0f);
            moveBy(0f, start);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return ev.getPointerCount() > 1 || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) panDetector.onTouchEvent(event);
        return true;
    }
}
