/*
 * A set of callbacks for lifecycle stages plus a refresh request.
 */
package app.listener2;

public interface LifecycleListener {

    void onRefresh();

    void onPause();

    void onResume();

    void onStart();

    void onStop();

    void onDestroy();

}
