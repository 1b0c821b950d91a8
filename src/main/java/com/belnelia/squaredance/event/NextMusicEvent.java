/*
 * Event carrying a music index, stored as given with no range check.
 */
package com.belnelia.squaredance.event;

public class NextMusicEvent {
    private int mIndex;

    public NextMusicEvent(int musicIndex) {
        mIndex = musicIndex;
    }

    public int getIndex() {
        return mIndex;
    }

    public void setIndex(int index) {
        mIndex = index;
    }
}
