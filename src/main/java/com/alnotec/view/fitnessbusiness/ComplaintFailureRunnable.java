/*
 * Shows a long "report failed" toast on the UI thread. ComplaintSubmitThread posts it when the
 * reply code is not 0000 and also when any exception is thrown.
 */
package com.alnotec.view.fitnessbusiness;

import android.widget.Toast;

class ComplaintFailureRunnable implements Runnable {

    final ComplaintSubmitThread complaintThread;

    ComplaintFailureRunnable(ComplaintSubmitThread e) {
        complaintThread = e;
    }
    
    @Override
    public void run() {
        Toast.makeText(complaintThread.activity.context, "举报失败！", Toast.LENGTH_LONG).show();
    }
}
