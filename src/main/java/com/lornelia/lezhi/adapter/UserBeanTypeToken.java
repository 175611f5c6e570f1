/*
 * Subclass of Gson's TypeToken that captures UserBean as the type to deserialize into.
 */
package com.lornelia.lezhi.adapter;

import com.google.gson.reflect.TypeToken;
import com.lornelia.lezhi.bean.UserBean;

class UserBeanTypeToken extends TypeToken<UserBean> {

	final BannerPagerAdapter adapter;
	
	UserBeanTypeToken(BannerPagerAdapter adapter) {
		this.adapter = adapter;
	}
	
}
