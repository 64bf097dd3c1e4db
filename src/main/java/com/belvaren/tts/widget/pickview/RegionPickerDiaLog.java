package com.belvaren.tts.widget.pickview;

import android.content.Context;

import com.bigkoo.pickerview.OptionsPickerView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Province, city and district wheels over the region list in assets/region.txt (one district a
 * line: province, city and district separated by tabs, grouped in order).
 */
public class RegionPickerDiaLog extends OptionsPickerView<String> {

    private static final String REGION_FILE = "region.txt";

    public RegionPickerDiaLog(Context context) {
        super(context);
    }

    public static class RegionPickerBuilder extends DiaLogBuilder {
        private RegionPickerDiaLog pickerView;
        private Map<String, Object> cityList;
        private OnOptionsSelectListener listener;

        public RegionPickerBuilder(Context context) {
            super(context);
        }

        @Override
        protected void buildDiaLog() {
            Map<String, Object> data = getCityList();
            pickerView = new RegionPickerDiaLog(context);
            pickerView.setPicker((ArrayList<String>) data.get("province"),
                    (ArrayList<ArrayList<String>>) data.get("city"),
                    (ArrayList<ArrayList<ArrayList<String>>>) data.get("region"));
            pickerView.setCancelable(true);
            pickerView.setOnoptionsSelectListener(listener);
            pickerView.show();
        }

        @Override
        public void show() {
            buildDiaLog();
        }

        @Override
        public void dismiss() {
            pickerView.dismiss();
        }

        /** Kept for each dialog that show builds, and handed to the one already shown. */
        public void setOnSelectOptionListener(OnOptionsSelectListener listener) {
            this.listener = listener;
            if (pickerView != null) {
                pickerView.setOnoptionsSelectListener(listener);
            }
        }

        /**
         * "province": the province names; "city": per province, its cities; "region": per
         * province and city, its districts. Read once from the assets.
         */
        public Map<String, Object> getCityList() {
            if (cityList == null) {
                cityList = readRegions(context);
            }
            return cityList;
        }
    }

    static Map<String, Object> readRegions(Context context) {
        ArrayList<String> province = new ArrayList<String>();
        ArrayList<ArrayList<String>> city = new ArrayList<ArrayList<String>>();
        ArrayList<ArrayList<ArrayList<String>>> region = new ArrayList<ArrayList<ArrayList<String>>>();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(REGION_FILE), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                String[] parts = line.split("\t");
                if (parts.length < 3) {
                    continue;
                }
                int p = province.size() - 1;
                if (p < 0 || !province.get(p).equals(parts[0])) {
                    province.add(parts[0]);
                    city.add(new ArrayList<String>());
                    region.add(new ArrayList<ArrayList<String>>());
                    p++;
                }
                ArrayList<String> cities = city.get(p);
                int c = cities.size() - 1;
                if (c < 0 || !cities.get(c).equals(parts[1])) {
                    cities.add(parts[1]);
                    region.get(p).add(new ArrayList<String>());
                    c++;
                }
                region.get(p).get(c).add(parts[2]);
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("province", province);
        data.put("city", city);
        data.put("region", region);
        return data;
    }
}
