package net.alsatro.english.interfaces;

/**
 * Receives the tap on the try again button of the error panel (IncludeErrorTryAgain).
 */
public interface OnClickTryAgain {

    /**
     * Called after the error panel has been hidden, to run the failed load again.
     */
    public void onClickTryAgainListener();
}
