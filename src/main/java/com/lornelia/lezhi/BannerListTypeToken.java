package com.lornelia.lezhi;

import com.google.gson.reflect.TypeToken;
import com.lornelia.lezhi.bean.BannerBean;

class BannerListTypeToken extends TypeToken<BannerBean>
{
	final MainActivity.ActionReceiver receiver;
	
	BannerListTypeToken(MainActivity.ActionReceiver receiver)
	{
		this.receiver = receiver;
	}
}
