/*
 * Shows the image URLs passed in the "imgs" extra in a ViewPager whose height is tied to the
 * screen width, with a row of dots marking the current page. Tapping the image view or pressing
 * back closes the screen with a fade. initData stores imageUrls before its first updateIndicator
 * call, and updateIndicator needs that array, since it draws one dot per URL.
 */
package com.alnotec.view.fitnessbusiness;

import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alnotec.view.BaseActivity;
import com.alnotec.R;
import com.alnotec.adapter.VenueImagePagerAdapter;
import com.alnotec.util.ScreenUtil;

public class ClickLookLargepicAvtivity extends BaseActivity {


    private ViewPager pager;
    private LinearLayout indicatorLayout;
    private String[] imageUrls;

    /**
     * 更新小圆点
     */
    void updateIndicator(int index) {
        // Rebuilds the whole dot row on each call, so old dots must be cleared first or every page
        // change would append another full set.
        indicatorLayout.removeAllViews();
        for (int i = 0; i < imageUrls.length; i++) {
            ImageView iv = new ImageView(this);
            // Only the dot at index gets the highlighted drawable; an index outside the array
            // leaves every dot unhighlighted.
            if (i == index) {
                iv.setImageDrawable(getResources().getDrawable(
                        R.drawable.indicater_true));
            } else {
                iv.setImageDrawable(getResources().getDrawable(
                        R.drawable.indicater_false));
            }

            indicatorLayout.addView(iv);
            // Params are read after addView because the LinearLayout assigns its own LayoutParams
            // when the child is added, which is what makes this cast valid.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) iv.getLayoutParams();
            // Only the first dot has no left margin, so spacing falls between dots: three images
            // give two 6dp gaps.
            if (i == 0) {
                params.leftMargin = 0;
            } else {
                params.leftMargin = ScreenUtil.dp2px(context, 6f);
            }
            iv.setLayoutParams(params);
        }
    }
    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_look_largepic);
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {//单击事件
            case R.id.image:
                finish();
                // Called right after finish so the exit uses the platform fade animations instead
                // of the default transition.
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
        }
    }

    @Override
    protected void initViews() {
        pager = (ViewPager) findViewById(R.id.vp_order_confirm_pager);
        indicatorLayout = (LinearLayout) findViewById(R.id.ll_indicator);
    }

    @Override
    protected void bindListeners() {
        pager.setOnPageChangeListener(new LargePicPageChangeListener(this));
    }

    @Override
    protected void initData() {
        DisplayMetrics mDisplayMetrics = ScreenUtil.getDisplayMetrics(this);
        ViewGroup.LayoutParams params = pager.getLayoutParams();
        // The pager height is the screen width divided by 1.63, truncated: a 1080px-wide screen
        // gives 662px.
        int height = (int) (mDisplayMetrics.widthPixels / 1.63);
        params.height = height;
        pager.setLayoutParams(params);
        this.imageUrls = getIntent().getStringArrayExtra("imgs");
        VenueImagePagerAdapter adapter = new VenueImagePagerAdapter(this, imageUrls, false, true);
        pager.setAdapter(adapter);
        // Highlights the first dot to match the pager's starting page.
        updateIndicator(0);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // Same fade as the tap-to-close path, so both ways out look alike.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
