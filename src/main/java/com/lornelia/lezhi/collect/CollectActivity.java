/*
 * Shows the signed-in user's collected items in a pull-to-refresh list split across three tabs.
 * Requests go out through AppGlobals.requestApi.getCollectList, and the reply comes back as a
 * broadcast. DataReceiver parses that reply into CollectBean objects in collects, which
 * CollectAdapter displays. The tab handler, the refresh and load-more callbacks and the receiver
 * share currentTab and pageIndex, and the receiver overwrites pageIndex and pageCount from each
 * reply. ItemClickListener reads collects and the static currentTab to open the matching detail
 * screen.
 */
package com.lornelia.lezhi.collect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lornelia.lezhi.R;
import com.lornelia.lezhi.adapter.CollectAdapter;
import com.lornelia.lezhi.base.BaseActivity;
import com.lornelia.lezhi.bean.CollectBean;
import com.lornelia.lezhi.data.AppGlobals;
import com.lornelia.lezhi.xlistview.XListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CollectActivity extends BaseActivity implements XListView.XListViewListener
{
    View backView;
    XListView listView;
    CollectAdapter adapter;
    Context context;
    View filterBar;
    TextView tutorTab, schoolTab, depositTab;

    DataReceiver receiver;
    /**
     * Static so ItemClickListener can read it through the class; it outlives the activity, which
     * is why onDestroy resets it.
     */
    public static int currentTab = 0;

    TextView noDataView;

    /**
     * pageIndex starts at 1; pageCount stays 0 until the first successful reply, so onLoadMore
     * sends nothing before then.
     */
    int pageIndex = 1, pageCount = 0;

    /**
     * Backing list shared by reference with CollectAdapter, so changes appear only after
     * notifyDataSetChanged.
     */
    ArrayList<CollectBean> collects = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect);

        this.context = this;

        backView = findViewById(R.id.view_back_collect);
        listView = (XListView) findViewById(R.id.xListView_collect);
        filterBar = findViewById(R.id.view_collect_top_filter);
        tutorTab = (TextView) findViewById(R.id.text_collect_top_1);
        schoolTab = (TextView) findViewById(R.id.text_collect_top_2);
        depositTab = (TextView) findViewById(R.id.text_collect_top_3);

        noDataView = (TextView) findViewById(R.id.text_collect_no_data);

        backView.setOnClickListener(new TabClickListener());
        tutorTab.setOnClickListener(new TabClickListener());
        schoolTab.setOnClickListener(new TabClickListener());
        depositTab.setOnClickListener(new TabClickListener());

        // Registered before the first loadData so the reply to that request is caught; it is
        // unregistered in onDestroy.
        receiver = new DataReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.lezhi.22");
        filter.addAction("com.lezhi.19");
        filter.addAction("com.lezhi.20");
        registerReceiver(receiver, filter);

        // Load-more stays off until a reply reports more pages than the current one.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);
        adapter = new CollectAdapter(context, collects);
        listView.setAdapter(adapter);

        loadData();

        listView.setOnItemClickListener(new ItemClickListener(this));
    }

    /**
     * Requests page pageIndex for the current tab and user; the result arrives later through
     * DataReceiver, not as a return value.
     */
    private void loadData()
    {
        // the tabs map to the server's collection types 2, 1 and 3
        String type = "";
        if (currentTab == 0)
        {
            type = "2";
        } else if (currentTab == 1)
        {
            type = "1";
        } else
        {
            type = "3";
        }

        // Page number and user id are turned into Strings because getCollectList takes Strings.
        AppGlobals.requestApi.getCollectList(type, pageIndex + "", getCurrentUser().id + "");
    }

    class TabClickListener implements View.OnClickListener
    {

        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
            case R.id.view_back_collect:
                finishToRight();
                break;
            case R.id.text_collect_top_1:
                selectTab(0);
                break;
            case R.id.text_collect_top_2:
                selectTab(1);
                break;
            case R.id.text_collect_top_3:
                selectTab(2);
                break;
            }
        }
    }

    /**
     * Ignores a tap on the tab already shown. Otherwise it restarts at page 1, moves the highlight
     * and background to the chosen tab and reloads. collects is not cleared here; that happens
     * when the page-1 reply arrives.
     */
    private void selectTab(int tab)
    {
        if (tab != currentTab)
        {
            currentTab = tab;
            pageIndex = 1;
            if (tab == 0)
            {
                filterBar.setBackgroundResource(R.mipmap.bg_collect_top_1);
                tutorTab.setTextColor(getResources().getColor(R.color.yellow_top_bar));
                schoolTab.setTextColor(getResources().getColor(R.color.white));
                depositTab.setTextColor(getResources().getColor(R.color.white));
            } else if (tab == 1)
            {
                filterBar.setBackgroundResource(R.mipmap.bg_collect_top_2);
                tutorTab.setTextColor(getResources().getColor(R.color.white));
                schoolTab.setTextColor(getResources().getColor(R.color.yellow_top_bar));
                depositTab.setTextColor(getResources().getColor(R.color.white));
            } else if (tab == 2)
            {
                filterBar.setBackgroundResource(R.mipmap.bg_collect_top_3);
                tutorTab.setTextColor(getResources().getColor(R.color.white));
                schoolTab.setTextColor(getResources().getColor(R.color.white));
                depositTab.setTextColor(getResources().getColor(R.color.yellow_top_bar));
            }
            loadData();
        }
    }

    @Override
    public void onRefresh()
    {
        pageIndex = 1;
        loadData();
    }

    /**
     * Advances only while another page exists. Example: pageIndex 2 with pageCount 3 requests page
     * 3; at pageIndex 3, nextPage 4 exceeds pageCount and nothing is sent.
     */
    @Override
    public void onLoadMore()
    {
        int nextPage = pageIndex + 1;
        if (nextPage <= pageCount)
        {
            pageIndex = nextPage;
            loadData();
        }
    }

    @Override
    protected void onDestroy()
    {
        // Resetting the static tab makes the next instance's first loadData in onCreate ask for
        // tab 0.
        currentTab = 0;
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    /**
     * Handles the list reply and two reload actions; any exception thrown while parsing is caught
     * and printed.
     */
    class DataReceiver extends BroadcastReceiver
    {

        @Override
        public void onReceive(Context context, Intent intent)
        {
            try
            {
                if (intent.getAction().equals("com.lezhi.22"))
                {
                    hideLoading();
                    String result = intent.getStringExtra("data");
                    JSONObject object = new JSONObject(result);
                    // Code 0 marks success. Any other code shows the server's msg and only stops
                    // the refresh indicators, leaving collects untouched.
                    if (object.getInt("code") == 0)
                    {
                        // data is itself JSON text and is parsed a second time; its list field is
                        // parsed the same way below.
                        JSONObject pageData = new JSONObject(object.getString("data"));

                        pageCount = pageData.getInt("PageCount");
                        // The server's page number replaces the local one, so later load-more
                        // steps count from the page that was actually returned.
                        pageIndex = pageData.getInt("PageIndex");
                        // A page-1 reply replaces the list, which is how refresh, tab switches and
                        // the reload actions drop old items; later pages append.
                        if (pageIndex == 1)
                        {
                            collects.clear();
                        }
                        // Example: PageIndex 1 with PageCount 3 enables load-more, while PageIndex
                        // 3 with PageCount 3 disables it.
                        if (pageIndex < pageCount)
                        {
                            listView.setPullLoadEnable(true);
                        } else
                        {
                            listView.setPullLoadEnable(false);
                        }

                        JSONArray array = new JSONArray(pageData.getString("list"));
                        // An empty list array hides the list and shows noDataView; a non-empty one
                        // does the reverse.
                        if (array.length() > 0)
                        {
                            for (int i = 0; i < array.length(); i++)
                            {
                                String json = array.getString(i);
                                Gson gson = new Gson();
                                // CollectBeanTypeToken supplies the CollectBean type Gson needs to
                                // build each element.
                                final CollectBean bean = gson.fromJson(json, new CollectBeanTypeToken(this).getType());
                                collects.add(bean);
                            }
                            listView.setVisibility(View.VISIBLE);
                            noDataView.setVisibility(View.GONE);
                        } else
                        {
                            listView.setVisibility(View.GONE);
                            noDataView.setVisibility(View.VISIBLE);
                        }

                        listView.stopLoadMore();
                        listView.stopRefresh();
                        listView.setRefreshTime(getCurrentTime());

                        adapter.notifyDataSetChanged();
                    } else
                    {
                        Toast.makeText(CollectActivity.this.context, object.getString("msg"), Toast.LENGTH_SHORT).show();
                        listView.stopLoadMore();
                        listView.stopRefresh();
                    }
                } else if (intent.getAction().equals("com.lezhi.19"))
                {
                    // Both remaining actions reload page 1 of the current tab.
                    pageIndex = 1;
                    loadData();
                } else if (intent.getAction().equals("com.lezhi.20"))
                {
                    pageIndex = 1;
                    loadData();
                }

            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }
}
