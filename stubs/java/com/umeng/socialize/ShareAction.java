// Stand-in for the Umeng share SDK: the share board picks the first listed platform, "shares"
// there and answers the listener on the main thread; the last share is kept for tests to read.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {

    private static UMWeb sLastShare;

    private UMWeb mWeb;
    private SHARE_MEDIA[] mDisplayList;
    private UMShareListener mListener;

    public ShareAction(Activity activity) {
        // the stand-in board draws nothing on the activity
    }

    public ShareAction withMedia(UMWeb web) {
        mWeb = web;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        mDisplayList = platforms;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        mListener = listener;
        return this;
    }

    public void open() {
        final SHARE_MEDIA platform = mDisplayList[0];
        new Handler(Looper.getMainLooper()).post(() -> {
            mListener.onStart(platform);
            sLastShare = mWeb;
            // Always succeeds here; real shares may also end in onError or onCancel.
            mListener.onResult(platform);
        });
    }

    /** The web link of the last share, or null. */
    public static UMWeb getLastShare() {
        return sLastShare;
    }
}
