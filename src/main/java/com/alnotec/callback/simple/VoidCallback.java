package com.alnotec.callback.simple;

/**
 * 无参数回调接口。
 */
public interface VoidCallback {
    /**
     * 完成回调。
     */
    void onDone();
}
