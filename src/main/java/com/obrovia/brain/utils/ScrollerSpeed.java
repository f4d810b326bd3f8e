package com.obrovia.brain.utils;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * A Scroller whose every scroll takes the same, longer time, so a banner pager slides slowly
 * whatever distance or duration it asks for.
 */
public class ScrollerSpeed extends Scroller {
    private static final int SCROLL_DURATION = 1000;

    public ScrollerSpeed(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, SCROLL_DURATION);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, SCROLL_DURATION);
    }
}
