/*
 * Fills a list of courses from an ArrayList of Course, one row per entry, and reuses row views
 * through a ViewHolder kept in each view's tag. Each bind sets the row's text, loads the photo
 * with Universal Image Loader, sizes the photo from the screen width and turns the score into
 * stars. It also attaches new click listeners that hold that course's values. Tapping the row
 * opens CourseInfoActivity with the course and timetable ids. Tapping the distance opens
 * GaoDeMapActivity with the venue, duration and coordinates packed into one string.
 */
package com.alnotec.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alnotec.R;
import com.alnotec.model.Course;
import com.alnotec.util.DisplayOptions;
import com.alnotec.util.FastClickGuard;
import com.alnotec.util.ScreenUtil;
import com.alnotec.view.fitnessbusiness.CourseInfoActivity;
import com.alnotec.view.gis.GaoDeMapActivity;

import java.util.ArrayList;

//课程列表
public class CoursesAdapter extends BaseAdapter {

    private Activity activity;
    private ArrayList<Course> courses;
    /**
     * Built once per adapter with the course placeholder drawable and passed to every photo load.
     */
    private DisplayImageOptions imageOptions = DisplayOptions.buildDisplayOptions(R.drawable.default_courses_loging);

    public CoursesAdapter(Activity activity, ArrayList<Course> courses) {
        this.activity = activity;
        this.courses = courses;
    }

    @Override
    public int getCount() {
        // The constructor keeps a reference to the caller's list, so the row count follows that
        // list after notifyDataSetChanged.
        return courses.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the Course, so code that wants the data must index the
        // list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are inflated and their children looked up only when no recycled view is offered.
        // Otherwise the holder stored in the tag is reused, so every field below must be set on
        // each bind to overwrite the previous row's values.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_courses, null);
            holder.container = (RelativeLayout) convertView
                    .findViewById(R.id.linear_courses);
            holder.photo = (ImageView) convertView.findViewById(R.id.iv_courses_photo);
            holder.courseName = (TextView) convertView.findViewById(R.id.tv_courses_list_courses_name);
            holder.distance = (TextView) convertView.findViewById(R.id.tv_courses_distince);
            holder.venueName = (TextView) convertView.findViewById(R.id.tv_courese_name);
            holder.duration = (TextView) convertView.findViewById(R.id.tv_courses_whenlong);
            holder.ratingBar = (RatingBar) convertView.findViewById(R.id.rb_evaluation);
            holder.time = (TextView) convertView.findViewById(R.id.tv_courses_time);
            holder.ratingValue = (TextView) convertView.findViewById(R.id.tv_rating_value);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Course course = courses.get(position);
        holder.courseName.setText(course.getCourseName());
        holder.distance.setText(course.getDistance());
        Drawable drawable = activity.getResources().getDrawable(R.drawable.location_courses);
        // setCompoundDrawables draws with the drawable's own bounds, so the bounds are set to its
        // minimum size first; without them the location icon would not appear.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        holder.distance.setCompoundDrawables(drawable, null, null, null);
        holder.venueName.setText(course.getVenueName());
        holder.duration.setText(course.getDuration());
        holder.time.setText(course.getTime());
        ImageLoader.getInstance().displayImage(course.getPhotoUrl(), holder.photo, imageOptions);
        DisplayMetrics metrics = ScreenUtil.getDisplayMetrics(activity);
        ViewGroup.LayoutParams params = holder.photo.getLayoutParams();
        // The photo box is 40% of the screen width wide and 27% of it tall: on a 1080-pixel-wide
        // screen that is 432 by 291 pixels, because the cast drops the fraction of 291.6.
        params.width = (int) (metrics.widthPixels * 0.40);
        params.height = (int) (metrics.widthPixels * 0.27);
        holder.photo.setLayoutParams(params);
        holder.ratingValue.setText("评分 " + course.getScore());
        // The score string is parsed and halved for the star bar, so "8.0" shows 4 stars.
        // Float.parseFloat throws on a null or non-numeric score.
        holder.ratingBar.setRating((float) (Float.parseFloat(course.getScore()) * 0.5));
        // New listeners are made on each bind, so a recycled row always opens the course it now
        // shows.
        holder.container.setOnClickListener(new CourseClickListener(course.getCourseId(), course.getTableTimeId()));
        holder.distance.setOnClickListener(new MapClickListener(course.getVenueName(), course.getDuration(), course.getLatitude(), course.getLongitude()));
        return convertView;
    }

    /**
     * Caches one row's child views so that findViewById runs only once per inflated view.
     */
    private class ViewHolder {
        public RelativeLayout  container;
        public ImageView photo;
        public TextView duration;
        public TextView distance;
        public TextView venueName;
        public TextView courseName;
        public TextView time;
        public RatingBar ratingBar;
        public TextView ratingValue;
    }

    // 到达地点,点击图标之后,跳转到高德地图
    public class MapClickListener implements View.OnClickListener {

        public String courseName;
        public String timeLength;
        public String latitude;
        public String longitude;

        /**
         * From getView, the first argument receives the venue name and the second receives the
         * duration.
         */
        public MapClickListener(String courseName, String timeLength, String latitude, String longitude) {
            this.courseName = courseName;
            this.timeLength = timeLength;
            this.latitude = latitude;
            this.longitude = longitude;
        }

        @Override
        public void onClick(View view) {
            Intent intent = new Intent(activity, GaoDeMapActivity.class);
            Bundle bundle = new Bundle();
            // Joins the four values with commas in the order name, duration, latitude, longitude
            // under the key "Information". The receiving screen must read them in that order.
            bundle.putSerializable("Information", courseName + "," + timeLength + "," + latitude + "," + longitude);
            intent.putExtras(bundle);
            activity.startActivity(intent);
        }
    }

    // 进入课程详细点击事件
    public class CourseClickListener implements View.OnClickListener  {

        public String courseId;
        public String tableTimeId;

        public CourseClickListener(String courseId, String tableTimeId) {
            this.courseId = courseId;
            this.tableTimeId = tableTimeId;
        }

        @Override
        public void onClick(View view) {
            // The detail screen opens only when FastClickGuard.isFastClick() returns false, so
            // taps it reports as too quick are dropped.
            if (!FastClickGuard.isFastClick()) {
                Intent intent = new Intent(activity, CourseInfoActivity.class);
                // The keys "id" and "tabletimeid" carry the course id and the timetable id to
                // CourseInfoActivity.
                intent.putExtra("id", courseId);
                intent.putExtra("tabletimeid", tableTimeId);
                activity.startActivity(intent);
            }
        }
    }
}
