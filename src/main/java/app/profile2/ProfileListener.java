/*
 * Defines a callback pair: a click that reports a long id, and a refresh request.
 */
package app.profile2;

public interface ProfileListener {
    public void onItemClick(long id);
    public void onRefresh();
}
