/*
 * Captures the JiaJiaoDetailBean type as a Gson TypeToken subclass and keeps a reference to the
 * detail screen's receiver.
 */
package com.lornelia.lezhi.jiajiao;

import com.google.gson.reflect.TypeToken;
import com.lornelia.lezhi.bean.JiaJiaoDetailBean;

class JiaJiaoDetailTypeToken extends TypeToken<JiaJiaoDetailBean> {

    final JiaJiaoDetailActivity.DetailReceiver receiver;

    JiaJiaoDetailTypeToken(JiaJiaoDetailActivity.DetailReceiver detailReceiver) {
        this.receiver = detailReceiver;
    }

}
