// Stand-in for Google Play services' GooglePlayServicesRepairableException: Play services need a fix by the user (never raised here).
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {
}
