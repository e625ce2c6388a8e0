package com.alnotec.view.datingfitness;

import android.view.View;
import android.widget.AdapterView;

/**
 * position indexes the four parallel place arrays filled by KeyAppointmentsHandler, so the list
 * shown must keep the order of the server's servicePlace array.
 */
class ServicePlaceClickListener implements AdapterView.OnItemClickListener {
    final KeyAppointmentsActivity this$0;

    ServicePlaceClickListener(KeyAppointmentsActivity keyAppointmentsActivity) {
        this.this$0 = keyAppointmentsActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        this.this$0.placeIndex = position;
        this.this$0.servicePlaceText.setText(this.this$0.placeNames[position]);
        this.this$0.latitude = this.this$0.placeLats[position];
        this.this$0.longitude = this.this$0.placeLons[position];
        this.this$0.address = this.this$0.placeNames[position];
        this.this$0.placeId = this.this$0.placeIds[position];
        this.this$0.placePopup.dismiss();
    }
}
