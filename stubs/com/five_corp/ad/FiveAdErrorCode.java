// Stand-in for the Five SDK's FiveAdErrorCode: an error with its numeric value.
package com.five_corp.ad;

public enum FiveAdErrorCode {
    NETWORK_ERROR(1),
    NO_FILL(3);

    public final int value;

    FiveAdErrorCode(int value) {
        this.value = value;
    }
}
