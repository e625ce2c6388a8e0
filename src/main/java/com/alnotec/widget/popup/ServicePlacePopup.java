/*
 * Shows a list of service places in a popup. ServicePlaceAdapter receives the places array and
 * selectedIndex, row clicks go straight to the caller's listener, and ServicePlaceTouchListener
 * dismisses the popup when a touch is released above pop_layout.
 */
package com.alnotec.widget.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alnotec.R;
import com.alnotec.adapter.ServicePlaceAdapter;

public class ServicePlacePopup extends PopupWindow {
    View contentView;
    private ListView listView;

    public ServicePlacePopup(Activity context, String[] places, AdapterView.OnItemClickListener menuItemOnClickListener, int selectedIndex) {
        super(context);
        LayoutInflater inflater = (LayoutInflater)context.getSystemService("layout_inflater");
        this.contentView = inflater.inflate(R.layout.popupmenu_service_place, null);
        this.listView = (ListView)this.contentView.findViewById(R.id.lv_service_place);
        this.listView.setAdapter(new ServicePlaceAdapter(context, places, selectedIndex));
        // Picking a row does not dismiss the popup here; the caller's listener has to do that.
        this.listView.setOnItemClickListener(menuItemOnClickListener);
        this.setContentView(this.contentView);
        this.setWidth(-2);
        this.setHeight(-2);
        this.setFocusable(true);
        // Unlike the menu popups, this one uses a fixed colour value rather than a transparent
        // background.
        ColorDrawable background = new ColorDrawable(-1342177280);
        this.setBackgroundDrawable(background);
        this.contentView.setOnTouchListener(new ServicePlaceTouchListener(this));
    }
}
