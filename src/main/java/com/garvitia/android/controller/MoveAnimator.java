/*
 * Slides a view toward a target position by reposting itself to a main-thread Handler, one step
 * per post, and reports arrival through an optional callback. start records the target, view and
 * start time, then posts the first step. run moves the view a growing fraction of its remaining
 * distance until both coordinates round to the target, then stops and fires the callback once.
 */
package com.garvitia.android.controller;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class MoveAnimator implements Runnable {

    private float destinationX;
    private float destinationY;

    private long startingTime;

    /**
     * Bound to the main looper, so every step runs on the UI thread whichever thread calls start.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private View view;

    private MoveAnimatorCallback callback;

    public interface MoveAnimatorCallback {
        void onAnimationComplete(View subject);
    }

    /**
     * This overload does not touch callback, so a callback left from an earlier start stays in
     * place.
     */
    public void start(View subject, float destinationX, float destinationY) {
        this.destinationX = destinationX;
        this.destinationY = destinationY;

        this.view = subject;
        this.startingTime = System.currentTimeMillis();

        handler.post(this);
    }

    public void start(View subject, float destinationX, float destinationY, MoveAnimatorCallback callback) {
        this.destinationX = destinationX;
        this.destinationY = destinationY;

        this.view = subject;
        this.callback = callback;
        this.startingTime = System.currentTimeMillis();

        handler.post(this);
    }


    @Override
    public void run() {
        // A view with no parent ends the animation: nothing is reposted and the callback never
        // fires.
        if (view != null && view.getParent() != null) {
            // interpolation rises from 0 to 1 over 400 ms, and each step covers that fraction of
            // the distance still left. Example: at 200 ms, a view 100 px away moves 50 px; from
            // 400 ms on, a step covers the whole remainder.
            float interpolation = Math.min(1f, (float) (System.currentTimeMillis() - startingTime) / 400f);

            float xForward = (destinationX - view.getX()) * interpolation;
            float yForward = (destinationY - view.getY()) * interpolation;

            move(xForward, yForward);

            if (interpolation < 1f) {
                handler.post(this);
            }

            final float currentX = view.getX();
            final float currentY = view.getY();

            // Arrival compares rounded positions, so being within about half a pixel counts. The
            // callback is cleared after use so it fires only once.
            if (Math.round(destinationX) == Math.round(currentX)
                    && Math.round(destinationY) == Math.round(currentY)) {
                stop();

                if (callback != null) {
                    callback.onAnimationComplete(view);
                    callback = null;
                }
            }
        }
    }

    public void stop() {
        // Run calls this after it may already have posted the next step, so removing pending posts
        // ends the animation on arrival.
        handler.removeCallbacks(this);
    }

    private void move(float pX, float pY) {
        view.setX(view.getX() + pX);
        view.setY(view.getY() + pY);
        view.invalidate();
    }
}
