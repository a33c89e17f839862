/* Stand-in for the mobile ad service: the status handed to the listener once initialization ends. */
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
