/*
 * Binds feed entries (DynamicBean) to item_social_friend rows in SocialFriendActivity and sends a
 * tap on a row to a screen chosen by the entry's type. Types "1" and "2" show a grey card with the
 * first image and the text in tv_content1, while other types show the text, the first image and an
 * image count. On a tap, type "2" opens a video page, and type "1" opens a web page or fetches a
 * question before opening its detail screen. Other types hand their data to SocialDetailActivity.
 * A date header appears on a row whose day differs from the row above it.
 */
package com.belvaren.tts.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.belvaren.tts.R;
import com.belvaren.tts.api.Api;
import com.belvaren.tts.bean.DetailBean;
import com.belvaren.tts.bean.DynamicBean;
import com.belvaren.tts.bean.SugarBean;
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.ui.SocialDetailActivity;
import com.belvaren.tts.ui.SocialFriendActivity;
import com.belvaren.tts.ui.TangQuanDetailActivity;
import com.belvaren.tts.ui.WebActivity;
import com.belvaren.tts.utils.ActivityUtils;
import com.belvaren.tts.utils.DateUtils;
import com.belvaren.tts.utils.LodingDialog;
import com.belvaren.tts.utils.NetWorkUtils;
import com.belvaren.tts.utils.SocialFriendList;
import com.belvaren.tts.utils.ToastUtils;
import com.tsy.sdk.myokhttp.response.ApiResponse;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.util.HashMap;
import java.util.List;

/**
 * 社交好友列表联系人适配器
 * 
 */
public class SocialFriendAdapter extends BaseAdapter {
	private List<DynamicBean> fdata;
	private LayoutInflater inflater;
	private SocialFriendActivity context;
	/**
	 * Set during binding to the position of the latest row that got a date header.
	 */
	private int p_fff;

	public SocialFriendAdapter(SocialFriendActivity context,
			List<DynamicBean> fdata, final String string) {
		this.context = context;
		this.fdata = fdata;
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {

		return fdata.size();
	}

	@Override
	public Object getItem(int position) {
		return fdata.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public static class ViewHolder {
		SimpleDraweeView image_1;
		TextView tv_num;
		TextView tv_day;
		TextView tv_content;
		TextView tv_location;
		RelativeLayout re_bac;
		RelativeLayout tv_bac;
		SimpleDraweeView image_wode;
		RelativeLayout re_time;
		TextView tv_content1;
		View view_header;
	}

	@SuppressLint("InflateParams") @Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A row is inflated anew on every call without using convertView, so the tag read next
		// comes from this fresh view and the holder block below fills it.
		View view = inflater.inflate(R.layout.item_social_friend, parent, false);
		ViewHolder holder = (ViewHolder)view.getTag();
				
		if (holder == null) {
			holder = new ViewHolder();
			holder.image_1 = (SimpleDraweeView)view.findViewById(R.id.image_1);
			holder.image_wode = (SimpleDraweeView)view.findViewById(R.id.image_wode);
			holder.re_time = (RelativeLayout)view.findViewById(R.id.re_time);
			holder.re_bac = (RelativeLayout)view.findViewById(R.id.re_bac);
			holder.tv_bac = (RelativeLayout)view.findViewById(R.id.tv_bac);
			holder.tv_num = (TextView) view.findViewById(R.id.tv_num);
			holder.tv_day = (TextView) view.findViewById(R.id.tv_day);
			holder.tv_content = (TextView) view.findViewById(R.id.tv_content);
			holder.tv_content1 = (TextView) view.findViewById(R.id.tv_content1);
			holder.tv_location = (TextView) view.findViewById(R.id.tv_location);
			holder.view_header = view.findViewById(R.id.view_header);
			view.setTag(holder);
		}

		String content = fdata.get(position).getContent();
		String imageStr = fdata.get(position).getImg();
		String rel_time = fdata.get(position).getCreate_time();
		// With an empty or null type none of the layout branches run, so the row keeps the
		// layout's default visibility, and the click handler below does nothing either.
		if (!TextUtils.isEmpty(fdata.get(position).getType())) {
			if (fdata.get(position).getType().equals("2")) {
				
				holder.re_bac.setBackgroundColor(Color.rgb(241, 241, 241));
				holder.tv_bac.setVisibility(View.VISIBLE);
				holder.image_wode.setVisibility(View.VISIBLE);
				holder.tv_content1.setVisibility(View.VISIBLE);
				holder.tv_content.setVisibility(View.GONE);
				holder.tv_content1.setText(fdata.get(position).getContent());
				// Only the first entry of the semicolon-separated image list is shown, appended to
				// a fixed base; for example "a.jpg;b.jpg" yields "a.jpg".
				String[] images = imageStr.split(";");
				holder.image_wode.setImageURI(Uri.parse("http://api.app.example"+images[0]));
				
			} else if (fdata.get(position).getType().equals("1")) {
				
				holder.re_bac.setBackgroundColor(Color.rgb(241, 241, 241));
				holder.tv_bac.setVisibility(View.VISIBLE);
				holder.image_wode.setVisibility(View.VISIBLE);
				holder.tv_content1.setVisibility(View.VISIBLE);
				holder.tv_content.setVisibility(View.GONE);
				holder.tv_content1.setText(fdata.get(position).getContent());
				String[] images = imageStr.split(";");
				
				holder.image_wode.setImageURI(Uri.parse("http://api.app.example"+images[0]));
				
			} else {
				if (!TextUtils.isEmpty(imageStr)) {
					String[] images = imageStr.split(";");
					// The count is the number of semicolon-separated entries, so "a;b;c" gives 3
					// in tv_num; a trailing ';' adds nothing because split drops trailing empty
					// strings.
					int imNumb = images.length;
					holder.image_1.setVisibility(View.VISIBLE);
					holder.re_bac.setBackgroundColor(Color.rgb(255, 255, 255));
					holder.tv_bac.setBackgroundColor(Color.rgb(255, 255, 255));
	
					holder.tv_bac.setPadding(0, 0, 0, 0);
					holder.tv_content.setVisibility(View.VISIBLE);
					holder.image_1.setImageURI("http://api.app.example"+Uri.parse(images[0]));
					holder.tv_num.setVisibility(View.VISIBLE);
					holder.tv_num.setText("共" + String.valueOf(imNumb) + "张");
				} else {
					
					holder.image_1.setVisibility(View.GONE);
					holder.tv_num.setVisibility(View.GONE);
					
				}
			}
		}  

		// The listener reads fdata at tap time through the captured position, so it sees the
		// entry's fields as they are then, not the values bound here.
		holder.re_bac.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!TextUtils.isEmpty(fdata.get(position).getType())) {
					if (fdata.get(position).getType().equals("2")) {
						Intent video = new Intent(context, WebActivity.class);
						video.putExtra("type", "video");
						video.putExtra("shareurl", fdata.get(position).getUrl());
						context.startActivity(video);
						
					} else if (fdata.get(position).getType().equals("1")) {
						
						// Query parameters come from getUrlParam. An entry whose URL has no
						// question_id opens as a web page, and one that has it is loaded from the
						// server first.
						final HashMap<String, String> map = getUrlParam(fdata.get(position).getUrl());
						if (TextUtils.isEmpty(map.get("question_id"))) {
							Intent xt = new Intent(context, WebActivity.class);
							xt.putExtra("type", "xuetang");
							xt.putExtra("shareurl", fdata.get(position).getUrl());
							context.startActivity(xt);
						}else {
							if(NetWorkUtils.isConnected(context)){
								LodingDialog.getInstance().startLoding(context);
								// The request carries the current user id, an empty second
								// argument and the question id; on code 0 the handler opens the
								// detail screen, and on any other code it shows the server's
								// message.
								Api.getCommnet(LoginManager.getInstance().getUserID(context), "", map.get("question_id"), new JsonResponseHandler() {
									
									@Override
									public void onSuccess(int statusCode, ApiResponse response) {
										// The loading dialog is closed on success, on an error
										// code and in onFailure.
										if (response.getCode() == 0) {
											LodingDialog.getInstance().stopLoding();
											// The response data is parsed with fastjson into
											// DetailBean, whose sugar part supplies every extra
											// put on the intent below.
											DetailBean detailBean = JSON.parseObject(response.getData(), DetailBean.class);
											SugarBean bean = detailBean.getSugar();
											
											Intent intent = new Intent(context,TangQuanDetailActivity.class);
											intent.putExtra("headsmall", bean.getHeadsmall());
											intent.putExtra("nickname", bean.getNickname());
											intent.putExtra("disease_type", bean.getDisease_type());
											intent.putExtra("type", bean.getType());
											intent.putExtra("content", bean.getContent());
											intent.putExtra("create_time", bean.getCreate_time());
											intent.putExtra("id", map.get("question_id"));
											intent.putExtra("user_id", bean.getUser_id());
											intent.putExtra("phone", bean.getPhone());
											intent.putExtra("tangbi", bean.getTangbi());
											intent.putExtra("is_collect", bean.getIs_collect());
											if ("0".equals(bean.getType())) {
											}
											
											// Images are joined with ';' in list order, so [a, b,
											// c] gives "a;b;c"; a single entry is used as it is,
											// or left as "" when that entry is empty.
											if ("1".equals(bean.getType())) {
												List<String> imgs = bean.getImages();
												String img = "";
												if(imgs.size() ==1){
													if(!TextUtils.isEmpty(imgs.get(0))){
														img = imgs.get(0);
													}
												}else{
													// The loop starts at index 1 to build ";b;c", and
													// then the first image is put in front, so no
													// leading separator appears.
													for(int i=1;i<imgs.size();i++){
														img+=";"+imgs.get(i);
													}
													img=imgs.get(0)+img;
												}
												intent.putExtra("img", img);
											}
											
											if ("2".equals(bean.getType())) {
												intent.putExtra("video_img", bean.getVideo_img());
												intent.putExtra("video", bean.getVideo());
												
											}
											// Glucose data and, for type "4", vote data are passed
											// as Gson JSON strings because the intent carries them
											// as plain string extras.
											if ("3".equals(bean.getType())) {
												Gson gson = new Gson();
												String xuetang = gson.toJson(bean.getGlucose());
												intent.putExtra("xuetang", xuetang);
											
											}
											if ("4".equals(bean.getType())) {
												intent.putExtra("is_vote", bean.getIf_vote());
												intent.putExtra("user_vote_id", bean.getUser_vote_id());
												Gson gson = new Gson();
												intent.putExtra("vote", gson.toJson(bean.getVote()));
											}
											
											context.startActivity(intent);
										}else{
											LodingDialog.getInstance().stopLoding();
											ToastUtils.showToast(response.getMessage());
										}
									}
									
									@Override
									public void onFailure(int statusCode, String error_msg) {
										LodingDialog.getInstance().stopLoding();
										ToastUtils.showToast("网络异常");
									}
								}, context);
							}else{
								ToastUtils.showToast("网络异常");
							}
						
							
						}
					
					} else {
						// Any type other than "1" or "2" opens SocialDetailActivity with the
						// entry's fields as strings in a Bundle.
						Bundle bundle = new Bundle();
						
						bundle.putString("uid",
								fdata.get(position).getUser_id());
						bundle.putString("content",
								fdata.get(position).getContent());
						bundle.putString("imageStr",
								fdata.get(position).getImg());
						bundle.putString("myuserID",
								fdata.get(position).getId());
						bundle.putString("myNick",
								fdata.get(position).getName());
						bundle.putString("myAvatar",
								fdata.get(position).getHeadsmall());
						bundle.putString("rel_time",
								fdata.get(position).getCreate_time());
						bundle.putString("is_click", fdata.get(position)
								.getIs_click());
						bundle.putString("is_doctor", fdata.get(position)
								.getIs_doctor());
						// Detail data is passed through static lists rather than the bundle; they
						// are replaced by this row's lists (not cleared, as they still hold the
						// last opened row's own lists), so the detail screen reads whatever was set
						// last.
						SocialFriendList.goodArray = fdata.get(position)
								.getAll_click();
						SocialFriendList.commentArray = fdata.get(position)
								.getAll_reply();
						ActivityUtils.jumpTo(context, SocialDetailActivity.class, false,bundle); //跳转到好友详情界面
					}
				}
			}
		});

		holder.tv_content.setText(content);

		String time_fff = "";
		// create_time is a string of epoch seconds, multiplied by 1000 to get milliseconds before
		// formatting; a non-numeric value makes Long.parseLong throw.
		String time = DateUtils.format(Long.parseLong(rel_time) * 1000, "yyyy-MM-dd");
		// A date header shows on the first row of each day, found by comparing with the previous
		// row's date. The last header date is still stored in "time_fff" and its row in p_fff.
		if (position > 0 && time.equals(DateUtils.format(Long.parseLong(fdata.get(position - 1).getCreate_time()) * 1000, "yyyy-MM-dd"))) {
			// same day as the previous row, no header
		} else {

			// time_fff is non-empty only on a header row, so the check below decides the header
			// from this branch alone; position 0 always lands here because the first test needs
			// position > 0.
			time_fff = rel_time;
			p_fff = position;
			// The day string of the latest header row is also saved through LoginManager under the
			// key "time_fff".
			LoginManager.getInstance().setString(context, "time_fff", DateUtils.format(Long.parseLong(rel_time) * 1000, "yyyy-MM-dd"));
		}

		if (TextUtils.isEmpty(time_fff)) {
			// INVISIBLE keeps tv_day's space in the row, while the header view is removed from
			// layout.
			holder.tv_day.setVisibility(View.INVISIBLE);
			holder.view_header.setVisibility(View.GONE);
		} else {
			holder.view_header.setVisibility(View.VISIBLE);
			// The header shows month and day only, formatted from the same seconds value.
			String time1 = DateUtils.format(Long.parseLong(time_fff) * 1000, "MM-dd");
			holder.tv_day.setText(time1);
		}

		
		return view;
	}
	
	/**
	 * Splits the query after the first '?' into key/value pairs, e.g. "x?question_id=5&a=b" gives
	 * {question_id=5, a=b}. With no '?', index is -1 and the whole string is parsed. A pair with
	 * no '=' gets an empty value, and a value that contains '=' is cut at that '='.
	 */
	private HashMap<String, String> getUrlParam(String url)
	{
		int index = url.indexOf("?");

		String value = url.substring(index + 1);
		String[] array = value.split("&");
		HashMap<String, String> map = new HashMap<String, String>();
		for (String s : array) {

			// String.split drops trailing empty strings, so "k=" also gives a one-element array
			// and an empty value; a URL ending in '?' yields a single entry whose key and value
			// are both "".
			String[] arrayT = s.split("=");
			map.put(arrayT[0], arrayT.length > 1 ? arrayT[1] : "");

		}

		return map;
	}
	
}
