/*
 * Binds category beans to rows of the classifiation_type_item layout and highlights one selected
 * row. The selection is an index held in the adapter, starting at 0 so the first row is
 * highlighted until setData is called. setData stores a new index and asks the list to redraw,
 * which reapplies the highlight through getView.
 */
package com.belvaren.tts.Shopping_mall.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvaren.tts.R;
import com.belvaren.tts.Shopping_mall.bean.ClassificationTypeLlistBean;

import java.util.List;

public class ClassificationTypeListAdapter  extends BaseAdapter{
    private Context context;
    private List<ClassificationTypeLlistBean> list ;
    private LayoutInflater inflater;
    /**
     * Index of the highlighted row; a value outside the list highlights no row.
     */
    private int selectedPosition = 0;

    public ClassificationTypeListAdapter(Context context,List<ClassificationTypeLlistBean> list){
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    /**
     * After notifyDataSetChanged the list calls getView again, so the old row loses the highlight
     * and the new row gains it.
     */
    public void setData(int selectedPosition){
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolders holder;
        if (view==null){
            holder = new ViewHolders();
            view = inflater.inflate(R.layout.classifiation_type_item,null);
            holder.shop_type = (TextView)view.findViewById(R.id.shop_type);
            holder.shop_view_lin=view.findViewById(R.id.shop_view_lin);
            holder.cla_bac =(LinearLayout)view.findViewById(R.id.cla_bac);
            view.setTag(holder);
        }else {
            holder = (ViewHolders) view.getTag();
        }
        holder.shop_view_lin.setVisibility(View.VISIBLE);
        // Both branches set text color, background and indicator visibility, because a recycled
        // row may still carry the other state from its previous position.
        if (selectedPosition ==  i){
            holder.shop_view_lin.setVisibility(View.VISIBLE);
            holder.shop_type.setTextColor(Color.parseColor("#fc5741"));
            holder.cla_bac.setBackgroundColor(Color.parseColor("#ffffff"));
        }else {
            holder.shop_type.setTextColor(Color.parseColor("#222222"));
            holder.cla_bac.setBackgroundColor(Color.parseColor("#f6f6f6"));
            holder.shop_view_lin.setVisibility(View.GONE);
        }
        // Concatenating with the empty string shows a null name as the text "null".
        holder.shop_type.setText(""+list.get(i).getName());

        return view;
    }


    public static class ViewHolders{
        TextView shop_type;
        View shop_view_lin;
        LinearLayout cla_bac;
    }
}
