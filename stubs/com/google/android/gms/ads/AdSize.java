// Stand-in for Google Play services' ads AdSize: the size of a banner slot.
package com.google.android.gms.ads;

public final class AdSize {

    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
