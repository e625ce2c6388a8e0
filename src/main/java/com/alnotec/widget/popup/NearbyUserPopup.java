/*
 * Builds a wrap-content menu popup from the same layout AddFriendPopup uses and wires its
 * distance, time and nearby-user entries to one caller-supplied click listener. No entry is marked
 * as selected, and the popup installs no touch listener of its own.
 */
package com.alnotec.widget.popup;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alnotec.R;

public class NearbyUserPopup extends PopupWindow {
    private View contentView;
    private TextView distanceText;
    private TextView nearbyUserText;
    private TextView timeText;

    public NearbyUserPopup(Activity context, View.OnClickListener menuItemOnClickListener) {
        super(context);
        LayoutInflater inflater = (LayoutInflater)context.getSystemService("layout_inflater");
        this.contentView = inflater.inflate(R.layout.popupmenu_add_friend, null);
        this.distanceText = (TextView)this.contentView.findViewById(R.id.tv_add_Friend_distance);
        this.timeText = (TextView)this.contentView.findViewById(R.id.tv_add_Friend_time);
        this.nearbyUserText = (TextView)this.contentView.findViewById(R.id.tv_nearby_user);
        // The caller's listener gets clicks from all three entries and must tell them apart by
        // view id. The popup does not dismiss itself on a click.
        this.distanceText.setOnClickListener(menuItemOnClickListener);
        this.timeText.setOnClickListener(menuItemOnClickListener);
        this.nearbyUserText.setOnClickListener(menuItemOnClickListener);
        this.setContentView(this.contentView);
        this.setWidth(-2);
        this.setHeight(-2);
        this.setFocusable(true);
        ColorDrawable background = new ColorDrawable(Color.TRANSPARENT);
        this.setBackgroundDrawable(background);
    }
}
