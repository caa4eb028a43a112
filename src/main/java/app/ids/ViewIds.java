/*
 * Static view id holders: some are literal integers, while the ids for the player's bottom bar,
 * close, fullscreen and play controls come from R.id.
 */
package app.ids;

import com.norletor.mahak.R;

public abstract class ViewIds {
    public static int viewIdA = 2131361974;
    public static int viewIdB = 2131362064;
    public static int viewIdC = 2131362086;
    public static int viewIdD = 2131362089;
    public static int viewIdE = 2131362106;
    public static int viewIdF = 2131362364;
    public static int viewIdG = 2131362554;

    public static int bottomBar = R.id.bottom_bar;
    public static int closeButton = R.id.close_button;
    public static int fullScreenButton = R.id.exo_fullscreen;
    public static int playButton = R.id.play_button;
}
