/*
 * Shows a paged, filterable list of deposit entries for the current area. onCreate registers a
 * broadcast receiver and then asks for the filter options. When the filter reply arrives, the
 * grade and type names are added to the two popup lists and the first page is requested. Every
 * list reply comes back through the same receiver, whichever path sent the request: refresh,
 * load-more or the filter listeners in this package. The receiver sets pageIndex and pageCount
 * from the reply and either replaces or extends the shared deposits list. The filter state is kept
 * in fields that those listener classes read and write directly.
 */
package com.lornelia.lezhi.deposit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lornelia.lezhi.R;
import com.lornelia.lezhi.adapter.DepositAdapter;
import com.lornelia.lezhi.adapter.FilterPopAdapter;
import com.lornelia.lezhi.base.BaseActivity;
import com.lornelia.lezhi.bean.DepositGradeBean;
import com.lornelia.lezhi.bean.DepositTypeBean;
import com.lornelia.lezhi.bean.DepositFilterBean;
import com.lornelia.lezhi.bean.DepositListBean;
import com.lornelia.lezhi.data.AppGlobals;
import com.lornelia.lezhi.data.PrefsStore;
import com.lornelia.lezhi.security.CommonUtils;
import com.lornelia.lezhi.xlistview.XListView;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DepositActivity extends BaseActivity implements XListView.XListViewListener {
    Context context;

    View backView,gradeFilterView,typeFilterView;
    TextView gradeFilterText,typeFilterText,noDataText;
    XListView depositList;

    DepositAdapter depositAdapter;
    PopupWindow gradePopup,typePopup;

    /**
     * Backing lists for the two popup adapters. Index 0 holds the "all" entry added in onCreate,
     * so popup position p maps to entry p-1 of the matching filterBean list.
     */
    ArrayList<String> gradeNames = new ArrayList<>();
    ArrayList<String> typeNames = new ArrayList<>();
    FilterPopAdapter gradeAdapter,typeAdapter;
    DepositFilterBean filterBean;
    DepositDataReceiver receiver;

    /**
     * gradeId 0 and an empty typeName mean no filter, and are sent as they are with every list
     * request. pageIndex is the last page the server reported, and pageCount is the upper bound
     * for load-more.
     */
    String area="";
    int gradeId = 0;
    String typeName = "";
    int pageIndex=1,pageCount=0;

    /**
     * The list handed to DepositAdapter. The receiver clears it or appends to it and then calls
     * notifyDataSetChanged.
     */
    ArrayList<DepositListBean> deposits = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deposit);
        context = this;
        PrefsStore prefs = new PrefsStore(context);
        // The chosen city is used unless it equals "未选择", in which case the located city is
        // used.
        area = prefs.getChosenCity().equals("未选择")?prefs.getLocatedCity():prefs.getChosenCity();
        backView = findViewById(R.id.view_back_deposit);
        gradeFilterView = findViewById(R.id.view_deposit_filter_1);
        typeFilterView = findViewById(R.id.view_deposit_filter_2);
        gradeFilterText = (TextView) findViewById(R.id.text_deposit_filter_1);
        typeFilterText = (TextView) findViewById(R.id.text_deposit_filter_2);
        noDataText = (TextView) findViewById(R.id.text_deposit_no_data);
        depositList = (XListView) findViewById(R.id.xListView_deposit);
        depositList.setPullRefreshEnable(true);
        // Load-more stays off until a list reply shows that pageIndex is below pageCount.
        depositList.setPullLoadEnable(false);
        depositAdapter = new DepositAdapter(context,deposits);
        depositList.setXListViewListener(this);
        depositList.setAdapter(depositAdapter);
        backView.setOnClickListener(new DepositClickListener());
        gradeFilterView.setOnClickListener(new DepositClickListener());
        typeFilterView.setOnClickListener(new DepositClickListener());
        // The "all" entries are added before initPopups builds the adapters, and before the filter
        // reply appends the real names after them, which keeps the offset of one.
        gradeNames.add("全部年级");
        typeNames.add("全部类型");
        initPopups();
        receiver = new DepositDataReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.lezhi.9");
        filter.addAction("com.lezhi.10");
        // The receiver must be registered before getDepositFilter is called, or the reply broadcast
        // could be missed.
        registerDataReceiver(receiver,filter);
        // The loading view is hidden when the list reply arrives, or when the filter reply reports
        // an error; in the error case no list is requested.
        showLoading();
        AppGlobals.requestApi.getDepositFilter();
        depositList.setOnItemClickListener(new DepositItemClickListener(this));
    }

    private void registerDataReceiver(BroadcastReceiver dataReceiver, IntentFilter filter){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
            registerReceiver(dataReceiver,filter,Context.RECEIVER_NOT_EXPORTED);
        }else{
            registerReceiver(dataReceiver,filter);
        }
    }

    /**
     * Runs only after a successful filter reply, so filterBean is already set. It appends the
     * names after the "all" entries, refreshes both popups, then requests the list with the
     * current pageIndex and the default filters.
     */
    private void onFilterLoaded(){
        for(DepositGradeBean grade:filterBean.gradelist){
            gradeNames.add(grade.grade);
        }
        for(DepositTypeBean type:filterBean.typelist){
            typeNames.add(type.name);
        }
        gradeAdapter.notifyDataSetChanged();
        typeAdapter.notifyDataSetChanged();
        AppGlobals.requestApi.getDepositList(area,pageIndex,gradeId,typeName);
    }

    private void initPopups(){
        View gradeView = LayoutInflater.from(context).inflate(R.layout.layout_filter_pop_up_window,null);
        // Each popup is half the screen wide and has a fully transparent background drawable,
        // which PopupWindow uses when it handles touches outside the window.
        gradePopup = new PopupWindow(gradeView, CommonUtils.getScreenWidth(context)/2, ViewGroup.LayoutParams.WRAP_CONTENT);
        gradePopup.setBackgroundDrawable(new ColorDrawable(0));
        ListView gradeList = (ListView) gradeView.findViewById(R.id.listView_filter_pop_up_window);
        gradeAdapter = new FilterPopAdapter(context,gradeNames);
        gradeList.setAdapter(gradeAdapter);

        View typeView = LayoutInflater.from(context).inflate(R.layout.layout_filter_pop_up_window,null);
        typePopup = new PopupWindow(typeView, CommonUtils.getScreenWidth(context)/2, ViewGroup.LayoutParams.WRAP_CONTENT);
        typePopup.setBackgroundDrawable(new ColorDrawable(0));
        ListView typeList = (ListView) typeView.findViewById(R.id.listView_filter_pop_up_window);
        typeAdapter = new FilterPopAdapter(context,typeNames);
        typeList.setAdapter(typeAdapter);

        gradeList.setOnItemClickListener(new GradeFilterItemClickListener(this));
        typeList.setOnItemClickListener(new TypeFilterItemClickListener(this));
    }

    private void showGradePopup(){
        // The popup drops down 5 pixels below its header. Focusable and outside-touchable are set
        // after it is shown, so update() is needed to apply them to the open window.
        gradePopup.showAsDropDown(gradeFilterView, 0, 5);
        gradePopup.setFocusable(true);
        gradePopup.setOutsideTouchable(true);
        gradePopup.update();
    }

    private void showTypePopup(){
        typePopup.showAsDropDown(typeFilterView, 0, 5);
        typePopup.setFocusable(true);
        typePopup.setOutsideTouchable(true);
        typePopup.update();
    }

    @Override
    public void onRefresh() {
        // A refresh always asks for page 1 again; when that reply arrives, the old entries are
        // cleared.
        pageIndex=1;
        AppGlobals.requestApi.getDepositList(area,pageIndex,gradeId,typeName);
    }

    @Override
    public void onLoadMore() {
        // pageIndex is not advanced here but taken from the reply. Example: with pageIndex 2 and
        // pageCount 3, page 3 is requested; with pageIndex 3, nothing is sent.
        int nextPage = pageIndex+1;
        if(nextPage<=pageCount){
            AppGlobals.requestApi.getDepositList(area,nextPage,gradeId,typeName);
        }
    }

    @Override
    protected void onDestroy() {
        // Matches the registration made in onCreate.
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    /**
     * Handles the filter reply (com.lezhi.9) and the list reply (com.lezhi.10). Any parse error is
     * caught and printed, and the views are left as they were.
     */
    class DepositDataReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if(intent.getAction().equals("com.lezhi.9")){
                    String response = intent.getStringExtra("data");
                    JSONObject resJson = new JSONObject(response);
                    // A code of 0 means success. Any other code shows the server's msg as a toast.
                    if(resJson.getInt("code")==0){
                        String data = resJson.getString("data");
                        Gson gson =new Gson();
                        Type type = new FilterBeanTypeToken(this).getType();
                        filterBean = gson.fromJson(data,type);
                        onFilterLoaded();
                    }else{
                        Toast.makeText(DepositActivity.this.context,resJson.getString("msg"),Toast.LENGTH_SHORT).show();
                        hideLoading();
                    }
                }
                else if(intent.getAction().equals("com.lezhi.10")){
                    hideLoading();
                    String response = intent.getStringExtra("data");
                    JSONObject resJson = new JSONObject(response);
                    if(resJson.getInt("code")==0){
                        JSONObject data = new JSONObject(resJson.getString("data"));
                        // The page numbers come from the reply, not from the request. A reply for
                        // page 1 means a fresh result, so the entries already held are dropped
                        // first.
                        pageIndex = data.getInt("PageIndex");
                        pageCount = data.getInt("PageCount");
                        if(pageIndex==1){
                            deposits.clear();
                        }
                        // Example: PageIndex 1 of PageCount 3 turns load-more on; PageIndex 3 of 3
                        // turns it off.
                        if(pageIndex<pageCount){
                            depositList.setPullLoadEnable(true);
                        }else{
                            depositList.setPullLoadEnable(false);
                        }
                        JSONArray array = new JSONArray(data.getString("list"));
                        // An empty array hides the list and shows noDataText; a non-empty one does
                        // the opposite.
                        if(array.length()>0){
                            for(int i=0;i<array.length();i++){
                                String depositJson = array.getString(i);
                                // Each element is parsed on its own through DepositListTypeToken
                                // and appended in server order.
                                DepositListBean depositBean = new Gson().fromJson(depositJson,new DepositListTypeToken(this).getType());
                                DepositActivity.this.deposits.add(depositBean);
                            }
                            DepositActivity.this.depositList.setVisibility(View.VISIBLE);
                            DepositActivity.this.noDataText.setVisibility(View.GONE);
                        }else{
                            DepositActivity.this.depositList.setVisibility(View.GONE);
                            DepositActivity.this.noDataText.setVisibility(View.VISIBLE);
                        }
                        DepositActivity.this.depositAdapter.notifyDataSetChanged();
                        DepositActivity.this.depositList.stopLoadMore();
                        DepositActivity.this.depositList.stopRefresh();
                        DepositActivity.this.depositList.setRefreshTime(DepositActivity.this.getCurrentTime());
                        // Only a first-page reply scrolls the list back to the top.
                        if(pageIndex==1){
                            depositList.setSelection(0);
                        }
                    }else{
                        Toast.makeText(DepositActivity.this.context,resJson.getString("msg"),Toast.LENGTH_SHORT).show();
                        // Both indicators are stopped on error so that neither pull gesture stays
                        // stuck in its loading state.
                        depositList.stopLoadMore();
                        depositList.stopRefresh();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * One class handles the back button and both filter headers, choosing by view id. Each view
     * gets its own instance.
     */
    class DepositClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.view_back_deposit:
                    DepositActivity.this.finishToRight();
                    break;
                case R.id.view_deposit_filter_1:
                    DepositActivity.this.showGradePopup();
                    break;
                case R.id.view_deposit_filter_2:
                    DepositActivity.this.showTypePopup();
                    break;
            }
        }
    }
}
