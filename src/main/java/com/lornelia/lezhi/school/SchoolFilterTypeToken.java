/*
 * Gson type token that yields the SchoolFilterBean type for parsing JSON, and stores the receiver
 * passed to its constructor.
 */
package com.lornelia.lezhi.school;

import com.google.gson.reflect.TypeToken;
import com.lornelia.lezhi.bean.SchoolFilterBean;

class SchoolFilterTypeToken extends TypeToken<SchoolFilterBean>{
    final SchoolActivity.SchoolDataReceiver receiver;
    SchoolFilterTypeToken(SchoolActivity.SchoolDataReceiver receiver){
        super();
        this.receiver = receiver;
    }


}
