// Stand-in for the ad service's SDK, which is not rebuilt here: the error an ad load reports.
package com.facebook.ads;

public class AdError {

    /**
     * Both values are dropped, whereas the SDK's AdError keeps them for getErrorCode and
     * getErrorMessage.
     */
    public AdError(int errorCode, String errorMessage) {
    }
}
