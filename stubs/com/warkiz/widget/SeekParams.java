// Stand-in for com.warkiz.widget.SeekParams (warkiz' IndicatorSeekBar, not served): where the user
// moved the bar to.
package com.warkiz.widget;

public class SeekParams {

    public int progress;

    SeekParams(int progress) {
        this.progress = progress;
    }
}
