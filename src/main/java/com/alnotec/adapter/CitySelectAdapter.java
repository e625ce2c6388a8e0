/*
 * Fills a list of city rows from Article objects, reusing each row view through a holder. Every
 * row shows the article's title, and its author field chooses one of two backgrounds.
 */
package com.alnotec.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alnotec.R;
import com.alnotec.model.Article;

import java.util.List;

public class CitySelectAdapter extends BaseAdapter {
    private Activity activity;
    private List<Article> cities;

    public CitySelectAdapter(Activity activity,
                                 List<Article> cities) {
	this.activity=activity;
	this.cities = cities;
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
	CityViewHolder holder = null;
	Article citys = cities.get(position);
	if (convertView == null) {
	    holder = new CityViewHolder();
	    // Inflated with a null parent, so the layout's root layout parameters are not applied
	    // against the list.
	    convertView = LayoutInflater.from(activity).inflate(R.layout.item_select_city, null);
	    holder.cityName=(TextView) convertView.findViewById(R.id.tv_select_city);
	    convertView.setTag(holder);
	} else {
	    holder = (CityViewHolder) convertView.getTag();
	}
	// Author "1" gets the bg_select_no_city background and "0" gets bg_select_city. Any other
	// value leaves whatever background the reused view already had.
	if(citys.getAuthor().equals("1"))
	{
	    convertView.setBackgroundResource(R.drawable.bg_select_no_city);
	}
	else{
	    if(citys.getAuthor().equals("0")){
		convertView.setBackgroundResource(R.drawable.bg_select_city);
	    }
	    
	}
	// The title is read from the list again rather than from citys; both refer to the same
	// element.
	holder.cityName.setText(cities.get(position).getTitle());
	
	return convertView;
    }
private class CityViewHolder{
    TextView cityName;
}}
