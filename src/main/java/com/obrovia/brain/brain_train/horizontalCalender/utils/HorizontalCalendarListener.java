package com.obrovia.brain.brain_train.horizontalCalender.utils;

import com.obrovia.brain.brain_train.horizontalCalender.HorizontalCalendarView;

import java.util.Calendar;

/**
 * Listener to communicate with the {@link HorizontalCalendarView}
 * to be notified of events like when a date has been selected
 * or when a date has been long clicked or the like.
 */
public abstract class HorizontalCalendarListener {

    /**
     * Listener to be notified of events when a date is selected
     *
     * @param date     The {@link Calendar} object for the date
     *                 that was selected by the user
     * @param position the position of the selected date in the list
     */
    public abstract void onDateSelected(Calendar date, int position);

    /**
     * Listener to be notified of events when a date is long clicked
     *
     * @param date     The {@link Calendar} object for the date that
     *                 was long clicked by the user
     * @param position the position of the selected date in the list
     * @return true if the callback consumed the long click, false otherwise
     */
    public boolean onDateLongClicked(Calendar date, int position) {
        return false;
    }

    /**
     * Listener to be notified of events
     * when the calendar view is being scrolled
     *
     * @param calendarView    the current instance of the horizontal calendar view
     * @param dateX           the change of x in date from the previous scroll
     * @param currentPosition the current position of the calendar after the
     *                        calendar has been scrolled
     */
    public void onCalendarScroll(HorizontalCalendarView calendarView, int dateX, int currentPosition) {

    }

}
