/*
 * Opens CardInformationActivity from the adapter's activity when a card image is tapped. It passes
 * no extras and ignores taps that FastClickGuard.isFastClick reports as coming too quickly.
 */
package com.alnotec.adapter;

import android.content.Intent;
import android.view.View;

import com.alnotec.util.FastClickGuard;
import com.alnotec.view.general.shop.CardInformationActivity;

/**
 * 我的健身卡监听
 *
 */
class FitnessCardClickListener implements View.OnClickListener {

    //所属的Adapter
    final FitnessCardAdapter adapter;

    /**
     * 构造方法
     *
     * @param adapter 所属的Adapter
     */
    FitnessCardClickListener(FitnessCardAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {

        if (!FastClickGuard.isFastClick()) {
            Intent intent = new Intent(adapter.activity, CardInformationActivity.class);
            adapter.activity.startActivity(intent);
        }

    }

}
