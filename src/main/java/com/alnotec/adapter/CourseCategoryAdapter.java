/*
 * Shows course categories in a grid, each cell an image plus a name taken from a Note. The content
 * field holds the image URL and title holds the name. Cells are recycled through a holder, and
 * images load with Universal Image Loader using options built once from bg_info_default.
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
import com.alnotec.model.Note;
import com.alnotec.util.DisplayOptions;
import com.alnotec.widget.RoundImageView;

import java.util.List;

/**
 * 显示课程类别的适配器
 */
public class CourseCategoryAdapter extends BaseAdapter {
    
    private Activity activity;
    private List<Note> courses;
    /**
     * Shared by every cell's image load instead of being rebuilt on each bind.
     */
    private DisplayImageOptions defaultImage = DisplayOptions.buildDisplayOptions(R.drawable.bg_info_default);
    
    public CourseCategoryAdapter(Activity activity, List<Note> courses) {
        this.activity = activity;
        this.courses = courses;
    }

    @Override
    public int getCount() {
        return courses.size();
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
        CourseCategoryViewHolder holder = null;
        if (convertView == null) {
            holder = new CourseCategoryViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_course_category_gridview, null);
            holder.imageView = (RoundImageView) convertView.findViewById(R.id.imgView);
            holder.nameView = (TextView) convertView.findViewById(R.id.course_name);
            convertView.setTag(holder);
        } else {
            holder = (CourseCategoryViewHolder) convertView.getTag();
        }
        
        String imageUrl = courses.get(position).getContent();
        // Called on every bind, so a recycled cell's image is replaced with this row's image.
        ImageLoader.getInstance().displayImage(imageUrl, holder.imageView, defaultImage);
        holder.nameView.setText(courses.get(position).getTitle());
        return convertView;
    }
    
    /**
     * Holds the image and name views looked up once when a cell is inflated.
     */
    private class CourseCategoryViewHolder {
        private RoundImageView imageView;
        private TextView nameView;
    }
}
