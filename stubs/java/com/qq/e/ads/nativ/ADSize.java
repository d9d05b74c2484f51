// Stand-in for the GDT ad SDK: the size asked for a native express ad (-1 full width, -2 auto height).
package com.qq.e.ads.nativ;

public class ADSize {

    public ADSize(int width, int height) {
        // the stand-in serves no ad, so no size is used
    }
}
