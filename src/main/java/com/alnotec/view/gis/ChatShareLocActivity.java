/*
 * Lets the user pick a map location to share and returns a cropped map screenshot, the coordinates
 * and an address to the caller. The stored device position and each map tap go through
 * reverseGeocode, whose asynchronous answer in onRegeocodeSearched sets addressName and labels a
 * marker. Address searches go through searchAddress and onGeocodeSearched, which only move the
 * camera. captureMapScreen needs currentPoint set before it asks for a screenshot; onMapScreenShot
 * then writes a PNG and finishes with the result. The activity forwards its lifecycle calls to the
 * MapView.
 */
package com.alnotec.view.gis;

import android.app.ProgressDialog;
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
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.help.Inputtips;
import com.alnotec.view.BaseActivity;
import com.alnotec.R;
import com.alnotec.util.AppConfig;
import com.alnotec.util.LatLngConverter;
import com.alnotec.chat.MediaFileNames;
import com.alnotec.view.my.function.ScheduleActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ChatShareLocActivity extends BaseActivity implements AMap.OnMapScreenShotListener, GeocodeSearch.OnGeocodeSearchListener {

	private Button returnButton;
	
	private Button selectPointButton;
	
	private MapView mapView;
	
	private AMap aMap;
	
	/**
	 * Gets the first reverse-geocode answer when a stored device position exists at startup.
	 */
	private Marker pointMarker;
	
	/**
	 * Added without a position; map taps move it, and every answer after the first is shown on it.
	 */
	private Marker locationMarker;
	//当前手机位置经度
	private Double longitude;
	//当前手机位置纬度
	private Double latitude;
	/**
	 * Null until the first reverse geocode is sent; while null, captureMapScreen refuses to
	 * capture.
	 */
	private LatLonPoint currentPoint;
	AutoCompleteTextView searchInput;
	
	private String addressName;//附近的地址名称
	private ProgressDialog progressDialog;
	private GeocodeSearch geocodeSearch;
	//为0时逆地理编码结果显示在当前位置标记上，否则显示在选点标记上
	private int regeocodeCount=0;
	private String imagePath="";
	@Override
	protected void setContentLayout() {
		setContentView(R.layout.activity_chat_location_share);
	}

	@Override
	protected void initViews() {
		returnButton = (Button) findViewById(R.id.bt_select_map_point_return);
		searchInput = (AutoCompleteTextView)findViewById(R.id.at_select_map_point);
		selectPointButton = (Button) findViewById(R.id.bt_select_map_point);
		mapView = (MapView) findViewById(R.id.map_select_map_point);

	}

	@Override
	protected void bindListeners() {
		returnButton.setOnClickListener(this);
		selectPointButton.setOnClickListener(this);
		searchInput.setOnItemClickListener( new SuggestItemClickListener());
		searchInput.setOnEditorActionListener(new SearchEditorActionListener());
		
		// 设置文本框联想
		searchInput.addTextChangedListener(new SearchTextWatcher());

	}

	@Override
	protected void initData() {
		progressDialog=new ProgressDialog(this);
		// mapView.onCreate runs before getMap so the map exists when markers and listeners are
		// attached.
		mapView.onCreate(savedInstanceState);
		aMap = mapView.getMap();
		//设置地图点击监听事件
		aMap.setOnMapClickListener(new MapClickListener());
		geocodeSearch = new GeocodeSearch(this);
		geocodeSearch.setOnGeocodeSearchListener(this);
		// Despite the variable names, my_location goes to pointMarker and select_map_defalt to
		// locationMarker.
		Bitmap currentLocationBit=BitmapFactory.decodeResource(getResources(), R.drawable.my_location);
		Bitmap myLocationBit=BitmapFactory.decodeResource(getResources(), R.drawable.select_map_defalt);
		locationMarker=aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.fromBitmap(myLocationBit)));
		latitude=AppConfig.latitude;
		longitude=AppConfig.longitude;
		// A zero latitude or longitude counts as no stored fix. regeocodeCount then becomes 1, so
		// the first answer goes to locationMarker, and pointMarker is added without a position.
		if(latitude!=0.00&&longitude!=0.00){
			//根据纬度、经度确定点
			LatLng currentLatLng=new LatLng(latitude, longitude);
			reverseGeocode(new LatLonPoint(latitude,longitude));
			pointMarker=aMap.addMarker(new MarkerOptions().position(currentLatLng).anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.fromBitmap(currentLocationBit)));
		}else{
			//手机定位失败
			regeocodeCount++;
			pointMarker=aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.fromBitmap(currentLocationBit)));
		}
	}

	@Override
	protected void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.bt_select_map_point_return:
			finish();
			break;
		case R.id.bt_select_map_point:
			captureMapScreen();
			break;
		default:
			break;
		}
	}

	public void captureMapScreen(){
		if(currentPoint==null){
			Toast.makeText(ChatShareLocActivity.this, "请先在地图上选择位置",
					Toast.LENGTH_SHORT).show();
			return;
		}
		/**
		 * 截图前隐藏标注点的信息窗口
		 */
		if(pointMarker.isInfoWindowShown()){
			pointMarker.hideInfoWindow();
		}
		if(locationMarker.isInfoWindowShown()){
			locationMarker.hideInfoWindow();
		}
		// The screenshot is taken asynchronously and arrives in onMapScreenShot.
		aMap.getMapScreenShot(this);
	}

	@Override
	public void onMapScreenShot(Bitmap bitmap) {
		try {
			int width=bitmap.getWidth();
			int height=bitmap.getHeight();
			//从截图中心裁剪出960*600的区域
			//参数：bitmap对象，x,y,为裁剪的开始位置，width为裁剪的宽度，height为裁剪的高度；
			Bitmap cutBitmap=Bitmap.createBitmap(bitmap, Math.max(0, (width/2)-480), Math.max(0, (height/2)-300), Math.min(960, width), Math.min(600, height));
			
			// The directory is created on demand, before a file name is generated inside it.
			File myDir=new File(AppConfig.storageDir+"/location");
			if(!myDir.exists()){
				myDir.mkdirs();
			}
			imagePath=AppConfig.storageDir+"/location/"+MediaFileNames.locationFileName();
			FileOutputStream fos = new FileOutputStream(imagePath);
			// Only the compress result decides success. Flush and close are in separate try blocks
			// so that a failed flush still leads to close.
			boolean isSuccess=cutBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			try {
				fos.flush();
				
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Coordinates are passed as strings, with result code 10. addressName is whatever the
			// last successful reverse geocode set, or null if none has succeeded.
			if (isSuccess) {
				Intent scheduleIntent = new Intent();
				scheduleIntent.setClass(ChatShareLocActivity.this, ScheduleActivity.class);
				scheduleIntent.putExtra("addressName", addressName);
				scheduleIntent.putExtra("Latitude", currentPoint.getLatitude()+"");
				scheduleIntent.putExtra("Longitude", currentPoint.getLongitude()+"");
				scheduleIntent.putExtra("imgPath", imagePath);
				setResult(10, scheduleIntent);
				finish();
				// 截取图片成功
			} else {
				Toast.makeText(ChatShareLocActivity.this, "截屏失败",
						Toast.LENGTH_SHORT).show();
			}
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}

	public void showProgress() {
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(true);
		progressDialog.setMessage("正在获取地址");
		progressDialog.show();
	}

	public void hideProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}
	//地址搜索的异步回调
	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
		// The spinner is dismissed before any branch, so every outcome clears it.
		hideProgress();
		// Code 0 means success; codes 27 and 32 get their own messages, and any other code is
		// shown in the text. Only the first match is used, and the camera moves to it at zoom 15.
		if (rCode == 0) {
			if (result != null && result.getGeocodeAddressList() != null
					&& result.getGeocodeAddressList().size() > 0) {
				GeocodeAddress address = result.getGeocodeAddressList().get(0);
				LatLonPoint latLonPoint = address.getLatLonPoint();
				// currentPoint and the markers are left alone, so the user still has to tap the
				// map to select the found place.
				aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
						LatLngConverter.toLatLng(latLonPoint), 15));
			} else {
				Toast.makeText(context, "对不起，没有搜索到相关数据！",
						Toast.LENGTH_LONG).show();
			}
		} else if (rCode == 27) {
			Toast.makeText(context, "网络异常！", Toast.LENGTH_SHORT).show();
		} else if (rCode == 32) {
			Toast.makeText(context, "key验证无效！", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(context, "未知错误，请稍后重试!错误码为"+rCode, Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * currentPoint is replaced when the request is sent, not when it answers. An answer for an
	 * earlier point is ignored once a newer point has been requested. The query
	 * uses a 200 m radius in AMap coordinates.
	 */
	public void reverseGeocode(LatLonPoint point){
		showProgress();
		RegeocodeQuery mRegeocodeQuery = new RegeocodeQuery(point,
				200, GeocodeSearch.AMAP);
		geocodeSearch.getFromLocationAsyn(mRegeocodeQuery);
		currentPoint=point;
	};
	//回调异步获得所在地址的方法
	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		// A stale answer returns before hideProgress, so the spinner stays up for the newer
		// request. A null result, or one without its query, skips this check and falls through to
		// the error handling.
		if (result != null && result.getRegeocodeQuery() != null
				&& !result.getRegeocodeQuery().getPoint().equals(currentPoint)) {
			return;
		}
		hideProgress();
		if (rCode == 0) {
			if (result != null && result.getRegeocodeAddress() != null
					&& result.getRegeocodeAddress().getFormatAddress() != null) {
				addressName = result.getRegeocodeAddress()
						.getFormatAddress();
				if(currentPoint!=null){
					aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(LatLngConverter.toLatLng(currentPoint), 15));
					// Count 0 routes this answer to pointMarker and then increments the count, so
					// all later answers land on locationMarker.
					if(regeocodeCount==0){
						pointMarker.setTitle(addressName);
						pointMarker.setPosition(LatLngConverter.toLatLng(currentPoint));
						pointMarker.showInfoWindow();
						regeocodeCount++;
					}else{
						locationMarker.setTitle(addressName);
						locationMarker.setPosition(LatLngConverter.toLatLng(currentPoint));
						locationMarker.showInfoWindow();
					}
				}
			} else {
				Toast.makeText(context,
						"对不起，没有搜索到相关数据！", Toast.LENGTH_SHORT).show();
			}
		} else if (rCode == 27) {
			Toast.makeText(context, "网络异常！", Toast.LENGTH_SHORT).show();
		} else if (rCode == 32) {
			Toast.makeText(context, "key验证无效！", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(context, "未知错误，请稍后重试!错误码为"+rCode, Toast.LENGTH_SHORT).show();
		}
		
	}

	/**
	 * 输入提示
	 *
	 */
	class SearchTextWatcher implements TextWatcher{
		final ChatShareLocActivity outer = ChatShareLocActivity.this;

		@Override
		public void afterTextChanged(Editable s) {
			
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			String addressName=s.toString().trim();	 
			// Each text change starts a new tips request on the trimmed text, with results
			// delivered to a ChatTipsListener built around this watcher.
			Inputtips inputTips = new Inputtips(ChatShareLocActivity.this, new ChatTipsListener(this));
		 	try {
		 	  inputTips.requestInputtips(addressName, null);
		    } catch (AMapException e) {
		    	e.printStackTrace();
		    }
			
		}
		
	}
	
	/**
	 * 搜索地址
	 *
	 */
	class SearchEditorActionListener implements TextView.OnEditorActionListener{

		@Override
		public boolean onEditorAction(TextView v, int actionId,
				KeyEvent event) {
			String addressName = v.getText().toString();
			searchAddress(addressName);
			// Returning false leaves the editor's default handling of the action in place.
			return false;
		}
		
	}
	public void searchAddress(String addressName){
		showProgress();
		GeocodeQuery mQuery = new GeocodeQuery(addressName, "010");
		// The answer arrives in onGeocodeSearched, which hides the spinner shown here.
		geocodeSearch.getFromLocationNameAsyn(mQuery);
	}
	class MapClickListener implements AMap.OnMapClickListener{

		@Override
		public void onMapClick(LatLng latLng) {
			aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
			// The marker moves at once, but its title only changes when the reverse geocode
			// answers. The answer for this tap always goes to locationMarker.
			locationMarker.setPosition(latLng);
			regeocodeCount=1;
			LatLonPoint point=new LatLonPoint(latLng.latitude,latLng.longitude);
			reverseGeocode(point);
		}
		
	}
	
	
	/**
	 * 提示条目点击事件
	 *
	 */
	class SuggestItemClickListener implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Hides the keyboard, then geocodes the field's text, which AutoCompleteTextView has
			// replaced with the chosen suggestion.
			InputMethodManager imm  =  (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			searchAddress(searchInput.getText().toString());
		}
		
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The map state is saved into the same bundle the activity saves.
		mapView.onSaveInstanceState(outState);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The map's lifecycle follows the activity, so the map is destroyed with it.
		mapView.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

}
