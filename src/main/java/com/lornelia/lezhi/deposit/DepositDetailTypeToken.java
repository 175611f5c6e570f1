/*
 * Gives Gson the DepositDetailBean type for the detail reply; DetailDataReceiver creates one for
 * each reply it parses.
 */
package com.lornelia.lezhi.deposit;

import com.google.gson.reflect.TypeToken;
import com.lornelia.lezhi.bean.DepositDetailBean;

class DepositDetailTypeToken extends TypeToken<DepositDetailBean> {
    final DepositDetailActivity.DetailDataReceiver receiver;

    DepositDetailTypeToken(DepositDetailActivity.DetailDataReceiver receiver) {
        super();
        this.receiver = receiver;
    }
}
