/*
 * Full-screen page that shows one image from a URL, with pinch and zoom through PhotoViewAttacher.
 * The URL travels through the fragment arguments: newInstance stores it, onCreate reads it back,
 * onCreateView builds the image view, attacher and spinner, and onActivityCreated starts the load.
 * A single tap on the photo closes the host activity through PhotoTapListener.
 */
package com.alnotec.view.socialbusiness.friendcircle;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.alnotec.R;
import com.alnotec.widget.photoview.PhotoViewAttacher;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 图片碎片
 */
public class ImagePageFragment extends Fragment {
	private String imageUrl;
	private ImageView imageView;
	ProgressBar loadingBar;
	PhotoViewAttacher photoViewAttacher;

	/**
	 * Storing the URL in the arguments Bundle rather than a field lets it survive the fragment
	 * being recreated by the framework.
	 */
	public static ImagePageFragment newInstance(String url) {
		ImagePageFragment fragment = new ImagePageFragment();
		Bundle args = new Bundle();
		args.putString("url", url);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The load starts here because onActivityCreated runs after onCreateView, so imageView,
		// loadingBar and photoViewAttacher, all used by ImageDisplayListener, are already set.
		ImageLoader.getInstance().displayImage(this.imageUrl, this.imageView,
				new ImageDisplayListener(this));
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without arguments imageUrl stays null and the loader is asked to display a null URI.
		imageUrl = (getArguments() != null ? getArguments().getString("url")
				: null);
	}

	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.image_detail_fragment, container, false);
		this.imageView = ((ImageView) v.findViewById(R.id.image));
		this.photoViewAttacher = new PhotoViewAttacher(imageView);
		this.photoViewAttacher.setOnViewTapListener(new PhotoTapListener(this));
		this.loadingBar = ((ProgressBar) v.findViewById(R.id.loading));
		return v;
	}
}
