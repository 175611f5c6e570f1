/*
 * TypeToken subclass that captures UserBean so BaseActivity can pass its Type to Gson.
 */
package com.lornelia.lezhi.base;

import com.google.gson.reflect.TypeToken;
import com.lornelia.lezhi.bean.UserBean;

class UserTypeToken extends TypeToken<UserBean> {

    final BaseActivity activity;

    UserTypeToken(BaseActivity activity) {
        this.activity = activity;
    }
}
