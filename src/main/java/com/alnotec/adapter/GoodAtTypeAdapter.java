/*
 * Shows favourite sport types, each row holding an icon loaded from a URL and a name, read from
 * FavoriteEntity records by position. Rows are recycled through a holder kept in the view tag.
 * Every bind sets both the image and the text, so no value from a recycled row survives.
 */
package com.alnotec.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alnotec.R;
import com.alnotec.model.FavoriteEntity;
import com.alnotec.util.DisplayOptions;
import com.alnotec.util.ValidateUtils;

import java.util.List;

public class GoodAtTypeAdapter extends BaseAdapter {
    public Activity activity;
    public List<FavoriteEntity> types;
    /**
     * The placeholder shown while an icon loads is the same drawable that is shown for an empty
     * URL.
     */
    public DisplayImageOptions displayOptions = DisplayOptions
            .buildDisplayOptions(R.drawable.default_recommended_type);

    /**
     * The list is kept by reference in a public field, so changes made to it elsewhere appear once
     * the adapter is told its data changed.
     */
    public GoodAtTypeAdapter(Activity activity, List<FavoriteEntity> types) {
        this.activity = activity;
        this.types = types;
    }

    @Override
    public int getCount() {
        return types.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the index itself; the entity is read from types.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TypeHolder holder;

        if (convertView == null) {
            holder = new TypeHolder();
            convertView = LayoutInflater.from(this.activity).inflate(
                    R.layout.item_good_at_motion, null);
            holder.image = (ImageView) convertView.findViewById(R.id.iv_good_at_mation_select);
            holder.name = (TextView) convertView.findViewById(R.id.tv_good_at_mation_select);
            convertView.setTag(holder);
        } else {
            holder = (TypeHolder) convertView.getTag();
        }

        FavoriteEntity type = types.get(position);

        // The icon is loaded only for a non-empty URL. Otherwise the default icon is
        // shown.
        if (ValidateUtils.areAllNotEmpty(type.getIconUrl())) {
            ImageLoader.getInstance().displayImage(type.getIconUrl(),
                    holder.image, displayOptions);

        } else {
            // Cancelling the pending load stops an earlier row's image from arriving later and
            // replacing the default icon on this recycled view.
            ImageLoader.getInstance().cancelDisplayTask(holder.image);
            holder.image.setImageResource(R.drawable.default_recommended_type);
        }

        // An empty name clears the label text.
        if (ValidateUtils.areAllNotEmpty(type.getName())) {
            holder.name.setText(type.getName());
        } else {
            holder.name.setText("");
        }

        return convertView;
    }

    private class TypeHolder {
        private ImageView image;
        private TextView name;
    }

}
