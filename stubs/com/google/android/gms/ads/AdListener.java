/*
 * Stand-in for the ads SDK's AdListener (there is no ad network here): told when an ad has loaded.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }
}
