// Stand-in for the ads SDK's AdRequest: an empty request that no ad server ever receives.
package com.google.android.gms.ads;

public final class AdRequest {
    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
