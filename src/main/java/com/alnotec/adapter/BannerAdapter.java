/*
 * Feeds a banner view with image rows that repeat the item list without end. getCount reports
 * Integer.MAX_VALUE, and getView folds each position back into the list with a modulo before the
 * shared ImageLoader fills the row's image. Each row gets a BannerClickListener built with this
 * adapter and the raw, unfolded position.
 */
package com.alnotec.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alnotec.R;
import com.alnotec.model.BannerItem;
import com.alnotec.util.DisplayOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class BannerAdapter extends BaseAdapter {
    Context context;
    List<BannerItem> items;
    private DisplayImageOptions defaultImage = DisplayOptions.buildDisplayOptions(R.drawable.defalt_wallet);
    private LayoutInflater inflater;

    public BannerAdapter(Context context, List<BannerItem> items) {
        this.context = context;
        this.items = items;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // The count is reported as endless so the banner can keep scrolling without reaching an
        // end; getView maps positions back into items.
        return Integer.MAX_VALUE;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        if (convertView == null) {
            view = inflater.inflate(R.layout.image_item, null);
        }
        // With an empty list no image is loaded, which also keeps the modulo from dividing by
        // zero; the row still gets its click listener. Example: with 3 items, position 7 gives 7 %
        // 3 = 1, the second item.
        if (items.size() != 0) {
            ImageLoader.getInstance().displayImage(items.get(position % items.size()).getImageUrl(), (ImageView) view.findViewById(R.id.imgView), defaultImage);
        }
        view.setOnClickListener(new BannerClickListener(this, position));
        return view;
    }

}
