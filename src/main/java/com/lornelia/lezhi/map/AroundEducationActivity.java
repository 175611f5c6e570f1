/*
 * Shows a Baidu map of education venues around a point and lets the user switch among keyword
 * categories to search for them. Each finished map movement records the map centre and a radius,
 * and re-runs the current category's nearby search. Each search result replaces all map overlays,
 * and a background task adds one marker per result. Tapping a marker shows a floating label;
 * tapping the label opens a detail popup whose phone row can place a call. A repeating location
 * client keeps the latest fix for the recenter button.
 */
package com.lornelia.lezhi.map;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.utils.DistanceUtil;
import com.lornelia.lezhi.R;
import com.lornelia.lezhi.base.BaseActivity;
import com.lornelia.lezhi.data.AppGlobals;
import com.lornelia.lezhi.security.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own listener for map loading, map movement, map touches, marker taps and POI search
 * results, so all of that state lives in the fields below.
 */
public class AroundEducationActivity extends BaseActivity implements BaiduMap.OnMapLoadedCallback,
        BaiduMap.OnMapStatusChangeListener, BaiduMap.OnMapTouchListener, BaiduMap.OnMarkerClickListener,
        OnGetPoiSearchResultListener {
    Context context;
    View mapRootView,backButton;
    ImageView locationButton;

    /**
     * The map, search radius and search centre are shared with MarkerAddTask and the search
     * callbacks; center and searchRadius are only set in onMapStatusChangeFinish.
     */
    BaiduMap baiduMap;
    MapView mapView;
    LocationClient locationClient;
    /**
     * Latest location fix; it stays null until onMapLoaded copies a global fix or LocationReceiver
     * gets one, and moveToMyLocation needs it non-null.
     */
    BDLocation myLocation;
    LatLng center;
    int searchRadius;

    View markerView;
    TextView markerNameText, markerTypeText, addressText, phoneText;
    BitmapDescriptor markerIcon = null;
    InfoWindow infoWindow;
    PopupWindow detailPopup, filterPopup;
    TextView detailNameText;
    /**
     * Set when a marker's info window is shown, so a map touch can hide it once and then clear the
     * flag.
     */
    boolean infoWindowShown = false;

    BDLocationListener locationListener = new LocationReceiver();

    PoiSearch poiSearch = null;
    /**
     * Reassigned to each new search result list, which MarkerAddTask reads from its own thread.
     */
    List<PoiInfo> poiList = new ArrayList<>();

    /**
     * Indexes 0 to 3 belong to the first four bottom tabs, and indexes 4 to 6 to the three entries
     * of the filter popup opened by the fifth tab.
     */
    String[] categories = {"英语", "教育", "托管", "培训", "小学", "初中", "高中"};
    View phoneRowView;
    /**
     * Index into categories of the active search, or -1 while no category has been chosen; map
     * movements only re-search when it is at least 0.
     */
    int selectedCategory = -1;

    TextView[] filterItems = new TextView[3];
    TextView[] tabs = new TextView[5];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_around_education);
        context = this;
        mapRootView = findViewById(R.id.view_map_root);
        backButton = findViewById(R.id.view_back_around_education);
        mapView = findViewById(R.id.mapView_around_education);
        locationButton = findViewById(R.id.img_around_education_location);
        tabs[0] = findViewById(R.id.text_around_education_bottom_1);
        tabs[1] = findViewById(R.id.text_around_education_bottom_2);
        tabs[2] = findViewById(R.id.text_around_education_bottom_3);
        tabs[3] = findViewById(R.id.text_around_education_bottom_4);
        tabs[4] = findViewById(R.id.text_around_education_bottom_5);

        // initPopups must run before the listener loop below, because that loop reads filterItems,
        // which initPopups fills.
        initMap();
        initLocation();
        initPopups();

        // A single click-listener class serves the back button, the location button, the tabs and
        // the filter entries, and dispatches on the view id.
        backButton.setOnClickListener(new TabClickListener());
        locationButton.setOnClickListener(new TabClickListener());
        for (int i=0; i<5; i++) {
            tabs[i].setOnClickListener(new TabClickListener());
        }
        for (int i=0; i<3; i++) {
            filterItems[i].setOnClickListener(new TabClickListener());
        }



    }

    private void initMap() {
        // Disables zoom buttons, enables the my-location layer and registers this activity for
        // load, movement, marker and touch events, then creates the POI search that reports back
        // to onGetPoiResult.
        mapView.showZoomControls(false); //不显示缩放按钮
        baiduMap = mapView.getMap();
        baiduMap.setMyLocationEnabled(true); //地图上显示自己位置图标
        baiduMap.setOnMapLoadedCallback(this); //地图加载完成回调
        baiduMap.setOnMapStatusChangeListener(this); //地图状态改变回调
        baiduMap.setOnMarkerClickListener(this); //地图标记点击回调
        baiduMap.setOnMapTouchListener(this); //地图触摸回调
        poiSearch = PoiSearch.newInstance();
        poiSearch.setOnGetPoiSearchResultListener(this);
    }

    /**
     * Starts a location client that asks for a fix every 5000 ms in Baidu lat/long coordinates,
     * which are the coordinates the map uses, and also requests one fix at once; each fix goes to
     * LocationReceiver.
     */
    private void initLocation() {
        locationClient = new LocationClient(getApplicationContext());
        locationClient.registerLocationListener(locationListener);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//可选，设置定位模式，默认高精度
        option.setCoorType("bd09ll");//可选，设置返回经纬度坐标类型，默认gcj02
        //bd09ll：百度经纬度坐标；bd09：百度墨卡托坐标；gcj02：国测局经纬度坐标
        option.setScanSpan(5000);//可选，设置发起定位请求的间隔，int类型，单位ms
        //如果设置为0，则代表单次定位，即仅定位一次，默认为0
        //如果设置非0，需设置1000ms以上才有效
        option.setIsNeedAddress(true);//可选，设置是否需要地址信息，默认不需要
        locationClient.setLocOption(option);
        locationClient.start();
        locationClient.requestLocation();
    }

    private void initPopups() {
        View filterView = LayoutInflater.from(context).inflate(R.layout.layout_map_pop_filter, null);
        // Filter popup width is the screen width minus 30 dp, split five ways; for example, a 1080
        // px screen at density 3 gives (1080 - 90) / 5 = 198 px.
        filterPopup = new PopupWindow(filterView, (CommonUtils.getScreenWidth(context)
                -CommonUtils.dpToPx(context, 30.0F))/5, RadioGroup.LayoutParams.WRAP_CONTENT);
        // A transparent background, plus outside-touchable, lets a tap outside the popup close it.
        filterPopup.setBackgroundDrawable(new ColorDrawable(0));
        filterItems[0] = filterView.findViewById(R.id.text_map_pop_filter_1);
        filterItems[1] = filterView.findViewById(R.id.text_map_pop_filter_2);
        filterItems[2] = filterView.findViewById(R.id.text_map_pop_filter_3);
        filterPopup.setOutsideTouchable(true);

        View detailView = LayoutInflater.from(context).inflate(R.layout.layout_map_pop_detail, null);
        // The detail popup spans the screen width less 10 dp, so a 1080 px screen at density 3
        // gives 1050 px.
        detailPopup = new PopupWindow(detailView, CommonUtils.getScreenWidth(context)-
                CommonUtils.dpToPx(context, 10.0F), RadioGroup.LayoutParams.WRAP_CONTENT);
        detailPopup.setBackgroundDrawable(new ColorDrawable(0));
        detailPopup.setOutsideTouchable(true);
        detailNameText = detailView.findViewById(R.id.text_map_pop_detail_name);
        addressText = detailView.findViewById(R.id.text_map_pop_detail_address);
        phoneText = detailView.findViewById(R.id.text_map_pop_detail_phone);
        phoneRowView = detailView.findViewById(R.id.view_map_pop_detail_phone);
    }

    /**
     * Records cate as the active category before searching, so later map movements repeat this
     * search; the query uses the centre and radius from the most recent finished map movement and
     * asks for up to 50 results per page.
     */
    private void searchPois(int cate) {
        selectedCategory = cate;
        PoiNearbySearchOption nearbySearchOption = new PoiNearbySearchOption();
        nearbySearchOption.keyword(categories[cate]);
        nearbySearchOption.location(center);
        nearbySearchOption.radius(searchRadius);
        nearbySearchOption.pageCapacity(50);
        poiSearch.searchNearby(nearbySearchOption);
    }

    /**
     * Greys out all five tabs and then highlights idx; the fifth tab's label goes back to its
     * default unless idx is 4, so a filter choice keeps its label only while that tab is selected.
     */
    private void selectTab(int idx) {
        for (int i=0; i<5; i++) {
            tabs[i].setTextColor(context.getResources().getColor(R.color.gray_word));
        }
        if (idx != 4) {
            tabs[4].setText("学校");
        }
        tabs[idx].setTextColor(context.getResources().getColor(R.color.yellow_top_bar));
    }

    /**
     * Opens the detail popup 60 dp above the bottom of the map root and fills it from a marker's
     * extras bundle; an empty phone shows a placeholder text, and the phone row hands the raw
     * string to PhoneCallListener.
     */
    void showDetail(final Bundle extras) {
        detailPopup.showAtLocation(mapRootView, Gravity.BOTTOM, 0,
                CommonUtils.dpToPx(context, 60.0F));
        String name = extras.getString("name");
        final String phone = extras.getString("phone");
        String address = extras.getString("address");
        detailNameText.setText(name);
        addressText.setText(address);
        if (phone.length() == 0) {
            phoneText.setText("暂无联系电话");
        } else {
            phoneText.setText(phone);
        }
        phoneRowView.setOnClickListener(new PhoneCallListener(this, phone));
    }

    /**
     * Splits a comma-separated phone string into dialog items, and the chosen index dials the
     * matching number through PhoneDialogListener.
     */
    void showPhoneDialog(String phone) {
        final String[] phones = CommonUtils.splitComma(phone);
        new AlertDialog.Builder(this).setItems(phones, new PhoneDialogListener(this, phones)).show();
    }

    /**
     * Feeds the current fix (position and accuracy radius) to the my-location layer, then animates
     * to it at zoom 16; the finished animation triggers onMapStatusChangeFinish and so a new
     * search.
     */
    private void moveToMyLocation() {
        MyLocationData locData = new MyLocationData.Builder().accuracy(myLocation.getRadius())
                .latitude(myLocation.getLatitude()).longitude(myLocation.getLongitude()).build();
        baiduMap.setMyLocationData(locData);
        LatLng ll = new LatLng(myLocation.getLatitude(),
                myLocation.getLongitude());
        MapStatusUpdate u = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(ll).zoom(16).build());
        baiduMap.animateMapStatus(u);
    }

    @Override
    public void onGetPoiResult(PoiResult poiResult) {
        // A null or failed result returns early, so markers from the previous search stay on the
        // map.
        if (poiResult==null || poiResult.error != SearchResult.ERRORNO.NO_ERROR) {
            return;
        }
        // Removes every overlay, so the old markers go before the new list replaces poiList.
        baiduMap.clear();
        poiList.clear();
        poiList = poiResult.getAllPoi();
        // MarkerAddTask reads poiList through the activity, so poiList must be assigned before the
        // thread starts.
        Thread markerAddTask = new Thread(new MarkerAddTask(this));
        markerAddTask.start();
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {
    }

    /**
     * The radius is the distance from the map point under the screen's top-left corner to the map
     * centre, truncated to an int, so zooming out widens the search; the centre and radius are
     * stored even when no category is active.
     */
    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        // 以屏幕左上角到中心的距离作为搜索半径
        LatLng topLeft = baiduMap.getProjection().fromScreenLocation(
                new Point(0, 0));
        LatLng target = mapStatus.target;
        searchRadius = (int) DistanceUtil.getDistance(topLeft, target);
        center = mapStatus.target;
        if (selectedCategory >= 0) {
            searchPois(selectedCategory);
        }
    }

    /**
     * Builds a label view for each tap, naming the place from the marker's extras and its type
     * from the active category.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        LayoutInflater inflater = LayoutInflater.from(context);
        markerView = inflater.inflate(R.layout.layout_map_marker_view, null);
        markerNameText = markerView.findViewById(R.id.text_map_marker_name);
        markerTypeText = markerView.findViewById(R.id.text_map_marker_type);

        Bundle extras = marker.getExtraInfo();
        markerNameText.setText(extras.getString("name"));
        markerTypeText.setText(categories[selectedCategory]);
        InfoWindowClickListener clickListener = new InfoWindowClickListener(this, extras);
        //显示spot的信息
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_near_by);

        // Moves the anchor right by a third of the marker icon width and up by one icon height in
        // screen pixels, then converts back to map coordinates; for a 60x90 px icon at (300, 500),
        // the label anchors at (320, 410).
        LatLng markerLatlng = marker.getPosition();
        android.graphics.Point point = baiduMap.getProjection().toScreenLocation(markerLatlng);
        point.x += bitmap.getWidth()/3;
        point.y -= bitmap.getHeight();
        final LatLng ll = baiduMap.getProjection().fromScreenLocation(point);
        markerIcon = BitmapDescriptorFactory.fromView(markerView);
        infoWindow = new InfoWindow(markerIcon, ll, 0, clickListener); //Y坐标影响覆盖物显示位置
        baiduMap.showInfoWindow(infoWindow);
        infoWindowShown = true;
        return false;
    }

    /**
     * Any touch on the map closes an open info window.
     */
    @Override
    public void onTouch(MotionEvent motionEvent) {
        if (infoWindowShown) {
            baiduMap.hideInfoWindow();
            infoWindowShown = false;
        }
    }

    @Override
    public void onMapLoaded() {
        if (AppGlobals.location != null) {
            selectedCategory = 0;
            myLocation = AppGlobals.location;
            moveToMyLocation();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时必须调用mapView.onResume()，实现地图生命周期管理
        mapView.onResume();
    }
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The popups are dismissed here when they exist, so neither stays attached once the
        // activity goes.
        if (filterPopup != null) {
            filterPopup.dismiss();
        }
        if (detailPopup != null) {
            detailPopup.dismiss();
        }
        // Stop updates and unregister the listener before dropping the client, then release the
        // search. The map view is released last.
        locationClient.stop();
        locationClient.unRegisterLocationListener(locationListener);
        locationClient = null;
        poiSearch.destroy();
        mapView.onDestroy();
    }

    /**
     * Keeps only the newest non-null fix; the map is not moved until the user presses the location
     * button.
     */
    class LocationReceiver implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null) {
                myLocation = location;
            }
        }
    }

    class TabClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.view_back_around_education:
                    finishToRight();
                    break;
                case R.id.text_around_education_bottom_1:
                    selectTab(0);
                    // Each tab skips the search when its category is already active, so tapping
                    // the same tab twice sends no second query.
                    if (selectedCategory != 0) {
                        searchPois(0);
                    }
                    break;
                case R.id.text_around_education_bottom_2:
                    selectTab(1);
                    if (selectedCategory != 1) {
                        searchPois(1);
                    }
                    break;
                case R.id.text_around_education_bottom_3:
                    selectTab(2);
                    if (selectedCategory != 2) {
                        searchPois(2);
                    }
                    break;
                case R.id.text_around_education_bottom_4:
                    selectTab(3);
                    if (selectedCategory != 3) {
                        searchPois(3);
                    }
                    break;
                case R.id.text_around_education_bottom_5:
                    // The fifth tab only opens the filter popup, moved 140 dp up from its usual
                    // drop-down place; searching waits for a filter entry.
                    filterPopup.showAsDropDown(view, 0, -CommonUtils.dpToPx(context,140.0F));
                    break;
                case R.id.img_around_education_location:
                    // Ignored until a first fix has arrived.
                    if (myLocation != null)
                        moveToMyLocation();
                    break;
                // The filter entries map to categories 4, 5 and 6; each sets the fifth tab's label
                // before selectTab(4), because selectTab resets that label for any other index.
                case R.id.text_map_pop_filter_1:
                    filterPopup.dismiss();
                    tabs[4].setText("小学");
                    selectTab(4);
                    if (selectedCategory != 4) {
                        searchPois(4);
                    }
                    break;
                case R.id.text_map_pop_filter_2:
                    filterPopup.dismiss();
                    tabs[4].setText("初中");
                    selectTab(4);
                    if (selectedCategory != 5) {
                        searchPois(5);
                    }
                    break;
                case R.id.text_map_pop_filter_3:
                    filterPopup.dismiss();
                    tabs[4].setText("高中");
                    selectTab(4);
                    if (selectedCategory != 6) {
                        searchPois(6);
                    }
                    break;
            }
        }
    }
}
