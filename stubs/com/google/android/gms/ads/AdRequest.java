/*
 * Stand-in for the ads SDK's AdRequest (there is no ad network here): a request that carries
 * nothing, built with new AdRequest.Builder().build().
 */
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
