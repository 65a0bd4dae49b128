// Stand-in for the Google Mobile Ads SDK, which no package registry serves: loads answer "no fill".
package com.google.android.gms.ads.initialization;

/** The status passed when initialization completes; it carries nothing. */
public class InitializationStatus {
}
