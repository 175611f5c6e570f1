/*
 * Gson TypeToken subclass that captures SchoolListBean; ActionReceiver creates one for each list
 * element it parses.
 */
package com.lornelia.lezhi;

import com.google.gson.reflect.TypeToken;
import com.lornelia.lezhi.bean.SchoolListBean;

class SchoolListTypeToken extends TypeToken<SchoolListBean>
{
	final MainActivity.ActionReceiver receiver;
	
	SchoolListTypeToken(MainActivity.ActionReceiver receiver)
	{
		this.receiver = receiver;
	}
}
