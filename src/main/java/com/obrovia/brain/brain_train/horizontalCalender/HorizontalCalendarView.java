/*
 * A RecyclerView subclass that adds no behavior of its own. It keeps the three standard
 * constructors, so it can be created in code or inflated from XML, with or without attributes and
 * a default style.
 */
package com.obrovia.brain.brain_train.horizontalCalender;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * The horizontal date strip that HorizontalCalendarListener reports scrolls of.
 */
public class HorizontalCalendarView extends RecyclerView {

    public HorizontalCalendarView(Context context) {
        super(context);
    }

    public HorizontalCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalCalendarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
