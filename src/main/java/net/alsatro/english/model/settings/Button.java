package net.alsatro.english.model.settings;

/**
 * The settings' "buttons" block; the app reads none of its values.
 */
public class Button {
}
