/*
 * Tab header view that inflates its own layout into itself and offers two setters. One sets the
 * label text. The other marks the tab selected, by showing a state indicator and colouring the
 * label yellow_top_bar, or unselected, by hiding the indicator and using gray_word.
 */
package com.lornelia.lezhi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornelia.lezhi.R;

public class JiaJiaoDetailTabView extends LinearLayout {

    Context context;
    View rootView;
    View stateView;
    TextView tabTextView;

    public JiaJiaoDetailTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        rootView = LayoutInflater.from(context).inflate(
                R.layout.layout_jia_jiao_detail_tab_view, this);
        stateView = rootView.findViewById(R.id.view_jia_jiao_detail_tab_state);
        tabTextView = (TextView)rootView.findViewById(R.id.text_jia_jiao_detail_tab_text);
    }

    public void setTabString(String tabString) {
        tabTextView.setText(tabString);
    }

    public void setTabSelected(boolean isSelected) {
        if (isSelected == true) {
            stateView.setVisibility(VISIBLE);
            tabTextView.setTextColor(context.getResources().getColor(R.color.yellow_top_bar));
        } else {
            // INVISIBLE rather than GONE keeps the indicator's space, so the tab's layout does not
            // shift when selection changes.
            stateView.setVisibility(INVISIBLE);
            tabTextView.setTextColor(context.getResources().getColor(R.color.gray_word));
        }
    }

}
