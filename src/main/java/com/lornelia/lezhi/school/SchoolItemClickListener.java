package com.lornelia.lezhi.school;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class SchoolItemClickListener implements AdapterView.OnItemClickListener {
    final SchoolActivity activity;

    SchoolItemClickListener(SchoolActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(activity.context, SchoolDetailActivity.class);
        // Row positions run one ahead of schools, so position - 1 picks the bean. Its id is
        // passed on as a string extra.
        intent.putExtra("id", "" + activity.schools.get(position-1).id);
        activity.context.startActivity(intent);
        activity.enterFromRight();
    }
}
