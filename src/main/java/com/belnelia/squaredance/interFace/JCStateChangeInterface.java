/*
 * Single callback receiving an int state value.
 */
package com.belnelia.squaredance.interFace;

public interface JCStateChangeInterface {
    void onStateChange(int state);
}
