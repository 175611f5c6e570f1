/*
 * Captures the JiaJiaoFilterLevelBean type as a Gson TypeToken subclass and keeps a reference to
 * the filter screen's receiver.
 */
package com.lornelia.lezhi.jiajiao;

import com.google.gson.reflect.TypeToken;
import com.lornelia.lezhi.bean.JiaJiaoFilterLevelBean;

class JiaJiaoFilterLevelTypeToken extends TypeToken<JiaJiaoFilterLevelBean> {

    final JiaJiaoFilterActivity.FilterReceiver receiver;

    JiaJiaoFilterLevelTypeToken(JiaJiaoFilterActivity.FilterReceiver filterReceiver) {
        this.receiver = filterReceiver;
    }

}
