/*
 * A Gson type token for JiaJiaoListBean that JiaJiaoListReceiver uses to parse each list element;
 * it keeps the receiver passed to it.
 */
package com.lornelia.lezhi.jiajiao;

import com.google.gson.reflect.TypeToken;
import com.lornelia.lezhi.bean.JiaJiaoListBean;

class JiaJiaoListTypeToken extends TypeToken<JiaJiaoListBean> {

	final JiaJiaoActivity.JiaJiaoListReceiver receiver;
	
	JiaJiaoListTypeToken(JiaJiaoActivity.JiaJiaoListReceiver receiver) {
		this.receiver = receiver;
	}
	
}
