// Stand-in for the Umeng share SDK: share settings (the stand-in has no share editor to open).
package com.umeng.socialize;

public class UMShareConfig {

    public UMShareConfig isOpenShareEditActivity(boolean open) {
        // Ignored here, unlike Umeng's setting for its share editor.
        return this;
    }
}
