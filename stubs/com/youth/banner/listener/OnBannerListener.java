// Stand-in for youth Banner 1.4.x (com.youth.banner, not served on Maven Central):
// told which image of a Banner was tapped.
package com.youth.banner.listener;

public interface OnBannerListener {
    /** position is the index of the tapped image in the list given to setImages. */
    void OnBannerClick(int position);
}
