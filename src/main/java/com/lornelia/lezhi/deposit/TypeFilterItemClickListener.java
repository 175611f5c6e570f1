/*
 * Handles a tap in the type popup: it updates the header text, closes the popup and, only when the
 * chosen type name differs from the current one, resets to page 1 and asks for the list again.
 */
package com.lornelia.lezhi.deposit;

import android.view.View;
import android.widget.AdapterView;

import com.lornelia.lezhi.data.AppGlobals;

class TypeFilterItemClickListener implements AdapterView.OnItemClickListener {
    final DepositActivity activity;

    TypeFilterItemClickListener(DepositActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.typeFilterText.setText(activity.typeNames.get(position));
        activity.typePopup.dismiss();
        String newType = "";
        if(position==0){
            newType = "";
        }else{
            // Position p maps to typelist entry p-1 because of the leading all-types entry.
            // Position 0 gives an empty name, which means no type filter.
            newType = activity.filterBean.typelist.get(position-1).name;
        }
        if(!newType.equals(activity.typeName)){
            activity.typeName = newType;
            activity.pageIndex=1;
            activity.showLoading();
            AppGlobals.requestApi.getDepositList(activity.area,activity.pageIndex,activity.gradeId,activity.typeName);
        }
    }
}
