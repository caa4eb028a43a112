package app.listener2;

/**
 * Clicks on the rows and buttons of a profile screen (BaseProfileFragment answers them).
 */
public interface ProfileActionListener {

    void onPaintingsClick();

    void onDownloadedClick();

    void onNotationsClick();

    void onNoticesClick();

    void onBookmarksClick();

    void onAccountClick();

}
