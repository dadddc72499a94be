/*
 * Stand-in for the Facebook SDK's error answer (see Facebook.java).
 */
package com.facebook.android;

public class FacebookError extends RuntimeException {

    public FacebookError(String message) {
        super(message);
    }
}
