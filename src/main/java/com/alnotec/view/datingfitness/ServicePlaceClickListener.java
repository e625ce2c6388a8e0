/*
 * Applies a place picked from the list popup. The clicked position selects the same entry from the
 * four parallel place arrays built in KeyAppointmentsHandler. It updates the shown name and the
 * lat, lon, address and id that PublishAppointmentThread later sends, then closes the popup.
 */
package com.alnotec.view.datingfitness;

import android.view.View;
import android.widget.AdapterView;

class ServicePlaceClickListener implements AdapterView.OnItemClickListener {
    final KeyAppointmentsActivity activity;

    ServicePlaceClickListener(KeyAppointmentsActivity keyAppointmentsActivity) {
        this.activity = keyAppointmentsActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        this.activity.placeIndex = position;
        this.activity.servicePlaceText.setText(this.activity.placeNames[position]);
        this.activity.latitude = this.activity.placeLats[position];
        this.activity.longitude = this.activity.placeLons[position];
        this.activity.address = this.activity.placeNames[position];
        this.activity.placeId = this.activity.placeIds[position];
        this.activity.placePopup.dismiss();
    }
}
