// Stand-in for the GDT ad SDK: the view of one native express ad. The stand-in serves no ad, so
// none is ever handed to the app.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeExpressADView extends FrameLayout {

    public NativeExpressADView(Context context) {
        super(context);
    }

    public void render() {
        // no ad content to draw
    }

    public void destroy() {
        removeAllViews();
    }
}
