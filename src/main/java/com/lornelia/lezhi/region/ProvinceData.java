/*
 * Lists province names from the regions resource in file order, taking the text before the first
 * colon of each line. The file is reread on every call.
 */
package com.lornelia.lezhi.region;

import android.content.Context;

import com.lornelia.lezhi.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Provinces from res/raw/regions.txt, one per line as "省份:城市,城市,...". Reads a file, so it is
 * called off the main thread.
 */
public class ProvinceData {

    Context context;

    public ProvinceData(Context context) {
        this.context = context;
    }

    /**
     * 所有省份, 按文件顺序
     */
    public ArrayList<String> getProvinces() {
        ArrayList<String> provinces = new ArrayList<String>();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    context.getResources().openRawResource(R.raw.regions), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                // A line with no colon yields the whole line as the name, and an empty line adds
                // an empty string, because split returns one empty element for it.
                provinces.add(line.split(":")[0]);
            }
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return provinces;
    }
}
