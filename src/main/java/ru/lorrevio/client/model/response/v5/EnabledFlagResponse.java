/*
 * Extends MambaResponseApi5 with one boolean flag, read by isEnabled and set by setIsEnabled; it
 * starts false.
 */
package ru.lorrevio.client.model.response.v5;

import ru.lorrevio.client.model.response.MambaResponseApi5;

public class EnabledFlagResponse extends MambaResponseApi5 {

    private boolean mIsEnabled;

    public boolean isEnabled() {
        return mIsEnabled;
    }

    public void setIsEnabled(boolean isEnabled) {
        mIsEnabled = isEnabled;
    }
}
