/*
 * Single callback that reports whether an action succeeded.
 */
package com.belnelia.squaredance.interFace;

public interface MyCallback {
    public void action(boolean isSuccess);
}
