/*
 * Gson type token describing BannerBean, built with the MainActivity.ActionReceiver it keeps in a
 * final field.
 */
package com.lornelia.lezhi;

import com.google.gson.reflect.TypeToken;
import com.lornelia.lezhi.bean.BannerBean;

class BannerTypeToken extends TypeToken<BannerBean>
{
	final MainActivity.ActionReceiver receiver;
	
	BannerTypeToken(MainActivity.ActionReceiver receiver)
	{
		this.receiver = receiver;
	}
}
