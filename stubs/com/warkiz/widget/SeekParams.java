// Stand-in for IndicatorSeekBar 2.x (com.github.warkiz.widget, not served on Maven Central):
// what an IndicatorSeekBar reports while it is moved.
package com.warkiz.widget;

public class SeekParams {
    public IndicatorSeekBar seekBar;
    public int progress;
    public float progressFloat;
    public boolean fromUser;

    SeekParams(IndicatorSeekBar seekBar) {
        this.seekBar = seekBar;
    }
}
