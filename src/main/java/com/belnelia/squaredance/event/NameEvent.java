/*
 * Event carrying a name string in a public field.
 */
package com.belnelia.squaredance.event;

public class NameEvent {
    public String name;

    public NameEvent(String name) {
        this.name = name;
    }
}
