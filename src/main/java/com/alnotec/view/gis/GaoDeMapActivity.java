/*
 * Shows a venue described by the comma-separated "Information" extra, together with the stored
 * device position, and offers to open an installed map app. onCreate binds the views and calls
 * initMap, which makes this activity the map's location source, registers a broadcast receiver and
 * calls loadShopInfo to place markers and the camera. Location updates requested in activate pass
 * through onLocationChanged to the map and the own-position marker until deactivate releases the
 * manager. Clicking the venue marker toggles a custom info window from getInfoWindow; that
 * window's button and the route button hand off to other classes.
 */
package com.alnotec.view.gis;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.LocationProviderProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.alnotec.R;
import com.alnotec.util.AppConfig;
import com.alnotec.util.FastClickGuard;
import com.alnotec.util.PackageChecker;

import java.util.ArrayList;
import java.util.List;

public class GaoDeMapActivity extends Activity implements View.OnClickListener,
        AMapLocationListener,AMap.InfoWindowAdapter,AMap.OnInfoWindowClickListener,
        AMap.OnMarkerClickListener,LocationSource {

    private MapView mapView;
    
    AMap aMap;

    private TextView addressView;

    private ImageButton backButton;

    private Button routeButton;

    private ImageButton resetButton;
    
    /**
     * Built with this activity, registered in registerMapReceiver and unregistered in onDestroy.
     */
    public BroadcastReceiver receiver =new CoordinateReceiver(this);

    private LocationManagerProxy locationManager;

    private LocationSource.OnLocationChangedListener locationListener;
    
    /**
     * Boxed values copied from AppConfig in loadShopInfo; activate reads them to centre the
     * camera.
     */
    Double currentLongitude;
   
    Double currentLatitude;
    
    /**
     * The parsed venue coordinates, matched against a clicked marker's position in onMarkerClick.
     */
    double targetLatitude;

    double targetLongitude;
    
    private Marker myLocationMarker;
    
    TextView shopNameView;
    
    /**
     * The first field of the extra; "0" means no name is shown.
     */
    private String shopNameFlag;
    
    /**
     * Holds the second field, the same text shown in addressView.
     */
    private String shopName;

    private void setClickListeners() {
        backButton.setOnClickListener(this);
        routeButton.setOnClickListener(this);
        resetButton.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //隐藏标题栏  
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_fitness_map);
        mapView = (MapView) findViewById(R.id.map);
        shopNameView=(TextView)findViewById(R.id.tv_shop_name);
        addressView = (TextView) findViewById(R.id.tv_address);
        backButton = (ImageButton) findViewById(R.id.bt_fitness_return);
        routeButton = (Button) findViewById(R.id.bt_view_line);
        resetButton = (ImageButton) findViewById(R.id.bt_fitness_reset);

        // 必须调用MapView的onCreate
        mapView.onCreate(savedInstanceState);

        setClickListeners();
        initMap();
    }

    @Override
    public void onClick(View view) {
        // A tap is ignored when FastClickGuard.isFastClick returns true.
        if (!FastClickGuard.isFastClick()) {
            switch (view.getId()) {
                case R.id.bt_fitness_return:
                    finish();
                    break;
                case R.id.bt_fitness_reset:
                    // Re-reads both positions, adds their markers again and recentres on the
                    // venue.
                    loadShopInfo();
                    break;
                case R.id.bt_view_line:
                    showMapAppChooser();
                    break;
            }
        }
    }

    private void initMap() {
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        UiSettings myUiSettings = aMap.getUiSettings();
        myUiSettings.setZoomControlsEnabled(false);//禁止显示按钮
        myUiSettings.setMyLocationButtonEnabled(true);//设置默认定位按钮是否显示
        
        // The location source is set before location is enabled, so the map calls activate on this
        // activity.
        aMap.setLocationSource(this);// 设置定位监听
        aMap.setMyLocationEnabled(true);// 是否可触发定位并显示定位层
        aMap.setMyLocationType(2);
        // The receiver is registered here, and onDestroy unregisters it.
        registerMapReceiver();
        loadShopInfo();
    	aMap.setOnMarkerClickListener(this);
    	aMap.setInfoWindowAdapter(this);
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    //设置infoWindow上的点击事件
    @Override
    public View getInfoWindow(Marker marker) {
        // Inflates a new view on each call and shows the snippet set in onMarkerClick, or "no
        // snippet" when it is empty.
        View infoWindow = getLayoutInflater().inflate(
                R.layout.info_window_gaode, null);
        TextView shopName = ((TextView) infoWindow.findViewById(R.id.marker_snippet));
        String title = marker.getSnippet();
        if (TextUtils.isEmpty(title)) {
            title = "no snippet";
        }
        shopName.setText(title);
        TextView mapRequest = ((TextView) infoWindow.findViewById(R.id.marker_goto));
        mapRequest.setOnClickListener(new MapButtonListener(this));
        return infoWindow;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        unregisterReceiver(receiver);
    }

    /**
     * 显示地图应用对话框
     */
    final void showMapAppChooser() {
        // Checks two package names, in a fixed order; with neither installed it shows a toast and
        // opens no dialog.
        List<String> appList = new ArrayList<String>();
        if (PackageChecker.isPackageInstalled(this, "com.baidu.BaiduMap")) {
        	appList.add("百度");
        }
        if (PackageChecker.isPackageInstalled(this, "com.autonavi.minimap")) {
       	 	appList.add("高德");
        }
        if(appList.size() == 0){
            Toast.makeText(this, "请安装常用地图APP", Toast.LENGTH_SHORT).show();
            return;
        }
        String[] mapApps = new String[appList.size()];
        for (int i = 0; i < appList.size(); i++) {
            mapApps[i] = appList.get(i);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("选择本地地图APP");
        // MapAppChooser gets the same array so that it can turn the clicked index back into an app
        // label.
        builder.setItems(mapApps, new MapAppChooser(this, mapApps));
        builder.show();
    }

    private void registerMapReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(AppConfig.mapReceiverAction);
        registerReceiver(receiver, intentFilter);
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

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onLocationChanged(Location location) {
        Log.i("nimabi", "onLocationChanged");
        // Forwards the fix to the map's location layer, moves myLocationMarker if loadShopInfo
        // created it, and rotates the location dot to the camera bearing.
        if (locationListener != null && location != null) {
            locationListener.onLocationChanged(location);
            if (myLocationMarker != null) {
                myLocationMarker.setPosition(new LatLng(location.getLatitude(), location.getLongitude()));
            }
            float angle = aMap.getCameraPosition().bearing;
            aMap.setMyLocationRotateAngle(angle);// 设置小蓝点的旋转角度
        }
    }
	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {
		 Log.i("nimabi", "activate");
		 locationListener = listener; 
	            // Only the first activate creates the manager and asks for network fixes every
	            // 2000 ms or 10 m; later calls reuse it.
	            if (locationManager == null) { 
	                locationManager = LocationManagerProxy.getInstance(this); 
	                locationManager.requestLocationData(LocationProviderProxy.AMapNetwork, 2000, 10, this);
	            }
	    		LatLng laLatLng=new LatLng(currentLatitude, currentLongitude);
	            aMap.moveCamera(CameraUpdateFactory.changeLatLng(laLatLng));
	}
	@Override
	public void deactivate() {
		Log.i("nimabi", "deactivate");
		   locationListener = null; 
           // Stops updates and destroys the manager, then clears it so the next activate builds a
           // new one.
           if (locationManager != null) {
               locationManager.removeUpdates(this);
               locationManager.destroy();
           } 
           locationManager = null;
		
	}
	@Override
	public View getInfoContents(Marker marker) {
		// Returning null here is harmless because getInfoWindow already supplies the whole window.
		return null;
	}
	/**
	 * 加载场馆信息
	 */
	private void loadShopInfo(){
		Log.i("dingwei", "dingwei");
        currentLatitude=AppConfig.latitude;
        currentLongitude=AppConfig.longitude;
        // A zero coordinate counts as no stored fix, so no own-position marker is added.
        if(currentLatitude!=0.00&&currentLongitude!=0.00){
            //根据纬度、经度确定点
            LatLng currentLatLng=new LatLng(currentLatitude, currentLongitude);
            myLocationMarker=aMap.addMarker(new MarkerOptions().position(currentLatLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.my_location)));
        }
        Intent intent = getIntent();
        String shopInfo = (String) intent.getSerializableExtra("Information");
        // Expected as flag,address,latitude,longitude. For "0,addr,12.5,45.25" the name view is
        // hidden, addr is shown, and the venue marker goes to 12.5, 45.25.
        String[] shopInfoArray=shopInfo.split(",");
        shopNameFlag=shopInfoArray[0];
        if(shopNameFlag.equals("0")){
        	shopNameView.setVisibility(View.GONE);
        }else{
        	shopNameView.setText(shopNameFlag);
        }
        shopName=shopInfoArray[1];
        addressView.setText(shopInfoArray[1]);
        targetLatitude = Double.parseDouble(shopInfoArray[2]);
        targetLongitude = Double.parseDouble(shopInfoArray[3]);
        if(targetLatitude!=0.00&&targetLongitude!=0.00){
        	LatLng shopLatLng=new LatLng(targetLatitude,targetLongitude);
        	// Zoom is set first and then the centre. The venue marker is added only when both
        	// coordinates are non-zero.
        	aMap.moveCamera( CameraUpdateFactory.zoomTo(15.3f));
        	aMap.moveCamera(CameraUpdateFactory.changeLatLng(shopLatLng));
        	aMap.addMarker(new MarkerOptions().position(shopLatLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.vebue_location)));
        }
	}
	@Override
	public void onInfoWindowClick(Marker marker) {
		Log.i("marker", "onInfoWindowClick");
	}
	@Override
	public boolean onMarkerClick(Marker marker) {
		Log.i("123456789", "" + marker.getPosition());
		// Only a marker whose position exactly equals the parsed venue coordinates reacts. Its
		// snippet is the address when the flag is "0", and the flag otherwise.
		if(marker.getPosition().latitude==targetLatitude&&marker.getPosition().longitude==targetLongitude){
			marker.setTitle("");
        	if(shopNameFlag.equals("0")){
        		marker.setSnippet(shopName);
        	}else{
        		marker.setSnippet(shopNameFlag);
        	}
        	if(!marker.isInfoWindowShown()){  
        		marker.showInfoWindow();  
        	} else{  
        		marker.hideInfoWindow();  
        	} 
		}
		// Returning true consumes the click, so the map skips its default marker handling and this
		// method alone toggles the window.
		return true;
	}
	@Override
	public void onLocationChanged(AMapLocation location) {
		
	}
}
