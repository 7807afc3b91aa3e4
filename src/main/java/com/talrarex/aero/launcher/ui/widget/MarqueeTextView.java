/*
 * Scrolls a single-line text to the left in a loop with a linear Scroller. startScroll sets
 * mScrolling and starts the first lap at x 0. On each frame computeScroll lets TextView apply the
 * scroller's position; when a lap has finished while mScrolling is still set, it starts the next
 * lap at minus the view width. pauseScroll clears the flag, aborts the scroller and resets the
 * scroll.
 */
package com.talrarex.aero.launcher.ui.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;
import android.widget.TextView;

/**
 * @desc 单行文字过长时水平滚动的 TextView
 */
public class MarqueeTextView extends TextView {

    /**
     * Milliseconds per scrolled pixel, i.e. 100 px a second.
     */
    private static final int MS_PER_PIXEL = 10;

    private Scroller mScroller;
    private boolean mScrolling = false;

    public MarqueeTextView(Context context) {
        this(context, null);
    }

    public MarqueeTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // One line that may run past the view's width, so there is something to scroll.
        setSingleLine();
        setEllipsize(null);
        mScroller = new Scroller(context, new LinearInterpolator());
        // TextView.computeScroll moves the text to the scroller's position on each frame.
        setScroller(mScroller);
    }

    /**
     * Width of the whole text in pixels.
     */
    public int calculateScrollingLen() {
        return (int) getPaint().measureText(getText().toString());
    }

    /**
     * Scrolls the text to the left from its start, over and over; every lap after the first
     * enters from the right edge.
     */
    public void startScroll() {
        mScrolling = true;
        scrollLap(0);
    }

    /**
     * Stops scrolling and shows the text from its start again.
     */
    public void pauseScroll() {
        mScrolling = false;
        mScroller.abortAnimation();
        scrollTo(0, 0);
    }

    /**
     * Same as pauseScroll; the home fragments call it when they pause.
     */
    public void stopScroll() {
        pauseScroll();
    }

    /**
     * One lap from startX until the end of the text has left on the left side.
     */
    private void scrollLap(int startX) {
        // Every lap ends at x equal to the text width. Example: text 300 px, view 200 px: the
        // first lap runs 0 to 300 in 3000 ms, and later laps run -200 to 300, 500 px in 5000 ms.
        int distance = calculateScrollingLen() - startX;
        mScroller.startScroll(startX, 0, distance, 0, distance * MS_PER_PIXEL);
        invalidate();
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // abortAnimation in pauseScroll finishes the scroller, but mScrolling is already false by
        // then, so no new lap starts.
        if (mScrolling && mScroller.isFinished()) {
            scrollLap(-getWidth());
        }
    }
}
