package com.lornelia.lezhi.callback;

import com.google.gson.reflect.TypeToken;
import com.lornelia.lezhi.bean.UserBean;

// Carries the UserBean type for Gson.
class UserBeanTypeToken extends TypeToken<UserBean> {
	final LoginResponseRelay owner;

	UserBeanTypeToken(LoginResponseRelay owner) {
		this.owner = owner;
	}
}
