package com.belvaren.tts.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvaren.tts.R;
import com.belvaren.tts.bean.PrivateDoctorBean;

import java.util.List;

/**
 * The user's private doctors by name, the hospitals marked as such; the host list opens a
 * doctor's or hospital's profile on a row tap.
 */
public class PrivateDoctorAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<PrivateDoctorBean> data;

    public PrivateDoctorAdapter(Activity context, List<PrivateDoctorBean> data) {
        this.inflater = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_private_doctor, null);
        }
        TextView name = (TextView) convertView.findViewById(R.id.private_doctor_name);
        TextView type = (TextView) convertView.findViewById(R.id.private_doctor_type);
        name.setText(data.get(position).getName());
        type.setText("2".equals(data.get(position).getDoctor_type()) ? "医院" : "医生");
        return convertView;
    }
}
