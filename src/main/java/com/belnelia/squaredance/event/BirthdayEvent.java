/*
 * Event that carries a birthday string as given.
 */
package com.belnelia.squaredance.event;

public class BirthdayEvent {

    public String birthday;

    public BirthdayEvent(String birthday) {
        this.birthday = birthday;
    }
}
