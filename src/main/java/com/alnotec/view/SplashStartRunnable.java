/*
 * Runnable whose run simply calls launchTarget on the splash activity it holds.
 */
package com.alnotec.view;

class SplashStartRunnable implements Runnable {

    final SplashActivity activity;

    SplashStartRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.launchTarget();
    }

}
