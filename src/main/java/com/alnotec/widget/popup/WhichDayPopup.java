/*
 * Shows the days array as a grid of buttons in a full-width popup. RoundEdgeButtonAdapter gets the
 * days and selectedIndex, cell clicks go to the caller's listener, and WhichDayTouchListener
 * dismisses the popup when a touch is released above pop_layout.
 */
package com.alnotec.widget.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.alnotec.R;
import com.alnotec.adapter.RoundEdgeButtonAdapter;
import com.alnotec.util.ScreenUtil;
import com.alnotec.widget.MyGridView;

public class WhichDayPopup extends PopupWindow {
    View contentView;
    private MyGridView dayGrid;

    public WhichDayPopup(Activity context, String[] days, AdapterView.OnItemClickListener menuItemOnClickListener, int selectedIndex) {
        super(context);
        LayoutInflater inflater = (LayoutInflater)context.getSystemService("layout_inflater");
        this.contentView = inflater.inflate(R.layout.popupmenu_which_day, null);
        // Sets a window flag on the calling activity, which this class never clears.
        context.getWindow().setFlags(4, 4);
        this.dayGrid = (MyGridView)this.contentView.findViewById(R.id.gridview_which_day);
        this.dayGrid.setAdapter(new RoundEdgeButtonAdapter(context, days, selectedIndex));
        this.dayGrid.setOnItemClickListener(menuItemOnClickListener);
        this.setContentView(this.contentView);
        this.setWidth(-1);
        // long lists are capped at a third of the screen height
        if(days.length < 26) {
            this.setHeight(-2);
        } else {
            int height = ScreenUtil.getDisplayMetrics(context).heightPixels / 3;
            this.setHeight(height);
        }

        this.setFocusable(true);
        ColorDrawable background = new ColorDrawable(-1342177280);
        this.setBackgroundDrawable(background);
        this.contentView.setOnTouchListener(new WhichDayTouchListener(this));
    }
}
