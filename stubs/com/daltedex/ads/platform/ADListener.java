// Stand-in for the maker's ad library: the events of a splash (startup) ad shown by
// Platform.splash: ready, presented, clicked, count-down over, dismissed, or an error.
package com.daltedex.ads.platform;

public interface ADListener {

    void onADReady();

    void onADPresent();

    void onADClicked();

    void onADTimeOver();

    void onADDismissed();

    void onADError(String message);
}
