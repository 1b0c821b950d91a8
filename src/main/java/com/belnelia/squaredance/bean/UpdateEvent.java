/*
 * Carries no data; the type of an instance alone marks an update.
 */
package com.belnelia.squaredance.bean;

public class UpdateEvent {
}
