// Stand-in for the GDT ad SDK: the size asked for a native express ad (-1 full width, -2 auto height).
package com.qq.e.ads.nativ;

public class ADSize {

    private final int mWidth;
    private final int mHeight;

    public ADSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }
}
