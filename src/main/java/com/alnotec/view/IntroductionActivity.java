/*
 * Shows a fixed set of full-screen introduction images in a ViewPager, with a row of indicator
 * dots that follows the current page. The BaseActivity hooks set the layout and find the pager and
 * dot container first. initData then builds one ImageView per drawable, gives them to
 * ViewPagerAdapter and attaches IntroductionPageListener. initPoints and selectPoint share the
 * indicators array and currentIndex, and currentIndex always names the single disabled (selected)
 * dot.
 */
package com.alnotec.view;

import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alnotec.R;
import com.alnotec.adapter.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class IntroductionActivity extends BaseActivity {
    private ViewPager viewPager;
    private List<View> pageViews;
    private LinearLayout pointLayout;
    private int currentIndex;
    private ImageView[] indicators;
    private ViewPagerAdapter adapter;
    //引导图片 id数组

    private static final int[] whatsnewIds = new int[]{R.drawable.whatsnew_00, R.drawable.whatsnew_01, R.drawable.whatsnew_02};
    Boolean initialized = false;
    int counter = 0;

    @Override
    protected void initViews() {
        viewPager = (ViewPager) findViewById(R.id.introdection_viewpager);
        pointLayout = (LinearLayout) findViewById(R.id.llinear_point);
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_introduction);
    }

    @Override
    protected void bindListeners() {
    }

    @Override
    protected void initData() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;

        //添加view 到ViewPager中
        pageViews = new ArrayList<View>();
        ImageView imageView;
        // One LayoutParams object, sized to the screen's full pixel width and height, is shared by
        // every page image so that each page fills the display.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screenWidth, screenHeight);

        for (int i = 0; i < whatsnewIds.length; i++) {
            //初始化imageview 并添加到pageViews
            imageView = new ImageView(this);
            imageView.setLayoutParams(layoutParams);
            imageView.setBackgroundResource(whatsnewIds[i]);
            pageViews.add(imageView);
        }
        //pageViews 赋值给PagerAdpater

        adapter = new ViewPagerAdapter(pageViews);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new IntroductionPageListener(this));

        initPoints();
    }

    /**
     * 选中指示点
     */
    void selectPoint(int position) {
        // A disabled dot marks the selected page. Positions outside 0..length-1, or the page that
        // is already selected, change nothing. With three images, position 3 or -1 returns at
        // once.
        if (position < 0 || position > whatsnewIds.length - 1 || currentIndex == position) {
            return;
        }
        // Disabling the new dot before re-enabling the old one is safe because the early return
        // rules out position == currentIndex.
        indicators[position].setEnabled(false);
        indicators[currentIndex].setEnabled(true);
        currentIndex = position;
    }

    /**
     * 初始化指示点
     */
    private void initPoints() {
        indicators = new ImageView[whatsnewIds.length];
        for (int i = 0; i < whatsnewIds.length; i++) {
            // The dots are the first whatsnewIds.length children of pointLayout, taken in order.
            // The layout must hold at least that many ImageViews, or the cast or the setEnabled
            // call fails.
            indicators[i] = (ImageView) pointLayout.getChildAt(i);
            indicators[i].setEnabled(true);
            indicators[i].setOnClickListener(this);
            // Each dot stores its page index as its tag, for example 2 for the third image.
            indicators[i].setTag(i);
        }

        currentIndex = 0;
        // Page 0 starts selected, which matches the pager's initial page.
        indicators[currentIndex].setEnabled(false);
    }


    @Override
    protected void onViewClick(View v) {
    }
}
