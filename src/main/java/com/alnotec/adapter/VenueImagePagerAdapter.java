/*
 * Shows an array of image URLs as ViewPager pages. Each page is inflated from item_venue_img and
 * gets its image from the image loader, with its own ImageLoadProgressListener driving the page's
 * spinner. The page is itself the key object: instantiateItem returns it, isViewFromObject
 * compares by identity and destroyItem removes it. The constructor flags choose what a tap does,
 * and activity and imageUrls are package-visible so the click listeners can read them.
 */
package com.alnotec.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alnotec.R;
import com.alnotec.util.DisplayOptions;

public class VenueImagePagerAdapter extends PagerAdapter {

	Activity activity;

	private DisplayImageOptions imageOptions;

	String[] imageUrls;

	private boolean openGallery;

	private boolean closeOnClick;

	public VenueImagePagerAdapter(Activity activity, String[] imageUrls, boolean openGallery, boolean closeOnClick) {
		imageOptions = DisplayOptions.buildDisplayOptions(R.drawable.default_venue_course_info);
		this.imageUrls = imageUrls;
		this.activity = activity;
		this.openGallery = openGallery;
		this.closeOnClick = closeOnClick;
	}

	@Override
	public Object instantiateItem(ViewGroup view, int position) {
		return createImageView(view, position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getCount() {
		// An empty array gives a pager with no pages.
		return imageUrls.length;
	}

	public View createImageView(ViewGroup view, final int position) {
		// Not attached on inflation because it is added to the container below, which is cast to
		// ViewPager.
		View page = activity.getLayoutInflater().inflate(R.layout.item_venue_img, view, false);
		ImageView imageView = (ImageView) page.findViewById(R.id.image);
		final ProgressBar loading = (ProgressBar) page.findViewById(R.id.loading);
		imageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		imageView.setAdjustViewBounds(true);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		String url = imageUrls[position];
		ImageLoader.getInstance().displayImage(url, imageView, imageOptions, new ImageLoadProgressListener(this, loading));
		((ViewPager) view).addView(page, 0);

		// openGallery wins when both flags are set; with both false the image gets no click
		// listener.
		if (openGallery) {
			imageView.setOnClickListener(new OpenGalleryClickListener(this, position));
		} else {
			if (closeOnClick) {
				imageView.setOnClickListener(new FinishClickListener(this));
			}
		}
		return page;
	}
}
