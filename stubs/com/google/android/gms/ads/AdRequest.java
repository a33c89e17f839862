/* Stand-in for the mobile ad service: an ad request. No test devices can be registered, so none is a test device. */
package com.google.android.gms.ads;

import android.content.Context;

public final class AdRequest {

    public static final int ERROR_CODE_NETWORK_ERROR = 2;

    private AdRequest() {
    }

    /** True only for a registered test device; the builder registers none. */
    public boolean isTestDevice(Context context) {
        return false;
    }

    public static final class Builder {

        public Builder() {
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
