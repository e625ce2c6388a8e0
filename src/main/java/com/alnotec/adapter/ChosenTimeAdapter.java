/*
 * Lists the class times chosen for one day, one row for each string in times, and shows each time
 * after a day label with a delete button beside it. The constructor maps index 1 to 4 to a label
 * and keeps index as dayIndex. getView passes the row position and dayIndex to
 * CourseTableActivity.DeleteTimeClickListener, so the activity decides what a delete tap does.
 */
package com.alnotec.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alnotec.R;
import com.alnotec.view.datingfitness.CourseTableActivity;

import java.util.ArrayList;

/**
 * 选择上课时间adapter
 */
public class ChosenTimeAdapter extends BaseAdapter {

    private String dayLabel;                // "今天", "明天", "后天", "大后天"
    private int dayIndex;                   // 1,2,3,4
    private Activity activity;
    private ArrayList<String> times;
    
    public ChosenTimeAdapter(
            Activity activity,
            ArrayList<String> times,
            int index) {
        this.times = new ArrayList<String>();
        this.times = times;
        this.activity = activity;
        // The first three labels end in four spaces and the fourth has none. Any index outside 1
        // to 4 leaves dayLabel null, and the concatenation in getView then prints "null" before
        // each time.
        switch (index) {
        case 1:
            dayLabel = "今天    ";
            break;
        case 2:
            dayLabel = "明天    ";
            break;
        case 3:
            dayLabel = "后天    ";
            break;
        case 4:
            dayLabel = "大后天";
            break;
        default:
            break;
        }
        dayIndex = index;
    }
    
    @Override
    public int getCount() {
        return times.size();
    }

    /**
     * Returns the position boxed as an Integer, not the time string.
     */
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
        LayoutInflater inflater = LayoutInflater.from(activity);
        // convertView is never reused here. Each call inflates a new row and binds a new listener
        // to this position.
        View row = inflater.inflate(R.layout.item_gv_chosen_time, null);
        TextView timeTV = (TextView) row.findViewById(R.id.tv_time);
        ImageButton deleteBtn = (ImageButton) row.findViewById(R.id.ib_delete);
        
        timeTV.setText(dayLabel + times.get(position));
        deleteBtn.setOnClickListener(new CourseTableActivity.DeleteTimeClickListener(activity, position, dayIndex));
        return row;
    }
}
