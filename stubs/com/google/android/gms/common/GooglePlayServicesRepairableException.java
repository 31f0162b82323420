// Stand-in for Google Play services' exception of the same name (thrown when Play services needs repair).
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {
    public GooglePlayServicesRepairableException(String message) {
        super(message);
    }
}
