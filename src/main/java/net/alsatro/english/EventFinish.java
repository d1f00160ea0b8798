/*
 * Holds no state, and its no-argument constructor does nothing.
 */
package net.alsatro.english;

public class EventFinish {


    public EventFinish() {

    }
}
