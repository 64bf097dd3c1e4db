/*
 * Shows a list of notification items for a note. Each row shows the sender's avatar, name, the
 * note text or its first image, and either a like icon or the comment text, plus a relative time.
 * getAdapter binds an empty CommonAdapter first. getData then reads the stored "note_id", fetches
 * messages for it, clears the stored id to "" and appends the parsed rows. getTime turns two
 * formatted timestamps into a Chinese relative-time label such as "2小时前".
 */
package com.belvaren.tts.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.belvaren.tts.R;
import com.belvaren.tts.adapter.CommonAdapter;
import com.belvaren.tts.adapter.ViewHolder;
import com.belvaren.tts.api.Api;
import com.belvaren.tts.bean.PushKongtangbijiBean;
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.utils.DateUtils;
import com.belvaren.tts.utils.NetWorkUtils;
import com.belvaren.tts.widget.CircleImageView;
import com.tsy.sdk.myokhttp.response.ApiResponse;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 消息
 */
public class PushKTBJActivity extends BaseActivity {

	private TextView tv_content;
	private ImageView im_left;
	private ListView list_jijiankangpush;
	private CommonAdapter<PushKongtangbijiBean> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pushmessage);
		initView();
		initData();
	}

	private void initData() {
		tv_content.setText("消息");
		im_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		getAdapter();
		getData();
	}

	private void getAdapter() {
		// The adapter starts with null data, so the list is empty until getData's response
		// arrives.
		adapter = new CommonAdapter<PushKongtangbijiBean>(this, null, R.layout.push_message_item) {
			@Override
			public void convert(ViewHolder helper, PushKongtangbijiBean item, int position) {
				CircleImageView push_heard = (CircleImageView) helper.getView(R.id.push_heard);
				ImageView push_dianzan = (ImageView) helper.getView(R.id.push_dianzan);
				ImageView push_img = (ImageView) helper.getView(R.id.push_img);
				TextView push_name = (TextView) helper.getView(R.id.push_name);
				TextView push_time = (TextView) helper.getView(R.id.push_time);
				TextView push_content = (TextView) helper.getView(R.id.push_content);
				TextView push_pinglun = (TextView) helper.getView(R.id.push_pinglun);
				push_pinglun.setText(item.getContent());
				if (!TextUtils.isEmpty(item.getHeadsmall())){
					Glide.with(PushKTBJActivity.this).load(item.getHeadsmall()).into(push_heard);
				}
				// Only the first path of the semicolon-separated image list is shown, prefixed
				// with the API host. An empty or null image field is not split and shows the
				// text instead.
				String img[] = TextUtils.isEmpty(item.getInfo_img()) ? new String[0] : item.getInfo_img().split(";");
				// Both visibilities are reset on every bind because rows are recycled. A row that
				// last showed text must not keep that state when it now has an image.
				push_content.setVisibility(View.GONE);
				push_img.setVisibility(View.VISIBLE);
				if (!TextUtils.isEmpty(item.getInfo_img())) {
					push_content.setVisibility(View.GONE);
					push_img.setVisibility(View.VISIBLE);
					Glide.with(PushKTBJActivity.this).load("http://api.healthapp.example" + img [ 0 ]).into(push_img);
				} else {
					push_content.setVisibility(View.VISIBLE);
					push_img.setVisibility(View.GONE);
				}
				push_pinglun.setVisibility(View.VISIBLE);
				push_dianzan.setVisibility(View.VISIBLE);
				// When is_praise is "1", the row shows the like icon and hides the comment text.
				// Any other value does the reverse.
				if (item.getIs_praise().equals("1")) {
					push_dianzan.setVisibility(View.VISIBLE);
					push_pinglun.setVisibility(View.GONE);
				} else {
					push_dianzan.setVisibility(View.GONE);
					push_pinglun.setVisibility(View.VISIBLE);
				}
				push_name.setText(item.getNickname());
				push_content.setText(item.getInfo());
				// create_time is in seconds and is scaled to milliseconds. Both times are
				// formatted to second-precision strings and parsed again inside getTime.
				push_time.setText(getTime(DateUtils.format(Long.parseLong(item.getCreate_time()) * 1000, "yyyy-MM-dd HH:mm:ss"), DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss")));
			}
		};
		list_jijiankangpush.setAdapter(adapter);
	}

	private void initView() {
		im_left = (ImageView) findViewById(R.id.img_left);
		tv_content = (TextView) findViewById(R.id.center_text);
		list_jijiankangpush = (ListView) findViewById(R.id.list_pushmessage);
	}

	private void getData() {
		if (NetWorkUtils.isConnected(this)) {
			// The stored id is read here and cleared after a successful response, so a later visit
			// without a new id requests with "".
			String note_id =  LoginManager.getInstance().getString(this, "note_id");
			Api.kongtangbijiMessage(note_id, new JsonResponseHandler() {
				// A failed request is ignored: the list stays empty and no message is shown.
				@Override
				public void onFailure(int statusCode, String error_msg) {
				}
				@Override
				public void onSuccess(int state, ApiResponse apiResponse) {
					List<PushKongtangbijiBean> kongtangbijiBeen = JSON.parseArray(apiResponse.getData(), PushKongtangbijiBean.class);
					LoginManager.getInstance().setString(PushKTBJActivity.this, "note_id", "");
					adapter.append(kongtangbijiBeen, true);
					adapter.notifyDataSetChanged();
				}
			}, this);
		}
	}

	@SuppressLint("SimpleDateFormat")
	private String getTime(String rel_time,String now_time) {
		String backStr = "";
		SimpleDateFormat format = new SimpleDateFormat("" +
				"yyyy-MM-dd HH:mm:ss");
		Date d1;
		try {
			d1 = format.parse(rel_time);
			long diff = format.parse(now_time).getTime() - d1.getTime();
			long l_minute = diff / 60000;
			long minute = l_minute % 60;
			long l_hour = diff / 3600000;
			long hour = l_hour % 24;
			long day = diff / (24 * 3600000);
			// A time after now makes day negative. For example, -1 passes both tests and yields
			// "-1天前".
			if (day != 0) {
				if (day < 30) {
					if (day == 1) {
						backStr = "昨天";
					} else if (day == 2) {
						backStr = "前天";
					} else {
						backStr = day + "天前";
					}
				} else {
					backStr = "很久以前";
				}
				return backStr;
			}
			if (hour != 0) {
				backStr = hour + "小时前";
				return backStr;
			}
			if (minute != 0) {
				backStr = minute + "分钟前";
				return backStr;
			} else {
				backStr = "刚刚";
				return backStr;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return backStr;
	}
}
