/*
 * Sets a chat image view's width from the bitmap's shape, reading the view and the screen metrics
 * through a ChatAdapter.ImageLoadListener host. On a 1080-pixel screen a landscape bitmap gets
 * 1080 / 2.81 = 384 pixels; any other gets 1080 / 5.19 = 208 pixels.
 */
package com.alnotec.adapter;

import android.graphics.Bitmap;
import android.view.ViewGroup;

class ImageWidthAdjuster implements Runnable{

    final ChatAdapter.ImageLoadListener host;
    private final Bitmap mBitmap;

    ImageWidthAdjuster(ChatAdapter.ImageLoadListener host, Bitmap bitmap) {
        this.host = host;
        mBitmap = bitmap;
    }
    @Override
    public void run() {
        ViewGroup.LayoutParams layoutParams = host.imageView.getLayoutParams();
        //横图（宽大于高）宽度设置为屏幕宽度的1/2.81
        if (mBitmap.getHeight() < mBitmap.getWidth()) {
            layoutParams.width = (int) (host.chatAdapter.displayMetrics.widthPixels / 2.81);
        } else {// 否则宽度设置为屏幕宽度的1/5.19
            layoutParams.width = (int) (host.chatAdapter.displayMetrics.widthPixels / 5.19);
        }
        host.imageView.setLayoutParams(layoutParams);
    }
}
