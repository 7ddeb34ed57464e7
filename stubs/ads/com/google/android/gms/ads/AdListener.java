// Stand-in for the ads SDK's AdListener: no ad is ever loaded, so no callback is ever made.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }
}
