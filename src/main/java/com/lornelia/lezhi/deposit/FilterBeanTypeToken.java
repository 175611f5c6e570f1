/*
 * Gives Gson the DepositFilterBean type used to parse the filter reply in DepositDataReceiver.
 */
package com.lornelia.lezhi.deposit;

import com.google.gson.reflect.TypeToken;
import com.lornelia.lezhi.bean.DepositFilterBean;

class FilterBeanTypeToken extends TypeToken<DepositFilterBean> {
    final DepositActivity.DepositDataReceiver receiver;

    FilterBeanTypeToken(DepositActivity.DepositDataReceiver receiver) {
        super();
        this.receiver = receiver;
    }
}
