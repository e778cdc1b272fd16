// Stand-in for the ad service's MobileAds (no ad SDK is served here): initialize does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context) {
    }
}
