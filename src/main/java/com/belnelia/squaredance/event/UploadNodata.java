/*
 * Marker event with no data; only its type matters.
 */
package com.belnelia.squaredance.event;

public class UploadNodata {
}
