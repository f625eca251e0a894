/* Stand-in for the Facebook SDK's FacebookError; see Facebook.java. Nothing here raises it. */
package com.facebook.android;

public class FacebookError extends Exception {
}
