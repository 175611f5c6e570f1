/*
 * Builds the school list by chaining three requests. The filter reply fills the mechanism names
 * and sends the level request. The level reply picks the first level as the default and sends the
 * first list request. Each list reply then fills or extends the rows. The filter ids, page
 * counters and name lists are package-visible fields, and the separate filter listeners read and
 * change them directly. Each listener re-requests only when its id changes, and it first resets
 * pageIndex to 1 so the reply replaces the rows instead of appending to them.
 */
package com.lornelia.lezhi.school;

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
import com.google.gson.reflect.TypeToken;
import com.lornelia.lezhi.R;
import com.lornelia.lezhi.adapter.FilterPopAdapter;
import com.lornelia.lezhi.adapter.SchoolListAdapter;
import com.lornelia.lezhi.base.BaseActivity;
import com.lornelia.lezhi.bean.JiaJiaoFilterClassBean;
import com.lornelia.lezhi.bean.JiaJiaoFilterLevelBean;
import com.lornelia.lezhi.bean.SchoolMechanismBean;
import com.lornelia.lezhi.bean.SchoolFilterBean;
import com.lornelia.lezhi.bean.SchoolListBean;
import com.lornelia.lezhi.data.AppGlobals;
import com.lornelia.lezhi.data.PrefsStore;
import com.lornelia.lezhi.security.CommonUtils;
import com.lornelia.lezhi.xlistview.XListView;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * School list with three filters (mechanism, level, class), pull-to-refresh and paging. Requests
 * go out through AppGlobals.requestApi, and results arrive only as broadcasts handled by
 * SchoolDataReceiver.
 */
public class SchoolActivity extends BaseActivity implements XListView.XListViewListener {

    View backView;
    Context context;

    View mechanismFilterView, levelFilterView, classFilterView;
    TextView mechanismFilterText, levelFilterText, classFilterText;

    /**
     * Each popup drops down under its own filter view and lists the matching names list through a
     * FilterPopAdapter.
     */
    PopupWindow mechanismPopup, levelPopup, classPopup;
    /**
     * The adapters hold these lists themselves, so a change appears after notifyDataSetChanged.
     * mechanismNames and classNames keep an "all" entry at index 0, which puts their positions one
     * ahead of the bean lists. levelNames has no such entry and lines up with levels index for
     * index.
     */
    ArrayList<String> mechanismNames = new ArrayList<String>();
    ArrayList<String> levelNames = new ArrayList<String>();
    ArrayList<String> classNames = new ArrayList<String>();

    FilterPopAdapter mechanismAdapter, levelAdapter, classAdapter;

    /**
     * Null until the filter reply is parsed; MechanismFilterClickListener reads mechanismlist from
     * it for any row after 0.
     */
    SchoolFilterBean filterBean;

    /**
     * Level beans from the level reply, in the same order as levelNames; each carries the class
     * list for that level.
     */
    ArrayList<JiaJiaoFilterLevelBean> levels = new ArrayList<JiaJiaoFilterLevelBean>();

    /**
     * A filter id of 0 is what each "all" entry selects. pageIndex is the last page the server
     * reported (starting at 1). pageCount stays 0 until the first list reply.
     */
    int mechanismId = 0, levelId = 0, classId = 0, pageIndex = 1, pageCount = 0;
    String cityName = "";

    XListView listView;
    TextView noDataText;
    SchoolListAdapter schoolAdapter;
    /**
     * Rows shown by schoolAdapter: a reply for page 1 replaces them, and later pages are appended.
     */
    ArrayList<SchoolListBean> schools = new ArrayList<SchoolListBean>();

    SchoolDataReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school);
        context = this;

        PrefsStore prefs = new PrefsStore(context);
        // When the chosen city is the placeholder "未选择", the located city is used as the city
        // for every list query.
        cityName = prefs.getChosenCity().equals("未选择") ? prefs.getLocatedCity() : prefs.getChosenCity();

        backView = findViewById(R.id.view_back_school);
        mechanismFilterView = findViewById(R.id.view_school_filter_1);
        levelFilterView = findViewById(R.id.view_school_filter_2);
        classFilterView = findViewById(R.id.view_school_filter_3);
        mechanismFilterText = (TextView) findViewById(R.id.text_school_filter_1);
        levelFilterText = (TextView) findViewById(R.id.text_school_filter_2);
        classFilterText = (TextView) findViewById(R.id.text_school_filter_3);

        listView = (XListView) findViewById(R.id.xListView_school);
        listView.setPullRefreshEnable(true);
        // Load-more starts off and is turned on only when a list reply reports more pages.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        schoolAdapter = new SchoolListAdapter(context, schools);
        listView.setAdapter(schoolAdapter);
        noDataText = (TextView) findViewById(R.id.text_school_no_data);

        // Each view gets its own SchoolClickListener, and that listener dispatches on the clicked
        // view's id.
        backView.setOnClickListener(new SchoolClickListener());
        mechanismFilterView.setOnClickListener(new SchoolClickListener());
        levelFilterView.setOnClickListener(new SchoolClickListener());
        classFilterView.setOnClickListener(new SchoolClickListener());

        receiver = new SchoolDataReceiver();
        IntentFilter filter = new IntentFilter();
        // These are the three actions whose payloads the receiver parses: list page, filter bean
        // and level list.
        filter.addAction("com.lezhi.7");
        filter.addAction("com.lezhi.6");
        filter.addAction("com.lezhi.3");
        // RECEIVER_NOT_EXPORTED exists only from API 33. It stops other apps from delivering these
        // actions to the receiver; older versions use the two-argument overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }

        // Added before any reply appends names, so the "all" entries stay at index 0.
        mechanismNames.add("全部机构");
        classNames.add("全部课程");
        // The adapters are created here, before the filter request goes out, because
        // applyMechanismFilter calls mechanismAdapter.notifyDataSetChanged when the reply arrives.
        initPopupWindows();
        // The spinner is hidden when a list page ("com.lezhi.7") arrives or a reply cannot be read.
        showLoading();
        // Starts the chain: filter reply, then level request, then level reply, then the first
        // list request.
        AppGlobals.requestApi.getSchoolFilter();
        listView.setOnItemClickListener(new SchoolItemClickListener(this));
    }


    /**
     * Routes clicks from the back view and the three filter views by view id; any other id is
     * ignored.
     */
    class SchoolClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.view_back_school:
                    finishToRight();
                    break;
                case R.id.view_school_filter_1:
                    showMechanismPopup();
                    break;
                case R.id.view_school_filter_2:
                    showLevelPopup();
                    break;
                case R.id.view_school_filter_3:
                    showClassPopup();
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Runs only after filterBean has been assigned. Names are appended after the "all" entry, and
     * then the level list is requested with argument "4", whose reply continues the chain.
     */
    private void applyMechanismFilter() {
        for (SchoolMechanismBean mechanism : filterBean.mechanismlist) {
            mechanismNames.add(mechanism.name);
        }
        mechanismAdapter.notifyDataSetChanged();

        AppGlobals.requestApi.getJiaJiaoFilter("4");
    }


    /**
     * Each action carries JSON whose code 0 means success; otherwise a message is toasted. Any
     * parse error is caught and printed, the spinner is hidden, and the screen keeps its previous state.
     */
    class SchoolDataReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context ctx, Intent intent) {
            try {

                // hideLoading runs before parsing, so the spinner goes away even when the code is
                // non-zero.
                if (intent.getAction().equals("com.lezhi.7")) {
                    hideLoading();
                    String data = intent.getStringExtra("data");
                    JSONObject json = new JSONObject(data);
                    int code = json.getInt("code");
                    if (code == 0) {
                        json = new JSONObject(json.getString("data"));
                        // pageIndex moves forward only here, from the server's PageIndex;
                        // onLoadMore never changes it itself.
                        pageIndex = json.getInt("PageIndex");
                        pageCount = json.getInt("PageCount");

                        // Page 1 means a refresh or a filter change, so the old rows are dropped
                        // before the new ones are added.
                        if (pageIndex == 1) {
                            schools.clear();
                        }

                        // For example, PageIndex 2 with PageCount 3 enables load-more; 3 of 3
                        // disables it.
                        if (pageIndex < pageCount) {
                            listView.setPullLoadEnable(true);
                        } else {
                            listView.setPullLoadEnable(false);
                        }

                        // The list arrives as a JSON string, and each element is deserialized into
                        // a SchoolListBean through SchoolListTypeToken.
                        JSONArray array = new JSONArray(json.getString("list"));
                        // An empty array hides the list and shows the no-data text.
                        if (array.length() > 0) {
                            for (int i = 0; i < array.length(); i++) {
                                String dataObject = array.getString(i);
                                Gson gson = new Gson();
                                Type type = new SchoolListTypeToken(this).getType();
                                SchoolListBean school = gson.fromJson(dataObject, type);
                                schools.add(school);
                            }
                            listView.setVisibility(View.VISIBLE);
                            noDataText.setVisibility(View.GONE);
                        } else {
                            listView.setVisibility(View.GONE);
                            noDataText.setVisibility(View.VISIBLE);
                        }
                        schoolAdapter.notifyDataSetChanged();
                        // Both are stopped because either a pull-to-refresh or a load-more may
                        // have sent the request.
                        listView.stopLoadMore();
                        listView.stopRefresh();
                        listView.setRefreshTime(getCurrentTime());

                        // Scrolls back to the top so that fresh first-page results begin at row 0.
                        if (pageIndex == 1) {
                            listView.setSelection(0);
                        }
                    } else {
                        String msg = json.getString("msg");
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                        // The pull animations are stopped on an error reply too, so the header or
                        // footer does not keep spinning.
                        listView.stopLoadMore();
                        listView.stopRefresh();
                    }

                } else if (intent.getAction().equals("com.lezhi.6")) {
                    String data = intent.getStringExtra("data");
                    JSONObject json = new JSONObject(data);
                    int code = json.getInt("code");
                    if (code == 0) {
                        String dataObject = json.getString("data");
                        Gson gson = new Gson();
                        Type type = new TypeToken<SchoolFilterBean>() {}.getType();
                        // filterBean is assigned before applyMechanismFilter, which iterates its
                        // mechanismlist.
                        filterBean = gson.fromJson(dataObject, type);

                        applyMechanismFilter();
                    } else {
                        String msg = json.getString("msg");
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    }

                } else if (intent.getAction().equals("com.lezhi.3")) {
                    String data = intent.getStringExtra("data");
                    JSONObject json = new JSONObject(data);
                    int code = json.getInt("code");
                    if (code == 0) {
                        // Cleared so a repeated reply replaces the levels instead of duplicating
                        // them.
                        levels.clear();

                        JSONArray array = new JSONArray(json.getString("data"));
                        for (int i=0; i<array.length(); i++) {
                            String dataObject = array.getString(i);
                            Gson gson = new Gson();
                            Type type = new TypeToken<JiaJiaoFilterLevelBean>() {}.getType();
                            JiaJiaoFilterLevelBean level = gson.fromJson(dataObject, type);
                            levels.add(level);
                        }

                        // applyLevelFilter sets the default level and sends the first list
                        // request.
                        applyLevelFilter();
                    } else {
                        String msg = json.getString("data");
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    }
                }

            } catch (Exception e) {
                hideLoading();
                e.printStackTrace();
            }
        }
    }

    /**
     * The first level becomes the default selection, and its classes follow the "全部课程" entry.
     * With no level, the list is requested for every level (id 0).
     */
    private void applyLevelFilter() {
        for (JiaJiaoFilterLevelBean level : levels) {
            levelNames.add(level.name);
        }
        if (!levels.isEmpty()) {
            levelFilterText.setText(levels.get(0).name);

            // This default becomes the levelId of the first list request; classId stays at its
            // starting 0.
            levelId = levels.get(0).id;

            for (JiaJiaoFilterClassBean classBean : levels.get(0).list) {
                classNames.add(classBean.name);
            }
        }

        levelAdapter.notifyDataSetChanged();
        classAdapter.notifyDataSetChanged();

        // For example, if the first level has id 5, this requests getSchoolList(0, cityName, 1, 5,
        // 0) when the filters are untouched. With no levels, levelId stays 0.
        AppGlobals.requestApi.getSchoolList(mechanismId, cityName, pageIndex, levelId, classId);
    }

    /**
     * Builds three popups from the same layout, each a third of the screen wide (a 1080 px screen
     * gives 360 px). Each list is bound to its shared names list.
     */
    private void initPopupWindows() {
        // 机构列表
        View mechanismPopupView = LayoutInflater.from(context).inflate(R.layout.layout_filter_pop_up_window, null);
        mechanismPopup = new PopupWindow(mechanismPopupView, CommonUtils.getScreenWidth(context) / 3, ViewGroup.LayoutParams.WRAP_CONTENT);
        // PopupWindow needs a background for outside touches to dismiss it on older Android, so a
        // fully transparent one is set.
        mechanismPopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
        ListView mechanismLV = (ListView) mechanismPopupView.findViewById(R.id.listView_filter_pop_up_window);
        mechanismAdapter = new FilterPopAdapter(context, mechanismNames);
        mechanismLV.setAdapter(mechanismAdapter);

        // 等级列表
        View levelPopupView = LayoutInflater.from(context).inflate(R.layout.layout_filter_pop_up_window, null);
        levelPopup = new PopupWindow(levelPopupView, CommonUtils.getScreenWidth(context) / 3, ViewGroup.LayoutParams.WRAP_CONTENT);
        levelPopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
        ListView levelLV = (ListView) levelPopupView.findViewById(R.id.listView_filter_pop_up_window);
        levelAdapter = new FilterPopAdapter(context, levelNames);
        levelLV.setAdapter(levelAdapter);

        // 课程列表
        View classPopupView = LayoutInflater.from(context).inflate(R.layout.layout_filter_pop_up_window, null);
        classPopup = new PopupWindow(classPopupView, CommonUtils.getScreenWidth(context) / 3, ViewGroup.LayoutParams.WRAP_CONTENT);
        classPopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
        ListView classLV = (ListView) classPopupView.findViewById(R.id.listView_filter_pop_up_window);
        classAdapter = new FilterPopAdapter(context, classNames);
        classLV.setAdapter(classAdapter);


        // Each listener gets this activity and changes its fields directly.
        mechanismLV.setOnItemClickListener(new MechanismFilterClickListener(this));
        levelLV.setOnItemClickListener(new LevelFilterClickListener(this));
        classLV.setOnItemClickListener(new ClassFilterClickListener(this));
    }

    private void showMechanismPopup() {
        // The popup appears 5 px below its filter view. Focus and outside-touch are set after it
        // is shown, so update() is needed to apply them to the open window.
        mechanismPopup.showAsDropDown(mechanismFilterView, 0, 5);
        mechanismPopup.setFocusable(true);
        mechanismPopup.setOutsideTouchable(true);
        mechanismPopup.update();
    }

    private void showLevelPopup() {
        levelPopup.showAsDropDown(levelFilterView, 0, 5);
        levelPopup.setFocusable(true);
        levelPopup.setOutsideTouchable(true);
        levelPopup.update();
    }

    private void showClassPopup() {
        classPopup.showAsDropDown(classFilterView, 0, 5);
        classPopup.setFocusable(true);
        classPopup.setOutsideTouchable(true);
        classPopup.update();
    }

    @Override
    public void onRefresh() {
        // No spinner is shown, because the pull header gives the feedback. A reply with PageIndex
        // 1 then clears the rows and scrolls to the top.
        pageIndex = 1;
        AppGlobals.requestApi.getSchoolList(mechanismId, cityName, pageIndex, levelId, classId);
    }

    @Override
    public void onLoadMore() {
        // pageIndex is only updated once the next page arrives
        int nextPage = pageIndex + 1;
        // Before any list reply, pageCount is 0, so nextPage 2 sends nothing. With page 2 of 3
        // shown, page 3 is requested.
        if (nextPage <= pageCount) {
            AppGlobals.requestApi.getSchoolList(mechanismId, cityName, nextPage, levelId, classId);
        }
    }

    @Override
    protected void onDestroy() {
        // Undoes the registration from onCreate, so the receiver no longer holds this activity
        // after it is destroyed.
        unregisterReceiver(receiver);
        super.onDestroy();
    }

}
