// Stand-in for Google Play services' ConnectionResult: the game only hands it on.
package com.google.android.gms.common;

/**
 * The result of a failed connection. The stand-in client never fails,
 * and the game reads nothing from it, so it carries nothing.
 */
public class ConnectionResult {
}
