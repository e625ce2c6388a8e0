/*
 * Lets the user pick a place on a map and returns it to the calling screen. A map tap starts a
 * reverse geocode, and its reply sets the address and moves the selected marker. Typing requests
 * input tips, while picking a tip or pressing the editor action forward-geocodes the text and
 * moves only the default marker. Confirming returns addressName, Latitude and Longitude as strings
 * with result code 75 or 17, depending on the caller's extras. The geocoder, dialog and markers
 * are created in initData, so no lookup can run before it.
 */
package com.alnotec.view.gis;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.help.Inputtips;
import com.alnotec.view.BaseActivity;
import com.alnotec.R;
import com.alnotec.util.LatLngConverter;
import com.alnotec.util.ValidateUtils;
import com.alnotec.view.datingfitness.KeyAppointmentsActivity;
import com.alnotec.view.my.function.ScheduleActivity;
import com.alnotec.view.socialbusiness.createactivity.CreateActivityActivity;

public class SelectMapPointActivity extends BaseActivity implements
		GeocodeSearch.OnGeocodeSearchListener {
	private Button returnButton;
	private MapView mapView;
	private AMap aMap;
	private GeocodeSearch geocodeSearch;
	private ProgressDialog progressDialog;
	/**
	 * selectedPoint is set when a tap starts a lookup, and selectedAddress is cleared at the same
	 * moment and refilled by the reply. Both are therefore set only after a reverse geocode for
	 * the latest tap succeeds.
	 */
	private LatLonPoint selectedPoint;
	private String selectedAddress;
	/**
	 * defaultMarker follows forward-geocode results and selectedMarker follows the tapped point.
	 * Both are added in initData with no position set.
	 */
	private Marker defaultMarker;
	private Marker selectedMarker;

	private Button confirmButton;
	/**
	 * Package-private because SearchTipsListener reaches it through the watcher's outer field to
	 * set suggestions.
	 */
	AutoCompleteTextView addressInput;

	@Override
	protected void onViewClick(View v) {
		
		switch (v.getId()) {
		case R.id.bt_select_map_point_return:
			finish();
			break;
		case R.id.bt_select_map_point:
			// Confirmation is blocked when the address is empty or no point has been set.
			if(!ValidateUtils.areAllNotEmpty(selectedAddress) || selectedPoint==null){
				Toast.makeText(context, "您没有选择位置！", Toast.LENGTH_LONG).show();
				break;
			}
			// Every branch returns the same three extras. They differ only in the class named on
			// the intent and in the result code: 75 for the first two cases and 17 otherwise.
			if ("shit".equals(getIntent().getStringExtra("isFrom"))) {
				Intent intent = new Intent();
				intent.setClass(SelectMapPointActivity.this, CreateActivityActivity.class);
				intent.putExtra("addressName", selectedAddress);
				// The coordinate is turned into a string by appending an empty string, for example
				// 39.9 becomes "39.9". The caller must therefore read it with getStringExtra.
				intent.putExtra("Latitude", selectedPoint.getLatitude() + "");
				intent.putExtra("Longitude", selectedPoint.getLongitude() + "");
				SelectMapPointActivity.this.setResult(75, intent);
				SelectMapPointActivity.this.finish();
			} else if (getIntent().getBooleanExtra("isFromKeyAppoitment", false)) {
				Intent intent = new Intent();
				intent.setClass(SelectMapPointActivity.this, KeyAppointmentsActivity.class);
				intent.putExtra("addressName", selectedAddress);
				intent.putExtra("Latitude", selectedPoint.getLatitude() + "");
				intent.putExtra("Longitude", selectedPoint.getLongitude() + "");
				SelectMapPointActivity.this.setResult(75, intent);
				SelectMapPointActivity.this.finish();
			} else {
				Intent intent = new Intent();
				intent.setClass(SelectMapPointActivity.this, ScheduleActivity.class);
				intent.putExtra("addressName", selectedAddress);
				intent.putExtra("Latitude", selectedPoint.getLatitude() + "");
				intent.putExtra("Longitude", selectedPoint.getLongitude() + "");
				SelectMapPointActivity.this.setResult(17, intent);
				SelectMapPointActivity.this.finish();
			}
			break;
		default:
			break;
		}
	}
	
	
	public void reverseGeocode(LatLonPoint latLonPoint) {
		showProgressDialog();
		// Asks for the address within 200 metres of the point, with the point given in Amap's
		// coordinate system.
		RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
		geocodeSearch.getFromLocationAsyn(query);
		// Setting the new point and clearing the address means a confirm made before the reply
		// arrives is refused.
		this.selectedPoint=latLonPoint;
		this.selectedAddress=null;
	}

	public void geocodeAddress(String address) {
		showProgressDialog();
		// 第一个参数表示地址，第二个参数表示查询城市，中文或者中文全拼，citycode、adcode，
		GeocodeQuery query = new GeocodeQuery(address, "010");
		geocodeSearch.getFromLocationNameAsyn(query);
	}
	
	@Override
	protected void initViews() {
		returnButton = (Button) findViewById(R.id.bt_select_map_point_return);
		addressInput = (AutoCompleteTextView) findViewById(R.id.at_select_map_point);
		confirmButton = (Button) findViewById(R.id.bt_select_map_point);
		mapView = (MapView) findViewById(R.id.map_select_map_point);
	}
	
	
	@Override
	protected void bindListeners() {
		returnButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		addressInput.setOnItemClickListener(new SearchItemClickListener());
		addressInput.setOnEditorActionListener(new SearchEditorActionListener());
		addressInput.addTextChangedListener(new SearchTextWatcher());
	}
	
	
	@Override
	protected void initData() {
		// MapView needs onCreate before getMap returns a usable map. The lifecycle overrides below
		// forward onResume, onPause, onSaveInstanceState and onDestroy the same way.
		mapView.onCreate(savedInstanceState);
		aMap = mapView.getMap();
		aMap.setOnMapClickListener(new MapClickListener());
		geocodeSearch = new GeocodeSearch(this);
		geocodeSearch.setOnGeocodeSearchListener(this);
		progressDialog = new ProgressDialog(this);
		Bitmap bitmap1 = BitmapFactory.decodeResource(getResources(), R.drawable.select_map_defalt);
		Bitmap bitmap2 = BitmapFactory.decodeResource(getResources(), R.drawable.select_map_add);
		// An anchor of 0.5, 0.5 centres each icon on its position instead of hanging it from the
		// bottom edge.
		defaultMarker = aMap
				.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.fromBitmap(bitmap1)));
		selectedMarker = aMap
				.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.fromBitmap(bitmap2)));
	}
	

	public void showProgressDialog() {
		// A single dialog is reused for every lookup. Making it cancelable lets the user close it
		// with back while a reply is still pending.
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(true);
		progressDialog.setMessage("正在获取地址");
		progressDialog.show();
	}

	public void dismissProgressDialog() {
		// progressDialog stays null until initData runs.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}
	
	@Override
	protected void setContentLayout() {
		setContentView(R.layout.activity_select_map_point);
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
		dismissProgressDialog();
		if (rCode == 0) {
			if (result != null && result.getGeocodeAddressList() != null&& result.getGeocodeAddressList().size() > 0) {
				// Only the first match is used, and the camera zooms to level 15 on it.
				LatLonPoint latLonPoint = result.getGeocodeAddressList().get(0).getLatLonPoint();
				aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(LatLngConverter.toLatLng(latLonPoint), 15));
				defaultMarker.setPosition(LatLngConverter.toLatLng(latLonPoint));
			} else {
				Toast.makeText(context, "对不起，没有搜索到相关数据！", Toast.LENGTH_LONG).show();
			}
		} else if (rCode == 27) {
			Toast.makeText(context, "网络异常！", Toast.LENGTH_SHORT).show();
		} else if (rCode == 32) {
			Toast.makeText(context, "key验证无效！", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(context, "未知错误，请稍后重试!错误码为" + rCode, Toast.LENGTH_SHORT).show();
		}
	}
	


	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		// A reply whose query point is not the current selectedPoint comes from an older tap, so
		// it is dropped and the dialog stays open. For example, if the user taps A and then B, A's
		// reply is ignored and B's reply closes the dialog. The comparison is by reference,
		// relying on the query handing back the exact object that reverseGeocode passed in.
		if (result != null && result.getRegeocodeQuery() != null
				&& result.getRegeocodeQuery().getPoint() != selectedPoint) {
			return;
		}
		dismissProgressDialog();
		if (rCode == 0) {
			if (result != null && result.getRegeocodeAddress() != null&& result.getRegeocodeAddress().getFormatAddress() != null) {
				selectedAddress = result.getRegeocodeAddress().getFormatAddress();
				// The camera, marker title and position all use the tapped point rather than a
				// point from the reply.
				if (selectedPoint != null) {
					aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(LatLngConverter.toLatLng(selectedPoint), 15));
					selectedMarker.setTitle(selectedAddress);
					selectedMarker.setPosition(LatLngConverter.toLatLng(selectedPoint));
					selectedMarker.showInfoWindow();
				}
			} else {
				Toast.makeText(context, "对不起，没有搜索到相关数据！", Toast.LENGTH_SHORT).show();
			}
		} else {
			if (rCode == 27) {
				Toast.makeText(context, "网络异常！", Toast.LENGTH_SHORT).show();
			} else if (rCode == 32) {
				Toast.makeText(context, "key验证无效！", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(context, "未知错误，请稍后重试!错误码为" + rCode, Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	class MapClickListener implements AMap.OnMapClickListener{

		@Override
		public void onMapClick(LatLng latLng) {
			// Each tap starts a new request and none is cancelled. The point is the latest tap,
			// and only the reply for that tap is used.
			final LatLonPoint point = new LatLonPoint(latLng.latitude, latLng.longitude);
			reverseGeocode(point);
		}
		
	}
	
	class SearchItemClickListener implements AdapterView.OnItemClickListener{
		

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
			// The tip picked from the list already fills the box, so the box's whole text is
			// geocoded.
			geocodeAddress(addressInput.getText().toString());
		}
		
	}
	
	class SearchEditorActionListener implements TextView.OnEditorActionListener{
		

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			geocodeAddress(v.getText().toString());
			// Returning false does not consume the action, so the view's default handling still
			// runs.
			return false;
		}
		
	}
	
	class SearchTextWatcher implements TextWatcher{
		// Gives the tips listener access to this activity
		final SelectMapPointActivity outer = SelectMapPointActivity.this;

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
		@Override
		public void onTextChanged(CharSequence s, int start, int before,int count) {
			String newText = s.toString().trim();
			// Every change, down to an empty string, sends its own request, and whichever reply
			// arrives last sets the suggestions.
			Inputtips inputTips = new Inputtips(SelectMapPointActivity.this,new SearchTipsListener(this));
			try {
				inputTips.requestInputtips(newText, null);
			} catch (AMapException e) {
				e.printStackTrace();
			}// 第一个参数表示提示关键字，第二个参数默认代表全国，也可以为城市区号
		}

		@Override
		public void afterTextChanged(Editable s) {}
	}
	
}
