/*
 * Defines a package-private checked exception carrying no extra data.
 */
package com.belnelia.base.net;

class ReLoginException extends Exception {
}
