package net.alsatro.english.interfaces;

/**
 * Told when a tap on a full-screen image shows or hides its caption, so the screen can show or
 * hide its own controls with it.
 */
public interface OnClickFullScreen {

    /**
     * The caption was shown.
     */
    public void visible();

    /**
     * The caption was hidden.
     */
    public void gone();
}
