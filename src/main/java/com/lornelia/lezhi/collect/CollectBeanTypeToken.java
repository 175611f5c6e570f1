/*
 * Subclass of Gson's TypeToken that captures CollectBean as its type, so DataReceiver can pass
 * getType() to Gson.fromJson.
 */
package com.lornelia.lezhi.collect;

import com.google.gson.reflect.TypeToken;
import com.lornelia.lezhi.bean.CollectBean;

class CollectBeanTypeToken extends TypeToken<CollectBean>
{
    final CollectActivity.DataReceiver receiver;

    CollectBeanTypeToken(CollectActivity.DataReceiver receiver)
    {
        this.receiver = receiver;
    }
}
