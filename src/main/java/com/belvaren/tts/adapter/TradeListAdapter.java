/*
 * Shows a list of trade records in two row layouts: records whose isYear flag is set use a layout
 * with an extra year field, and the rest use a plain one. getView picks the layout from
 * getItemViewType. It either inflates that layout and stores a new holder as its tag, or takes the
 * holder from the reused view, and then fills in the money, date and time from the record. Every
 * row shows the same action label, the one given to the constructor.
 */
package com.belvaren.tts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvaren.tts.R;
import com.belvaren.tts.bean.TradeDocBean;
import com.belvaren.tts.utils.DateUtils;

import java.util.List;

public class TradeListAdapter extends BaseAdapter {

    private Context context;
    private List<TradeDocBean> mDatas;
    /**
     * Label text set on every row, whatever the record.
     */
    private String action_type;
    /**
     * Row layout ids: YEAR_LAYOUT for records flagged as year rows, NORMAL_LAYOUT for the rest.
     */
    private static final int YEAR_LAYOUT = 0;
    private static final int NORMAL_LAYOUT = 1;
    private String year;

    public TradeListAdapter(Context context, List<TradeDocBean> mDatas, String action_type) {
        this.context = context;
        this.mDatas = mDatas;
        this.action_type = action_type;
        this.year = "-1";
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int t = getItemViewType(position);
        ViewHolderYear holderYear = null;
        ViewHolderNormal normal = null;

        // A new view is inflated for the row's type, and getYearLayout or getNormalLayout fills
        // its holder and stores it as the tag.
        if (convertView == null) {
            switch (t) {
                case YEAR_LAYOUT:
                    holderYear = new ViewHolderYear();
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_trade_list, null);
                    getYearLayout(convertView, holderYear);
                    break;
                case NORMAL_LAYOUT:
                    normal = new ViewHolderNormal();
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_trade_normal, null);
                    getNormalLayout(convertView, normal);
                    break;
            }

        } else {
            // The list view passes back a convertView only of the same view type, so the tag holds
            // the holder class that matches t.
            switch (t) {
                case YEAR_LAYOUT:
                    holderYear = (ViewHolderYear) convertView.getTag();
                    break;
                case NORMAL_LAYOUT:
                    normal = (ViewHolderNormal) convertView.getTag();
                    break;
            }
        }
        switch (t) {
            case YEAR_LAYOUT:
                convertYear(holderYear, position);
                break;
            case NORMAL_LAYOUT:
                convertNormal(normal, position);
                break;
        }


        return convertView;
    }

    private void getNormalLayout(View convertView, ViewHolderNormal normal) {
        normal.action_type = (TextView) convertView.findViewById(R.id.action_type);
        normal.trade_date = (TextView) convertView.findViewById(R.id.trade_date);
        normal.trade_time = (TextView) convertView.findViewById(R.id.trade_time);
        normal.trade_number = (TextView) convertView.findViewById(R.id.trade_number);
        convertView.setTag(normal);
    }

    private void getYearLayout(View convertView, ViewHolderYear holderYear) {
        holderYear.action_type = (TextView) convertView.findViewById(R.id.action_type);
        holderYear.trade_date = (TextView) convertView.findViewById(R.id.trade_date);
        holderYear.trade_time = (TextView) convertView.findViewById(R.id.trade_time);
        holderYear.trade_number = (TextView) convertView.findViewById(R.id.trade_number);
        holderYear.item_year = (TextView) convertView.findViewById(R.id.item_year);
        convertView.setTag(holderYear);
    }


    /**
     * Fills a year row with the same money, date and time as convertNormal, plus the year with a
     * fixed suffix; the money is shown as its text followed by a currency suffix.
     */
    private void convertYear(ViewHolderYear helper, final int position) {
        TextView action = helper.action_type;
        action.setText(action_type);
        TextView trade_date = helper.trade_date;
        TextView trade_time = helper.trade_time;
        TextView trade_number = helper.trade_number;
        TextView item_year = helper.item_year;
        trade_number.setText(mDatas.get(position).getMoney() + "元");

        // create_time is a count of seconds as text; it is turned into milliseconds, formatted
        // with dashes between every field, then split on dashes. The indexes used below are 0
        // year, 1 month, 2 day, 3 hour and 4 minute, and the seconds at index 5 are not shown. If
        // the split returns null, the date and time views keep their previous text.
        String[] time = DateUtils.getYMDStringArray(DateUtils.format(Long.parseLong(mDatas.get(position).getCreate_time()) * 1000, "yyyy-MM-dd-HH-mm-ss"), "-");
        if (time != null) {
            trade_date.setText(time[1] + "-" + time[2]);
            trade_time.setText(time[3] + ":" + time[4]);
            item_year.setText(time[0] + "年");
        }
    }

    /**
     * Same steps as convertYear, without the year field.
     */
    private void convertNormal(ViewHolderNormal helper, final int position) {
        TextView action = helper.action_type;
        action.setText(action_type);
        TextView trade_date = helper.trade_date;
        TextView trade_time = helper.trade_time;
        TextView trade_number = helper.trade_number;
        trade_number.setText(mDatas.get(position).getMoney() + "元");

        String[] time = DateUtils.getYMDStringArray(DateUtils.format(Long.parseLong(mDatas.get(position).getCreate_time()) * 1000, "yyyy-MM-dd-HH-mm-ss"), "-");
        if (time != null) {
            trade_date.setText(time[1] + "-" + time[2]);
            trade_time.setText(time[3] + ":" + time[4]);
        }
    }

    @Override
    public int getItemViewType(int position) {


        // Return values must stay below getViewTypeCount.
        if (mDatas.get(position).isYear())
        {
            return YEAR_LAYOUT;
        }
        return NORMAL_LAYOUT;
    }

    @Override
    public int getViewTypeCount() {
        // Two layouts, matching YEAR_LAYOUT 0 and NORMAL_LAYOUT 1, so the list view keeps a
        // separate pool of reusable views for each.
        return 2;
    }

    /**
     * Views of the year layout; the normal holder differs only by lacking item_year.
     */
    class ViewHolderYear {
        TextView action_type;
        TextView item_year;
        TextView trade_date;
        TextView trade_time;
        TextView trade_number;
    }

    class ViewHolderNormal {
        TextView action_type;
        TextView trade_date;
        TextView trade_time;
        TextView trade_number;
    }
}
