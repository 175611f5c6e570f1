/*
 * Gson type token that yields the JiaJiaoFilterLevelBean type for parsing JSON; it only stores the
 * receiver passed to its constructor.
 */
package com.lornelia.lezhi.school;

import com.google.gson.reflect.TypeToken;
import com.lornelia.lezhi.bean.JiaJiaoFilterLevelBean;

class FilterLevelTypeToken extends TypeToken<JiaJiaoFilterLevelBean> {
    final SchoolActivity.SchoolDataReceiver receiver;
    FilterLevelTypeToken(SchoolActivity.SchoolDataReceiver receiver){
        super();
        this.receiver = receiver;
    }
}
