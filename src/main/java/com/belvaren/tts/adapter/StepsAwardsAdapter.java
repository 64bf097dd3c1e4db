/*
 * Lists step-reward records, one per row keyed by its date string, and shows the date, step count,
 * glucose value, a diet icon and a claim button. The button's text and background come from is_get
 * and the step count, and a tap sends Api.get_reward with the user id and the row's date. On a
 * success code the row is replaced by a copy marked is_get "1", a "stepsNum.broadcast.action"
 * broadcast carries the step count, and the list is redrawn. Other codes and failures close the
 * loading dialog and show a message.
 */
package com.belvaren.tts.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvaren.tts.R;
import com.belvaren.tts.api.Api;
import com.belvaren.tts.bean.StepsAwardBean;
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.utils.LodingDialog;
import com.belvaren.tts.utils.NetWorkUtils;
import com.belvaren.tts.utils.ToastUtils;
import com.tsy.sdk.myokhttp.response.ApiResponse;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.util.List;

public class StepsAwardsAdapter extends BaseAdapter{
	
	private LayoutInflater layoutInflater;
	private List<StepsAwardBean> list;
	private Context context;
	public StepsAwardsAdapter(Context context,List<StepsAwardBean> list){
		this.context=context;
		this.list=list;
		this.layoutInflater=LayoutInflater.from(context);
		
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		// A new row gets its holder stored as the tag, and a recycled row reuses that holder, so
		// findViewById runs only once per row view.
		if(convertView==null){
			vh=new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.steps_award_item,null);
			vh.steps_award_times=(TextView)convertView.findViewById(R.id.steps_award_times);
			vh.steps_award_num=(TextView)convertView.findViewById(R.id.steps_award_num);
			vh.steps_award_mmol=(TextView)convertView.findViewById(R.id.steps_award_mmol);
			vh.steps_award_im=(ImageView)convertView.findViewById(R.id.steps_award_im);
			vh.steps_award_bu=(Button)convertView.findViewById(R.id.steps_award_bu);
			convertView.setTag(vh);
		}else{
			vh= (ViewHolder) convertView.getTag();
		}
		
		// substring(5) drops the first five characters, so a yyyy-MM-dd value shows as MM-dd; a
		// string shorter than five characters throws.
		vh.steps_award_times.setText(list.get(position).getDates().substring(5));
		vh.steps_award_num.setText(list.get(position).getStep());
		vh.steps_award_mmol.setText(list.get(position).getGlucose());
		// Food codes other than "1", "2" and "3" leave the image untouched, so a recycled row
		// keeps the icon of the item it showed before.
		if(list.get(position).getFood().equals("1")){
			vh.steps_award_im.setImageResource(R.mipmap.diet_0);
		}else if(list.get(position).getFood().equals("2")){
			vh.steps_award_im.setImageResource(R.mipmap.diet_2);
		}else if(list.get(position).getFood().equals("3")){
			vh.steps_award_im.setImageResource(R.mipmap.diet_3);
		}
		// The button is reset before the checks because the row may be recycled from an item in
		// another state.
		vh.steps_award_bu.setEnabled(false);
		if(list.get(position).getIs_get().equals("0")){
			// Step must parse as an int, and 1000 or more makes the row claimable, so 999 shows
			// the not-reached state; both branches enable the button, so a tap on either sends the
			// request.
			if(Integer.parseInt(list.get(position).getStep())>=1000){
				vh.steps_award_bu.setEnabled(true);
				vh.steps_award_bu.setBackgroundResource(R.drawable.steps_award_bacs);
				vh.steps_award_bu.setText("领取");
			}else{
				vh.steps_award_bu.setEnabled(true);
				vh.steps_award_bu.setBackgroundResource(R.drawable.steps_award_bac);
				vh.steps_award_bu.setText("未达标");
			}
		}else{
			vh.steps_award_bu.setEnabled(false);
			vh.steps_award_bu.setBackgroundResource(R.drawable.steps_award_bac);
			vh.steps_award_bu.setText("已领取");
		}
		// A new listener is set on every bind so that a recycled button acts on this row's
		// position and date.
		vh.steps_award_bu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(NetWorkUtils.isConnected(context)){
					LodingDialog.getInstance().startLoding(context);
					Api.get_reward(LoginManager.getInstance().getUserID(context),list.get(position).getDates(), new JsonResponseHandler() {
						
						@Override
						public void onSuccess(int statusCode, ApiResponse response) {
							if(response.getCode()==0){
								LodingDialog.getInstance().stopLoding();
								// A copy with is_get "1" replaces the item at the same index, so
								// the list's size and order stay the same and the next bind shows
								// the claimed state.
								StepsAwardBean bean=new StepsAwardBean();
								bean.setDates(list.get(position).getDates());
								bean.setFood(list.get(position).getFood());
								bean.setGlucose(list.get(position).getGlucose());
								bean.setIs_get("1");
								bean.setStep(list.get(position).getStep());
								list.remove(position);
								list.add(position, bean);
								Intent intent=new Intent("stepsNum.broadcast.action");
								// The step count is read from the new bean, which holds the same
								// value as the item it replaced.
								intent.putExtra("stepsNum", list.get(position).getStep());
								context.sendBroadcast(intent);
								notifyDataSetChanged();//刷新
								ToastUtils.showCustomCenter(context, response.getMessage(),null);
							}else{
								LodingDialog.getInstance().stopLoding();
								ToastUtils.showCustomCenter(context, response.getMessage(),null);
							}
							
						}
						@Override
						public void onFailure(int statusCode, String error_msg) {
							LodingDialog.getInstance().stopLoding();
							ToastUtils.showToast("网络错误");
							
						}
					}, context);
				}else{
					ToastUtils.showToast("网络错误");
				}
				
			}
		});
		return convertView;
	}
	public static class ViewHolder{
		TextView steps_award_times;
		TextView steps_award_num;
		TextView steps_award_mmol;
		ImageView steps_award_im;
		Button steps_award_bu;
	}
}
