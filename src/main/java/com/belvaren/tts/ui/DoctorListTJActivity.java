package com.belvaren.tts.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belvaren.tts.R;
import com.belvaren.tts.adapter.CommonAdapter;
import com.belvaren.tts.adapter.ViewHolder;
import com.belvaren.tts.bean.DoctorListBean;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Doctors offered with the VIP membership, from the list VipPayActivity hands over in "json";
 * the chosen one goes back to it (request 123) as name, img, hos and id.
 */
public class DoctorListTJActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doctor_list_tj);
		((TextView) findViewById(R.id.center_text)).setText("选择医生");
		findViewById(R.id.region_left).setOnClickListener(this);

		String json = getIntent().getStringExtra("json");
		final List<DoctorListBean> doctors = TextUtils.isEmpty(json) ? new ArrayList<DoctorListBean>()
				: JSON.parseArray(json, DoctorListBean.class);
		ListView list = (ListView) findViewById(R.id.doctor_tj_list);
		list.setAdapter(new CommonAdapter<DoctorListBean>(this, doctors, R.layout.item_doctor_tj) {
			@Override
			public void convert(ViewHolder helper, DoctorListBean item, int position) {
				((TextView) helper.getView(R.id.doctor_tj_name)).setText(item.getName());
				((TextView) helper.getView(R.id.doctor_tj_hos)).setText(item.getHospital());
				if (!TextUtils.isEmpty(item.getImg())) {
					Glide.with(DoctorListTJActivity.this).load(item.getImg()).into((ImageView) helper.getView(R.id.doctor_tj_img));
				}
			}
		});
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				DoctorListBean doctor = doctors.get(position);
				Intent data = new Intent();
				data.putExtra("name", doctor.getName());
				data.putExtra("img", doctor.getImg());
				data.putExtra("hos", doctor.getHospital());
				data.putExtra("id", doctor.getId());
				setResult(RESULT_OK, data);
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
