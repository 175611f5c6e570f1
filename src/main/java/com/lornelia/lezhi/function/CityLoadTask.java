/*
 * Runnable that CityChooseActivity starts on a new thread, so loadData's data reads stay off the
 * main thread.
 */
package com.lornelia.lezhi.function;

class CityLoadTask implements Runnable {
    final CityChooseActivity activity;

    CityLoadTask(CityChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadData();
    }
}
