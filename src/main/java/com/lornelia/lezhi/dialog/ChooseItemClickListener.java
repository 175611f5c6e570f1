/*
 * Records a tapped row: the adapter is given the position and redrawn so the mark moves, and the
 * same position becomes selectedIndex for the confirm button.
 */
package com.lornelia.lezhi.dialog;

import android.view.View;
import android.widget.AdapterView;

class ChooseItemClickListener implements AdapterView.OnItemClickListener {

    final ChooseClassDialog owner;

    ChooseItemClickListener(ChooseClassDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        owner.adapter.setSelected(position);
        owner.adapter.notifyDataSetChanged();
        owner.selectedIndex = position;
    }
}
