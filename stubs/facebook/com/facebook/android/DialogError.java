/* Stand-in for the Facebook SDK's DialogError; see Facebook.java. Nothing here raises it. */
package com.facebook.android;

public class DialogError extends Exception {
}
