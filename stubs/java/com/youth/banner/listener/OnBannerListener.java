// Replacement for youth banner 1.4, written from the app's calls: the click callback of a Banner page.
package com.youth.banner.listener;

public interface OnBannerListener {

    /** position: index of the clicked image in the list given to setImages. */
    void OnBannerClick(int position);
}
