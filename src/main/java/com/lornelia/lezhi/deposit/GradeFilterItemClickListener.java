/*
 * Handles a tap in the grade popup: it updates the header text, closes the popup and, only when
 * the chosen grade id differs from the current one, resets to page 1 and asks for the list again.
 */
package com.lornelia.lezhi.deposit;

import android.view.View;
import android.widget.AdapterView;

import com.lornelia.lezhi.data.AppGlobals;

class GradeFilterItemClickListener implements AdapterView.OnItemClickListener{
    final DepositActivity activity;

    GradeFilterItemClickListener(DepositActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.gradeFilterText.setText(activity.gradeNames.get(position));
        activity.gradePopup.dismiss();
        int newId = 0;
        if(position==0){
            newId = 0;
        }else{
            // Position p maps to gradelist entry p-1 because of the leading all-grades entry. For
            // example, position 2 selects gradelist[1].
            newId = activity.filterBean.gradelist.get(position-1).id;
        }
        if(newId!=activity.gradeId){
            activity.gradeId = newId;
            activity.pageIndex=1;
            activity.showLoading();
            AppGlobals.requestApi.getDepositList(activity.area,activity.pageIndex,activity.gradeId,activity.typeName);
        }
    }
}
