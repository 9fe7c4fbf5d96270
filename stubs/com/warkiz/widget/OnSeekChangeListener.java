// Stand-in for IndicatorSeekBar 2.x (com.github.warkiz.widget, not served on Maven Central):
// told when an IndicatorSeekBar moves and when a drag on it begins and ends.
package com.warkiz.widget;

public interface OnSeekChangeListener {
    void onSeeking(SeekParams seekParams);

    void onStartTrackingTouch(IndicatorSeekBar seekBar);

    void onStopTrackingTouch(IndicatorSeekBar seekBar);
}
