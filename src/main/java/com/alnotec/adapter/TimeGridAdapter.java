/*
 * Fills a fixed grid of 27 cells for a time grid. A cell whose position is in
 * AppConfig.timeLabelPositions shows a time label, taken from times at the index where that
 * position appears in the list. Every other cell shows an image that reflects its flag in
 * selected. The adapter only reads selected, so whoever owns that list changes it and refreshes
 * the grid.
 */
package com.alnotec.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnotec.R;
import com.alnotec.util.AppConfig;

import java.util.ArrayList;

public class TimeGridAdapter extends BaseAdapter {
    Context context;
    private ArrayList<String> times = new ArrayList<String>();
    private ArrayList<Boolean> selected;

    public TimeGridAdapter(Activity activity, ArrayList<String> times,
                           ArrayList<Boolean> selected) {
        this.times = times;
        context = activity;
        this.selected = selected;
    }

    @Override
    public int getCount() {
        // Because the count is fixed, selected needs an entry for every non-label position below
        // 27, and times needs one for every label position.
        return 27;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("deprecation")
    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is ignored, so no view state carries
        // over between cells.
        View view = LayoutInflater.from(context).inflate(
                R.layout.item_gv_order_time, null);
        final TextView textView = (TextView) view.findViewById(R.id.tv_time);
        final ImageView imageView = (ImageView) view
                .findViewById(R.id.ib_time_period);
        if (AppConfig.timeLabelPositions.contains(position)) {
            textView.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.INVISIBLE);
            // Labels are matched by order: the n-th entry of timeLabelPositions shows
            // times.get(n). Example: if timeLabelPositions is [0, 9, 18], cell 9 shows
            // times.get(1).
            textView.setText(times.get(AppConfig.timeLabelPositions.indexOf(position)));
        } else {
            textView.setVisibility(View.INVISIBLE);
            imageView.setVisibility(View.VISIBLE);

            // Cells flagged true get the chosen background and all others get the line image.
            if (selected.get(position)) {
                imageView.setImageDrawable(context.getResources().getDrawable(
                        R.drawable.bg_choose_time));
            } else {
                imageView.setImageDrawable(context.getResources().getDrawable(
                        R.drawable.time_chosen_line));
            }
            Log.i("getViewshit", selected.get(position) + "");
        }

        return view;
    }

}
