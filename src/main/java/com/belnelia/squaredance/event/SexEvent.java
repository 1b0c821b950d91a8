/*
 * Event carrying an int sex value, stored unchecked.
 */
package com.belnelia.squaredance.event;

public class SexEvent {
    public int sex;

    public SexEvent(int sex) {
        this.sex = sex;
    }
}
