package net.alsatro.english;

/**
 * Lifecycle of a presenter, called by the view that owns it from its own lifecycle.
 */
public interface Presenter {
    void onStart();
    void onResume();
    void onDestroy();
}
