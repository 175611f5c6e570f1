/*
 * Gson type token that yields the SchoolDetailBean type for parsing JSON; the receiver given to
 * its constructor is only stored.
 */
package com.lornelia.lezhi.school;

import com.google.gson.reflect.TypeToken;
import com.lornelia.lezhi.bean.SchoolDetailBean;

class SchoolDetailTypeToken extends TypeToken<SchoolDetailBean> {
    final SchoolDetailActivity.SchoolDetailReceiver receiver;

    SchoolDetailTypeToken(SchoolDetailActivity.SchoolDetailReceiver receiver) {

        super();
        this.receiver = receiver;
    }
}
