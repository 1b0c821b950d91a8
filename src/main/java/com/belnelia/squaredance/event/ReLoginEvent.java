/*
 * Event with an int type; the no-arg constructor leaves it 0.
 */
package com.belnelia.squaredance.event;

public class ReLoginEvent {
    private int type;

    public ReLoginEvent(int type) {
        this.type = type;
    }

    public ReLoginEvent() {
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
