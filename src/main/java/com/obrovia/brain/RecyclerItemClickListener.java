/*
 * Gives a RecyclerView tap and long-press handling for its rows. Each touch the RecyclerView
 * offers for interception goes first to onInterceptTouchEvent, which finds the row under the touch
 * point and feeds the event to a GestureDetector. A completed tap is reported from
 * onInterceptTouchEvent itself, while a long press is reported from the detector's onLongPress
 * callback. Both paths look up the row's adapter position again and use the listener and
 * RecyclerView fixed at construction.
 */
package com.obrovia.brain;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Turns taps and long presses on a RecyclerView's rows into calls with the row's adapter position.
 * A touch on no row, or on a row that is no longer in the adapter, does nothing.
 */
public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onLongItemClick(View view, int position);
    }

    private final OnItemClickListener mListener;
    private final GestureDetector mGestureDetector;

    public RecyclerItemClickListener(Context context, final RecyclerView recyclerView, OnItemClickListener listener) {
        mListener = listener;
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            // Returning true here makes the detector's onTouchEvent return true on the up event of
            // a tap, which is the signal onInterceptTouchEvent waits for before calling
            // onItemClick.
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }

            // Runs on the detector's own timer while the finger stays down, so it must find the
            // row under the press itself rather than rely on onInterceptTouchEvent.
            @Override
            public void onLongPress(MotionEvent e) {
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null && recyclerView.getChildAdapterPosition(child) != RecyclerView.NO_POSITION) {
                    mListener.onLongItemClick(child, recyclerView.getChildAdapterPosition(child));
                }
            }
        });
    }

    /**
     * The detector is fed only while a row lies under the touch, so touches on empty space never
     * start a tap or long press. Returning true takes the gesture away from the row's own views,
     * and this only happens on the up event of a tap.
     */
    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
        View child = view.findChildViewUnder(e.getX(), e.getY());
        if (child != null && mGestureDetector.onTouchEvent(e) && view.getChildAdapterPosition(child) != RecyclerView.NO_POSITION) {
            mListener.onItemClick(child, view.getChildAdapterPosition(child));
            return true;
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView view, MotionEvent motionEvent) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
