/*
 * Gives Gson the DepositListBean type; the list reply creates one for each element it parses.
 */
package com.lornelia.lezhi.deposit;

import com.google.gson.reflect.TypeToken;
import com.lornelia.lezhi.bean.DepositListBean;

class DepositListTypeToken extends TypeToken<DepositListBean> {
    final DepositActivity.DepositDataReceiver receiver;

    DepositListTypeToken(DepositActivity.DepositDataReceiver receiver) {
        super();
        this.receiver = receiver;
    }
}
