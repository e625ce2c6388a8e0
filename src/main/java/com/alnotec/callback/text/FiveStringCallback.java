/*
 * Callback that delivers five string results in one call, in order.
 */
package com.alnotec.callback.text;

/** 五个字符串结果回调。 */
public interface FiveStringCallback {
    void onResult(String first, String second, String third, String fourth, String fifth);
}
