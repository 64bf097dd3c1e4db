/*
 * Shows a list of image paths in a grid. Every cell is sized to the width and height given to the
 * constructor and filled by Glide. The id string picks the source. When id equals
 * Constant.SUBMIT_DATA_IN_BACKGROUND_TANGQUAN, each item is loaded as a local File path.
 * Otherwise, including a null or empty id, each item is appended to a fixed server prefix. Cells
 * are reused through ViewHolder.
 */
package com.belvaren.tts.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.belvaren.tts.R;
import com.belvaren.tts.chat.app.Constant;

import java.io.File;
import java.util.List;

public class ReportDetailImsAdapter extends BaseAdapter {

	private Context context;
	private List<String> datas;
    private int width ;
    private int height ;
    private String id;

    public ReportDetailImsAdapter(Context context, List<String> datas, int width, int height, String id) {
        this.context = context;
		this.datas = datas;
        this.width = width;
        this.height = height;
        this.id=id;
	}
	
	
	
	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public String getItem(int position) {
		return datas.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final ViewHolder holder;
		
		if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_report_grid_image, null);
            holder.iv_report_image = (ImageView) convertView.findViewById(R.id.iv_report_image);

            // The size is applied only when a cell is first inflated, and reused cells keep it.
            // That holds because width and height are fixed at construction.
            ViewGroup.LayoutParams para = holder.iv_report_image.getLayoutParams();
            para.height = height;
            para.width = width;
            holder.iv_report_image.setLayoutParams(para);
            convertView.setTag(holder);

        } else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// A position at or beyond the current list size skips loading entirely, leaving whatever
		// image the reused cell already showed.
		if (position < getCount()) {


            final String item = getItem(position);
            if(!TextUtils.isEmpty(id)){
                if(id.equals(Constant.SUBMIT_DATA_IN_BACKGROUND_TANGQUAN)){
                    Glide.with(context)
                            .load(new File(item))
                            .into(holder.iv_report_image);
                }else{
                    Glide.with(context)
                            .load("http://api.app.example"+item)
                            .into(holder.iv_report_image);
                }

            }else{
                Glide.with(context)
                        .load("http://api.app.example"+item)
                        .into(holder.iv_report_image);
            }



		}
		
		return convertView;
	}

    public static class ViewHolder {
        public ImageView iv_report_image;
    }



}
