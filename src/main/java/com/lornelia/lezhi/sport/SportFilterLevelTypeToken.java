/*
 * Gson type token that yields the JiaJiaoFilterLevelBean type for SportFilterReceiver's parsing;
 * it only stores the receiver it is given.
 */
package com.lornelia.lezhi.sport;

import com.google.gson.reflect.TypeToken;
import com.lornelia.lezhi.bean.JiaJiaoFilterLevelBean;

class SportFilterLevelTypeToken extends TypeToken<JiaJiaoFilterLevelBean>{
    final SportFilterActivity.SportFilterReceiver receiver;
    SportFilterLevelTypeToken(SportFilterActivity.SportFilterReceiver receiver){
        super();
        this.receiver = receiver;
    }
}
