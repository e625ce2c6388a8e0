/*
 * Rewinds a MediaPlayer to position zero when playback finishes, so that starting it again replays
 * the clip from its beginning.
 */
package com.alnotec.view.my.qrcode;

import android.media.MediaPlayer;

class BeepCompletionListener implements MediaPlayer.OnCompletionListener
{
    final MipcaActivityCapture capture;

    BeepCompletionListener(MipcaActivityCapture captureActivity)
    {
        this.capture = captureActivity;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer)
    {
        // Rewind to the start once playback has completed.
        mediaPlayer.seekTo(0);
    }
}
