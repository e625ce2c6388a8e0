/*
 * Shows a web page whose title and URL come from the launching intent, with JavaScript on and a
 * UrlInterceptClient that reads the package-private type, money and reserveId fields for its pay
 * link. The page loads in onResume, the back key walks the page history before leaving, and both
 * toolbar buttons close the screen, first deleting a stored news entry keyed by the URL when type
 * is "dia".
 */
package com.alnotec.view.advert;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.alnotec.view.BaseActivity;
import com.alnotec.R;
import com.alnotec.util.FastClickGuard;
import com.alnotec.util.ValidateUtils;
import com.alnotec.f.sync.MemberNewsLoader;

/**
 * 广告主界面
 */
public class WebViewActivity extends BaseActivity {


    private TextView titleView;
    private Button returnButton;
    private Button finishButton;
    private WebView webView;
    private String url;
    /**
     * Package-private so UrlInterceptClient can read them; each stays null when its extra is
     * absent.
     */
    String type;
    String money;
    String reserveId;

    @Override
    protected void onViewClick(View v) {

        // Rapid repeated taps are dropped before any button is handled.
        if (FastClickGuard.isFastClick()) return;
        switch (v.getId()) {
            /**  返回按钮 */
            case R.id.bt_webView_return:
                // Both buttons act the same way: only for type "dia" is the entry for this url
                // deleted through MemberNewsLoader, and the screen closes in every case.
                if (ValidateUtils.areAllNotEmpty(type) && type.equals("dia")) {
                    MemberNewsLoader newloader = new MemberNewsLoader();
                    newloader.deleteNew(this, url);
                }
                this.finish();
                break;
            case R.id.bt_webview_finish:
                if (ValidateUtils.areAllNotEmpty(type) && type.equals("dia")) {
                    MemberNewsLoader newloader = new MemberNewsLoader();
                    newloader.deleteNew(this, url);
                }
                this.finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void initViews() {
        this.returnButton = (Button) findViewById(R.id.bt_webView_return);
        this.finishButton = (Button) findViewById(R.id.bt_webview_finish);
        this.titleView = (TextView) findViewById(R.id.tv_webview_title);
        this.webView = (WebView) findViewById(R.id.wv_ad);

    }

    @Override
    protected void bindListeners() {
        this.returnButton.setOnClickListener(this);
        this.finishButton.setOnClickListener(this);
        webView.setWebViewClient(new UrlInterceptClient(this));

    }

    @Override
    protected void initData() {

        Intent i = this.getIntent();
        String title = i.getStringExtra("title");
        url = i.getStringExtra("url");
        try {
            type = i.getStringExtra("type");
            money = i.getStringExtra("money");
            reserveId = i.getStringExtra("reserveId");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The title view keeps its layout text when the extra is missing or empty.
        if (ValidateUtils.areAllNotEmpty(title))
            titleView.setText(title);
        WebSettings webs = webView.getSettings();
        webs.setJavaScriptEnabled(true);// 支持js
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webs.setLoadWithOverviewMode(true);// 支持缩略图
        webs.setUseWideViewPort(true);
        webs.setAllowFileAccess(true);// 设置可以访问文件
        webs.setLoadWithOverviewMode(true);// 自适应屏幕
        webs.setUseWideViewPort(true);
        webs.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_webview);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.destroy();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the page history; only when there is none does the key reach
        // the activity and close it.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();// 返回上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    @SuppressWarnings("deprecation")
    @Override
    protected void onResume() {
        super.onResume();
        if (url != null && (url.contains("http://") || url.contains("https://")))
            webView.loadUrl(url);
    }

}
