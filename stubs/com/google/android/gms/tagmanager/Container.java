// Stand-in for Google Play services' tag manager Container: a loaded tag configuration (never loaded here).
package com.google.android.gms.tagmanager;

public final class Container {

    private Container() {
    }
}
