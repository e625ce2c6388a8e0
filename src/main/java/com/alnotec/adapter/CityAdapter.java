/*
 * Binds a list of Article records to the rows of a city picker, showing each title and colouring
 * its label from a parallel list of Boolean flags. Both lists are kept by reference, so the
 * selections list needs an entry for every article index, and a missing one throws when that row
 * is drawn.
 */
package com.alnotec.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alnotec.R;
import com.alnotec.model.Article;

import java.util.List;

public class CityAdapter extends BaseAdapter {
    private List<Article> cities;
    private List<Boolean> selections;
    private Activity activity;

    public CityAdapter(Activity activity, List<Article> cities, List<Boolean> selections) {
        this.activity = activity;
        this.cities = cities;
        this.selections = selections;
    }

    @Override
    public int getCount() {
        return cities.size();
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
        CityHolder holder;

        // The holder stored in the view's tag means the label lookup runs only once per inflated
        // row. The colour is set on every bind because a recycled label still holds the colour of
        // the row it showed before.
        if (convertView == null) {
            holder = new CityHolder();
            convertView = LayoutInflater.from(this.activity).inflate(R.layout.item_city, null);
            holder.name = (TextView) convertView.findViewById(R.id.bt_location_city);
            convertView.setTag(holder);
        } else {
            holder = (CityHolder) convertView.getTag();
        }

        if(selections.get(position)){
            holder.name.setTextColor(Color.parseColor("#ED6A04"));
        }else{
            holder.name.setTextColor(Color.parseColor("#5D5D5D"));
        }

        holder.name.setText(cities.get(position).getTitle());
        return convertView;
    }

    private class CityHolder {
        TextView name;
    }
}
