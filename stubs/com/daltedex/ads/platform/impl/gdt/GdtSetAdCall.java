// Stand-in for the maker's ad library: what a screen that shows Tencent (GDT) reward videos gives
// the GDT platform: the callback for the video's events, and whether the video is loaded (cached)
// as soon as it is requested rather than when the screen asks for it.
package com.daltedex.ads.platform.impl.gdt;

public interface GdtSetAdCall {

    AbsGdtRewardAdCall getRewardCall();

    boolean isPrefetchLoadAd();
}
