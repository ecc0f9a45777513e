/*
 * Stand-in for the ads SDK's banner size (stubs/, see README).
 */
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }
}
