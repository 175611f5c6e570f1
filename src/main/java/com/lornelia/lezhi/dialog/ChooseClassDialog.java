/*
 * Lists JiaJiaoClassBean entries in a dialog so one can be picked. ChooseItemClickListener marks
 * the tapped row in the adapter and stores its index in selectedIndex; ChooseConfirmListener sends
 * that index to JiaJiaoDetailActivity's handler and dismisses, while ChooseCancelListener only
 * dismisses. The listeners read dialog, adapter and selectedIndex directly, so they only work once
 * show has run.
 */
package com.lornelia.lezhi.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lornelia.lezhi.R;
import com.lornelia.lezhi.adapter.ClassChooseAdapter;
import com.lornelia.lezhi.bean.JiaJiaoClassBean;
import com.lornelia.lezhi.security.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择班级弹出框
 */
public class ChooseClassDialog {

    Dialog dialog;
    Context context;
    View contentView;
    ListView listView;
    ClassChooseAdapter adapter;

    TextView confirmButton;
    TextView cancelButton;

    /**
     * This empty list is replaced by the constructor argument, so show uses the caller's own list.
     */
    List<JiaJiaoClassBean> classes = new ArrayList<>();
    boolean shown = false;
    /**
     * Starts at 0, so confirming without tapping a row reports the first class.
     */
    int selectedIndex = 0;

    public ChooseClassDialog(Context context, List<JiaJiaoClassBean> classes) {
        this.context = context;
        this.classes = classes;
    }

    public void show() {
        dialog = new AlertDialog.Builder(context).create();
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_jia_jiao_class_choose, null);
        dialog.show();
        dialog.setContentView(contentView);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        shown = true;

        confirmButton = (TextView) contentView.findViewById(R.id.text_dialog_jia_jiao_class_choose_ok);
        cancelButton = (TextView) contentView.findViewById(R.id.text_dialog_jia_jiao_class_choose_cancel);

        listView = (ListView) contentView.findViewById(R.id.listView_dialog_jia_jiao_class_choosel);
        adapter = new ClassChooseAdapter(context, classes);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ChooseItemClickListener(this));

        // Height grows 35dp per class plus one extra row, plus 60dp; for 3 classes that is 35*4+60
        // = 200, and the next line adds 15 for a 215dp window. An empty list still gives 110dp.
        int dialogHeight = 35 * (classes.size() + 1) + 60;
        // Width matches the other dialogs: the screen width minus 20dp.
        dialog.getWindow().setLayout(CommonUtils.getScreenWidth(context) - CommonUtils.dpToPx(context, 20.0F), CommonUtils.dpToPx(context, dialogHeight + 15));

        confirmButton.setOnClickListener(new ChooseConfirmListener(this));
        cancelButton.setOnClickListener(new ChooseCancelListener(this));
    }
}
