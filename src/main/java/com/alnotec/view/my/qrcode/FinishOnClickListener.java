/*
 * Closes the given capture activity on click, unless FastClickGuard.isFastClick() reports the tap
 * as a fast click, in which case the tap does nothing.
 */
package com.alnotec.view.my.qrcode;

import android.view.View;

import com.alnotec.util.FastClickGuard;

class FinishOnClickListener implements View.OnClickListener
{
    final MipcaActivityCapture capture;

    FinishOnClickListener(MipcaActivityCapture captureActivity)
    {
        this.capture = captureActivity;
    }

    @Override
    public void onClick(View view)
    {
        if (!FastClickGuard.isFastClick())
        {
            capture.finish();
        }
    }
}
