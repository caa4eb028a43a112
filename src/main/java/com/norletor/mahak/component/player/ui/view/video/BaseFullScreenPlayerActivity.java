/*
 * Keeps a player activity in immersive full-screen mode and ties the system bars to the player's
 * controller. When the window attaches, it lays content out edge to edge, lets it extend into
 * display cutouts, makes hidden bars reappear only briefly on swipe, and hides them. After that,
 * each change in controller visibility shows or hides the bars to match. The bar colors are
 * applied in onCreate, before the window is attached.
 */
package com.norletor.mahak.component.player.ui.view.video;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.media3.ui.PlayerView;

import app.base.ui.BaseThemedActivity;

import app.log.AppLogger;

public abstract class BaseFullScreenPlayerActivity extends BaseThemedActivity implements PlayerView.ControllerVisibilityListener {

    /**
     * Legacy view flags that combine sticky immersive mode with a hidden status bar and navigation
     * bar.
     */
    public final static int SYSTEM_UI_FLAGS = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;

    protected final void hideSystemBars() {
        var c = getWindowInsetsController();
        c.hide(WindowInsetsCompat.Type.systemBars());
    }

    protected final void showSystemBars() {
        var c = getWindowInsetsController();
        c.show(WindowInsetsCompat.Type.systemBars());
    }

    @Override
    public void onVisibilityChanged(int visibility) {
        // Only VISIBLE shows the bars; GONE and INVISIBLE both hide them.
        if (visibility == View.VISIBLE) {
            showSystemBars();
        } else {
            hideSystemBars();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        AppLogger.INSTANCE.log("on attached to window");

        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);

        var lp = getWindow().getAttributes();
        int sdkInt = Build.VERSION.SDK_INT;
        // Cutout mode needs API 28, so older releases keep the window's default cutout handling.
        if (sdkInt >= Build.VERSION_CODES.P) {
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        // On API 30 and up, only status-bar insets are fitted, and they stay applied even while
        // the bars are hidden.
        if (sdkInt >= Build.VERSION_CODES.R) {
            lp.setFitInsetsIgnoringVisibility(true);
            lp.setFitInsetsTypes(WindowInsets.Type.statusBars());
        }
        // Edits to the layout params take effect only once they are written back here.
        getWindow().setAttributes(lp);
        var c = getWindowInsetsController();
        // The behavior is set before hiding, so a swipe brings the bars back only briefly.
        c.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
        hideSystemBars();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both bars get the same color value.
        applyStatusBarColor(0x30000000);
        applyNavigationBarColor(0x30000000);
    }

}
