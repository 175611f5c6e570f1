/*
 * Gives Gson the JiaJiaoFilterLevelBean type through getType, so each level's JSON parses into
 * that bean.
 */
package com.lornelia.lezhi.art;

import com.google.gson.reflect.TypeToken;
import com.lornelia.lezhi.bean.JiaJiaoFilterLevelBean;

class FilterLevelTypeToken extends TypeToken<JiaJiaoFilterLevelBean> {
	final ArtFilterActivity.DataReceiver receiver;

	FilterLevelTypeToken(ArtFilterActivity.DataReceiver dataReceiver) {
		receiver = dataReceiver;
	}
}
