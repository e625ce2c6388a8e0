package com.alnotec.view.my.function;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.alnotec.model.CloseLogItem;
import com.alnotec.util.LoadingDialog;
import com.alnotec.util.ResultCodeHandler;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 17/18: the income totals (WealthInfoThread). 112/113: a page of the close log (CloseLogThread).
 */
@SuppressLint("HandlerLeak")
class WealthHandler extends Handler {
    final MyWealthActivity activity;

    WealthHandler(MyWealthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            switch (msg.what) {
            case 17:
                JSONObject entity = activity.incomeJson.getJSONObject("data").getJSONObject("entity");
                activity.totalIncomeView.setText(entity.getString("totalIncome"));
                activity.monthIncomeView.setText(entity.getString("monthIncome"));
                activity.weekIncomeView.setText(entity.getString("weekIncome"));
                activity.toBeCloseView.setText(entity.getString("toBeClose"));
                activity.pageContent.setVisibility(View.VISIBLE);
                break;
            case 18:
                if (activity.incomeJson != null) {
                    ResultCodeHandler.showResultMessage(activity.incomeJson, activity);
                } else {
                    Toast.makeText(activity, "财富信息获取失败!", Toast.LENGTH_SHORT).show();
                }
                activity.networkLayout.setVisibility(View.VISIBLE);
                break;
            case 112:
                JSONArray array = activity.closeJson.getJSONObject("data").getJSONArray("entity");
                activity.pageSize = array.length();
                activity.loadedCount += array.length();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject log = array.getJSONObject(i);
                    CloseLogItem item = new CloseLogItem();
                    item.setId(log.getString("id"));
                    item.setName(log.getString("closeTime"));
                    item.setAvatar(log.getString("amount"));
                    item.setTitle(log.getString("closeType"));
                    item.setSubtitle(log.getString("payer"));
                    activity.closeLogItems.add(item);
                }
                if (array.length() != 0) {
                    activity.pageIndex++;
                    activity.closeLogAdapter.notifyDataSetChanged();
                } else if (activity.pageIndex == 1) {
                    activity.closeLogList.setVisibility(View.GONE);
                    activity.emptyTipView.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(activity, "无更多", Toast.LENGTH_SHORT).show();
                }
                activity.closeLogList.onRefreshComplete();
                break;
            case 113:
                if (activity.closeJson != null) {
                    ResultCodeHandler.showResultMessage(activity.closeJson, activity);
                } else {
                    Toast.makeText(activity, "结算记录获取失败!", Toast.LENGTH_SHORT).show();
                }
                activity.closeLogList.onRefreshComplete();
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        LoadingDialog.dismissLoadingDialog(activity);
    }
}
