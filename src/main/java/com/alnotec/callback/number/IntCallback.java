package com.alnotec.callback.number;

/**
 * 整数回调接口。
 */
public interface IntCallback {
    /**
     * 返回一个整数的回调。
     *
     * @param index 回调的整数值
     */
    void onIndex(int index);
}
