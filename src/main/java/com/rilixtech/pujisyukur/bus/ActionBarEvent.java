package com.rilixtech.pujisyukur.bus;

/**
 * Message to activity to set action bar with an integer.
 */
public final class ActionBarEvent {
    /**
     * The meaning of each state value is defined by whoever posts and receives this event.
     */
    private int state;

    public ActionBarEvent(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
