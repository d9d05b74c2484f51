// Stand-in for the Baidu ad SDK's banner: an empty view that serves no ad; it reports onAdFailed
// to its listener on the main looper.
package com.baidu.mobads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    private AdViewListener mListener;

    public AdView(Context context, String adPlaceId) {
        super(context);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mListener != null) {
                mListener.onAdFailed("no ad");
            }
        });
    }

    public void setListener(AdViewListener listener) {
        mListener = listener;
    }
}
