/*
 * Shows a list of Article entries as city names, with one TextView per row and recycled rows
 * reused through a view holder. Each bind also writes that row's image URL into the static
 * AppConfig.cityImageUrl. The shared value therefore holds the URL of whichever row was bound most
 * recently.
 */
package com.alnotec.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alnotec.R;
import com.alnotec.model.Article;
import com.alnotec.util.AppConfig;

import java.util.List;

/**
 * 城市选择列表适配器
 */
public class CityAdapter2 extends BaseAdapter {

    private Activity activity;
    private List<Article> cities;
    private PopupWindow popup;

    public CityAdapter2(Activity activity, List<Article> cities, PopupWindow popup) {
        this.activity = activity;
        this.cities = cities;
        this.popup = popup;
    }

    @Override
    public int getCount() {
        return cities.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the Article.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CityViewHolder holder = null;
        // A null convertView means a fresh inflate, with a new holder stored as the tag. Otherwise
        // the holder already attached to the recycled row is reused.
        if (convertView == null) {
            holder = new CityViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_city, null);
            holder.nameText = (TextView) convertView.findViewById(R.id.bt_location_city);
            convertView.setTag(holder);
        } else {
            holder = (CityViewHolder) convertView.getTag();
        }
        AppConfig.cityImageUrl = cities.get(position).getImageUrl();
        holder.nameText.setText(cities.get(position).getTitle());
        return convertView;
    }

    private class CityViewHolder {
        TextView nameText;
    }
}
