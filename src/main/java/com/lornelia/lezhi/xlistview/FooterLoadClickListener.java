/*
 * Click handler that starts a load-more on its XListView, the same call the list makes when the
 * footer is pulled up past its threshold.
 */
package com.lornelia.lezhi.xlistview;

import android.view.View;

class FooterLoadClickListener implements View.OnClickListener {

    final XListView listView;

    FooterLoadClickListener(XListView listView) {
        this.listView = listView;
    }

    @Override
    public void onClick(View v) {
        listView.startLoadMore();
    }

}
