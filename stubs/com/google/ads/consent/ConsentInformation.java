// Stand-in for Google's consent SDK, which no registry serves.
package com.google.ads.consent;

import android.content.Context;

public class ConsentInformation {
    /**
     * Returns a new instance on each call, unlike the SDK's shared instance.
     */
    public static ConsentInformation getInstance(Context context) {
        return new ConsentInformation();
    }

    /** With no consent server to locate the player, the location counts as unknown. */
    public boolean isRequestLocationInEeaOrUnknown() {
        return true;
    }
}
