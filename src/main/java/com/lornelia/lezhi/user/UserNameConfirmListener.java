/*
 * Confirms a user name change: it removes all spaces, rejects an empty result, then saves the name
 * for the success broadcast and sends the rename request.
 */
package com.lornelia.lezhi.user;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.lornelia.lezhi.data.AppGlobals;

class UserNameConfirmListener implements View.OnClickListener {
    final EditText nameInput;
    final ModifyUserInfoActivity activity;
    UserNameConfirmListener(ModifyUserInfoActivity activity, EditText nameInput){
        this.activity = activity;
        this.nameInput = nameInput;
    }
    @Override
    public void onClick(View v) {
        // replaceAll removes every space, not only those at the ends, so "a b" becomes "ab" and a
        // name made only of spaces is rejected.
        String name = nameInput.getText().toString().replaceAll(" ","");
        if (name.length() == 0){
            Toast.makeText(activity.context,"请输入正确的新用户名",Toast.LENGTH_SHORT).show();
        }else {
            activity.newUserName = name;
            activity.showLoading();
            AppGlobals.requestApi.modifyUserName(name,""+ activity.getCurrentUser().id);
        }
    }
}
