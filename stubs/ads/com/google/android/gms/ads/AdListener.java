/*
 * Stand-in for the ads SDK's ad listener (stubs/, see README). No ad ever loads, so nothing calls it.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
