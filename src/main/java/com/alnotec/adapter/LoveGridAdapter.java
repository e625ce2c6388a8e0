/*
 * Shows a grid of CoachItem cells, each with a round image and a name, reusing cells through a
 * LoveHolder kept in the view tag. The image URL depends on the item's public selected flag:
 * selected items load getUncheckUrl and the others load getUrl. Flipping selected and then calling
 * notifyDataSetChanged swaps the image shown in that cell.
 */
package com.alnotec.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alnotec.R;
import com.alnotec.model.CoachItem;
import com.alnotec.util.DisplayOptions;
import com.alnotec.widget.RoundImageView;

import java.util.List;

public class LoveGridAdapter extends BaseAdapter {

    private Activity activity;
    private List<CoachItem> loves;
    /**
     * bg_regist_love is the drawable given to the display options for every cell.
     */
    private DisplayImageOptions defaultHead = DisplayOptions
        .buildDisplayOptions(R.drawable.bg_regist_love);

    public LoveGridAdapter(Activity activity, List<CoachItem> loves) {
        this.activity = activity;
        this.loves = loves;
    }

    @Override
    public int getCount() {
        // The cell count always follows the list's current size.
        return loves.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the CoachItem.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LoveHolder holder = null;
        if (view == null) {
            holder = new LoveHolder();
            view = LayoutInflater.from(activity).inflate(
                R.layout.item_user_love_gridview, null);
            holder.headView = (RoundImageView) view.findViewById(R.id.iv_user_love);
            holder.courseNameView = (TextView) view.findViewById(R.id.tv_user_love_course_name);
            view.setTag(holder);
        } else {
            holder = (LoveHolder) view.getTag();
        }
        String url = loves.get(position).getUrl();
        String urlUncheck = loves.get(position).getUncheckUrl();
        // The flag is read on every bind, so a recycled cell always shows the image matching its
        // current item.
        if (loves.get(position).selected) {
            ImageLoader.getInstance().displayImage(urlUncheck, holder.headView, defaultHead);
        } else {
            ImageLoader.getInstance().displayImage(url, holder.headView, defaultHead);
        }
        // The name is set unconditionally, so recycled cells never keep the previous item's name.
        holder.courseNameView.setText(loves.get(position).getName());
        return view;
    }

    private class LoveHolder {

        private RoundImageView headView;
        private TextView courseNameView;
    }
}
