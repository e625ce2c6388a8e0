package com.alnotec.view.socialbusiness.friendcircle;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.widget.TextView;

import com.alnotec.R;

/**
 * 图片查看：全屏左右滑动浏览 image_urls，从 image_index 开始；点击图片关闭，保存按钮保存当前图片。
 * A FragmentActivity rather than BaseActivity, because each page is a support ImagePageFragment.
 */
public class ImagePagerActivity extends FragmentActivity {
	HackyViewPager viewPager;
	TextView indicatorText;
	/** The page shown, which the save button saves. */
	int currentIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_detail_pager);
		String[] urls = getIntent().getStringArrayExtra("image_urls");
		currentIndex = getIntent().getIntExtra("image_index", 0);
		viewPager = (HackyViewPager) findViewById(R.id.pager);
		indicatorText = (TextView) findViewById(R.id.indicator);
		viewPager.setAdapter(new ImagePagerAdapter(getSupportFragmentManager(), urls));
		viewPager.setOnPageChangeListener(new PagerPageChangeListener(this));
		findViewById(R.id.ib_image_save).setOnClickListener(new ImageSaveClickListener(this, urls));
		indicatorText.setText(getString(R.string.viewpager_indicator, currentIndex + 1, urls.length));
		viewPager.setCurrentItem(currentIndex);
	}

	/** 每页一个 ImagePageFragment */
	private static class ImagePagerAdapter extends FragmentStatePagerAdapter {
		private final String[] urls;

		ImagePagerAdapter(FragmentManager fm, String[] urls) {
			super(fm);
			this.urls = urls;
		}

		@Override
		public int getCount() {
			return urls.length;
		}

		@Override
		public Fragment getItem(int position) {
			return ImagePageFragment.newInstance(urls[position]);
		}
	}
}
