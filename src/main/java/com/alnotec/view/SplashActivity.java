/*
 * Shows the splash layout, decides the next screen and opens it after a 3-second delay. initData
 * reports a new install or version change through TermDownloadReporter, storing the current
 * version code. It then picks the target: IntroductionActivity on first run, otherwise
 * MainActivity or IndexGuideActivity depending on a saved token. LocationService starts, and a
 * delayed SplashStartRunnable is posted on splashHandler. onDestroy removes that runnable so no
 * launch happens after the splash is gone.
 */
package com.alnotec.view;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;

import com.alnotec.R;
import com.alnotec.service.LocationService;
import com.alnotec.util.ScreenUtil;
import com.alnotec.util.UserInfoLoader;
import com.alnotec.util.UserPrefs;
import com.alnotec.util.ValidateUtils;
import com.alnotec.f.sync.TermDownloadReporter;

import java.util.HashMap;

public class SplashActivity extends BaseActivity {
    private UserPrefs userPrefs = new UserPrefs();
    /**
     * Channel code sent with every download report.
     */
    private String channelCode = "01";
    private Intent locationIntent;
    private final Handler splashHandler = new Handler();
    private Runnable splashRunnable;
    Class targetClass;

    @Override
    protected void initViews() {
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_splash);
    }

    @Override
    protected void bindListeners() {
    }

    /**
     * A non-empty saved tokenID leads to MainActivity, and anything else leads to
     * IndexGuideActivity.
     */
    private void chooseTargetActivity() {
        HashMap<String, Object> dataMap = UserInfoLoader.loadUserInfo(this);
        String txUserID = (String) dataMap.get("tokenID");

        if (ValidateUtils.areAllNotEmpty(txUserID)) {
            targetClass = MainActivity.class;
        } else {
            targetClass = IndexGuideActivity.class;
        }
    }

    @Override
    protected void initData() {
        SharedPreferences settings = getSharedPreferences("exercise", MODE_PRIVATE);
        Boolean isFirstRun = settings.getBoolean("FIRST", true);
        String versionNo = userPrefs.loadVersion(this);

        String tx = String.valueOf(ScreenUtil.getVersionCode(context));
        // If the stored version differs from the current code, a report is sent and the new code
        // saved, so stored "5" with current 6 reports and stores "6". With nothing stored, the
        // code is only saved, so a fresh install reports once, through the first-run branch below.
        if (ValidateUtils.areAllNotEmpty(versionNo)) {
            if (!tx.equals(versionNo)) {
                TermDownloadReporter.startTermDownloadReport(this, channelCode, ScreenUtil.getClientInfo(context));
                userPrefs.saveVersion(this, tx);
            }
        } else {
            userPrefs.saveVersion(this, tx);
        }

        if (isFirstRun) {
            TermDownloadReporter.startTermDownloadReport(this, channelCode, ScreenUtil.getClientInfo(context));
            targetClass = IntroductionActivity.class;
            // The first-run flag is committed right away, so the introduction shows only on the
            // first launch.
            settings.edit().putBoolean("FIRST", false).commit();
        } else {
            chooseTargetActivity();
        }

        locationIntent = new Intent(this, LocationService.class);
        startService(locationIntent);
        splashRunnable = new SplashStartRunnable(this);
        // The delay runs on the main thread's looper and is cancelled in onDestroy if the activity
        // goes away first.
        splashHandler.postDelayed(splashRunnable, 3000);
    }

    @Override
    protected void onDestroy() {
        if (splashRunnable != null) {
            splashHandler.removeCallbacks(splashRunnable);
        }
        super.onDestroy();
    }

    @Override
    protected void onViewClick(View v) {
    }

    /**
     * 延迟启动
     */
    final void launchTarget() {
        Intent intent = new Intent(context, targetClass);
        // REORDER_TO_FRONT brings an existing instance of the target forward instead of stacking a
        // new one. finish then drops the splash from the back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
        finish();
    }

}
