package com.teldavo.phoneutils;

/**
 * Keeps the token of the last verification SMS request; 0 while none is pending.
 */
public final class SmsReceiver {

    public static int lastToken;

    private SmsReceiver() {
    }
}
