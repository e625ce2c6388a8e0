/*
 * Runs on the UI thread after the server accepts a complaint: it shows a long success toast and
 * then finishes the complaint activity.
 */
package com.alnotec.view.fitnessbusiness;

import android.widget.Toast;

class ComplaintSuccessRunnable implements Runnable {

    final ComplaintSubmitThread complaintThread;

    ComplaintSuccessRunnable(ComplaintSubmitThread e) {
        complaintThread = e;
    }

    @Override
    public void run() {
        Toast.makeText(complaintThread.activity.context, "举报成功！", Toast.LENGTH_LONG).show();
        complaintThread.activity.finish();
    }

}
