// Stand-in for Google Mobile Ads (an ad service that cannot be reached here), written from the app's
// calls only. No ad server is contacted: banners stay empty, other loads end in failure callbacks.
package com.google.android.gms.ads;

/** The failure that every load reports; the app reads nothing from it. */
public class LoadAdError {
}
