/*
 * Parses the regions resource into a flat list of city names. The list holds either every city or
 * only those of the province given at construction. Each call reopens and rereads the whole file,
 * so nothing is kept between calls.
 */
package com.lornelia.lezhi.region;

import android.content.Context;

import com.lornelia.lezhi.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Cities from res/raw/regions.txt, one province per line as "省份:城市,城市,...". Reads a file:
 * loadData calls it off the main thread, loadCitiesOf on it.
 */
public class CityData {

    Context context;
    String province;

    public CityData(Context context) {
        this.context = context;
    }

    public CityData(Context context, String province) {
        this.context = context;
        this.province = province;
    }

    /**
     * 所有省份的城市
     */
    public ArrayList<String> getCities() {
        // Returns the same list as getProvinceCities, so it is limited to one province whenever
        // the two-argument constructor set one.
        return getProvinceCities();
    }

    /**
     * 构造时所给省份的城市, 没给省份时为所有城市
     */
    public ArrayList<String> getProvinceCities() {
        ArrayList<String> cities = new ArrayList<String>();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    context.getResources().openRawResource(R.raw.regions), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                // For "湖北:武汉,宜昌", parts[0] is the province and parts[1] is the city list. A line
                // with no colon makes parts[1] throw, and the catch then returns only the cities
                // gathered before that line.
                String[] parts = line.split(":");
                if (province == null || parts[0].equals(province)) {
                    for (String city : parts[1].split(",")) {
                        cities.add(city);
                    }
                }
            }
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cities;
    }
}
