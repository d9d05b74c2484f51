// Stand-in for the GDT ad SDK: why no ad came.
package com.qq.e.comm.util;

public class AdError {

    /** The stand-in's only answer: there is no ad to serve. */
    public static final int NO_AD = 5004;

    private final int mErrorCode;
    private final String mErrorMsg;

    public AdError(int errorCode, String errorMsg) {
        mErrorCode = errorCode;
        mErrorMsg = errorMsg;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorMsg() {
        return mErrorMsg;
    }
}
