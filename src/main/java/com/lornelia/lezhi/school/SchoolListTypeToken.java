/*
 * Gson TypeToken subclass whose getType yields SchoolListBean; the list receiver uses it to parse
 * each row.
 */
package com.lornelia.lezhi.school;

import com.google.gson.reflect.TypeToken;
import com.lornelia.lezhi.bean.SchoolListBean;

class SchoolListTypeToken extends TypeToken<SchoolListBean> {
    final SchoolActivity.SchoolDataReceiver receiver;

    SchoolListTypeToken(SchoolActivity.SchoolDataReceiver receiver) {
        this.receiver = receiver;
    }
}
