/*
 * Lists fitness venues from Address records, each row showing a cover image, three text fields, a
 * strip of round photo thumbnails and two click targets. Row and thumbnail sizes are worked out
 * from the screen width on every bind. Tapping the distance text opens the map screen with one
 * comma-joined venue string. Tapping the cover image opens the venue detail screen with an id, the
 * adapter's type, a date, and a start and end time split from one field. Every image loads through
 * the ImageLoader passed in, with the same placeholder options.
 */
package com.alnotec.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.alnotec.R;
import com.alnotec.model.Address;
import com.alnotec.util.DisplayOptions;
import com.alnotec.util.ScreenUtil;
import com.alnotec.view.fitnessbusiness.VenueInfoActivity;
import com.alnotec.view.gis.GaoDeMapActivity;
import com.alnotec.widget.RoundImageView;

import java.util.List;

/**
 * 健身场馆列表Adapter
 */
@SuppressLint("InflateParams")
public class FitnessVenueAdapter extends BaseAdapter {
    private List<Address> venues;
    private String type;
    private Activity activity;
    ImageLoaderConfiguration imageLoadListener = null;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions = DisplayOptions
            .buildDisplayOptions(R.drawable.venue_loding);
    private int thumbWidth;
    private int thumbHeight;

    public FitnessVenueAdapter(Activity activity, List<Address> venues,
                               String type, ImageLoader imageLoader) {
        this.activity = activity;
        this.venues = venues;
        this.type = type;
        this.imageLoader = imageLoader;
    }

    @Override
    public int getCount() {
        return venues.size();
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
        VenueHolder holder;
        if (convertView == null) {
            holder = new VenueHolder();
            convertView = LayoutInflater.from(this.activity).inflate(
                    R.layout.item_fitness, null);
            holder.image = (ImageView) convertView.findViewById(R.id.img_Venue);
            holder.name = (TextView) convertView
                    .findViewById(R.id.tv_venue_name);
            holder.distance = (TextView) convertView
                    .findViewById(R.id.tv_distance);

            holder.district = (TextView) convertView
                    .findViewById(R.id.tv_district);
            holder.fitnessContainer = (RelativeLayout) convertView
                    .findViewById(R.id.re_fitness);

            convertView.setTag(holder);
        } else {
            holder = (VenueHolder) convertView.getTag();
        }

        DisplayMetrics metrics = ScreenUtil.getDisplayMetrics(activity);

        // Thumbnails are one sixteenth of the screen width, using integer division, e.g. 1080 px
        // gives 67 px squares.
        thumbWidth = metrics.widthPixels / 16;
        thumbHeight = metrics.widthPixels / 16;

        Address venue = venues.get(position);

        // The Address fields carry venue data: the country field is loaded as the cover image URL,
        // district fills the name, street the distance text and note the district label.
        imageLoader.displayImage(venue.getCountry(), holder.image, displayOptions);
        holder.name.setText(venue.getDistrict());
        holder.distance.setText(venue.street);
        holder.district.setText(venue.getNote());

        // Clearing the container first stops thumbnails left in a recycled row from piling up with
        // this row's thumbnails.
        if (holder.fitnessContainer != null) {
            holder.fitnessContainer.removeAllViews();
        }

        if (venue.getPhotos() != null) {

            for (int index = 0; index < venue.getPhotos().length; index++) {
                // Each thumbnail is added before its params are read. addView without params gives
                // it the RelativeLayout's default params, which the cast below depends on.
                RoundImageView i = new RoundImageView(activity);
                if (i != null) {
                    holder.fitnessContainer.addView(i);
                }

                RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) i
                        .getLayoutParams();
                layout.height = thumbWidth;
                layout.width = thumbHeight;
                // Thumbnails sit in one line, placed by left margin and stepping one and a half
                // widths: with 67 px thumbs the step is 67 + 33 = 100 px, so index 2 starts at 200
                // px.
                layout.leftMargin = (thumbWidth + thumbWidth / 2) * index;

                i.setLayoutParams(layout);

                imageLoader.displayImage(venue.getPhotos()[index], i,
                        displayOptions);
            }
        }

        // Both listeners are created again on each bind, so a recycled row always acts on the
        // venue it now shows.
        holder.distance.setOnClickListener(new MapClickListener(venue.getDistrict(),
                venue.getPostalCode(), venue.getLatitude(), venue.getLongitude()));

        holder.image.setOnClickListener(new VenueClickListener(venue.getCity(), venue
                .getTitle(), venue.getSummary()));

        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);

        // Row height is the screen width divided by 2.13, e.g. 1080 / 2.13 = 507.04, truncated to
        // 507 px.
        layoutParams.height = (int) (metrics.widthPixels / 2.13);

        convertView.setLayoutParams(layoutParams);
        return convertView;
    }

    private class VenueHolder {
        private ImageView image;
        private TextView name;
        private TextView distance;
        private TextView district;
        private RelativeLayout fitnessContainer;
    }

    /**
     * Receives the venue's city, title and summary as its id, time range and date.
     */
    class VenueClickListener implements View.OnClickListener {
        public String venueId;
        public String timeRange;
        public String date;

        public VenueClickListener(String venueId, String timeRange, String date) {
            this.venueId = venueId;
            this.timeRange = timeRange;
            this.date = date;
        }

        @Override
        public void onClick(View v) {
            // The time range must contain a dash: "09:00-18:00" gives start "09:00" and end
            // "18:00". Without a dash, time[1] throws ArrayIndexOutOfBoundsException.
            String time[] = timeRange.split("-");
            Intent intent = new Intent(activity, VenueInfoActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("id", this.venueId);
            bundle.putString("type", type);
            bundle.putString("date", this.date);
            bundle.putString("startTime", time[0]);
            bundle.putString("endTime", time[1]);
            intent.putExtras(bundle);
            activity.startActivity(intent);
        }
    }

    class MapClickListener implements View.OnClickListener {

        String venueName;
        String address;
        Double longitude;
        Double latitude;

        public MapClickListener(String venueName, String address, Double longitude, Double latitude) {
            this.venueName = venueName;
            this.address = address;
            this.longitude = longitude;
            this.latitude = latitude;
        }

        @Override
        public void onClick(View v) {

            Intent intent = new Intent(activity,GaoDeMapActivity.class);

            Bundle bundle = new Bundle();
            // The fields are joined with commas in the order name, address, longitude, latitude,
            // and a null Double appears as the text "null".
            bundle.putSerializable("Information", venueName + "," + address + "," + longitude + "," + latitude);
            intent.putExtras(bundle);
            activity.startActivity(intent);

        }
    }

}
