package com.belvaren.tts.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belvaren.tts.R;
import com.belvaren.tts.TTSApplication;
import com.belvaren.tts.chat.domain.User;
import com.belvaren.tts.chat.fx.ChatRoomActivity;
import com.belvaren.tts.chat.fx.NewFriendsActivity;
import com.belvaren.tts.chat.fx.UserInfoActivity;
import com.belvaren.tts.framwork.LoginManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The friends list: the chat contacts sorted by their header letter, under two rows for friend
 * requests (with the count of new ones, extra "messageNum") and for my groups. A contact opens
 * its profile by its chat id ("hxid").
 */
public class AddressListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ListView friend_list;
    private TextView new_friends_num;
    private ContactAdapter adapter;
    private final List<User> contactList = new ArrayList<User>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_list);
        ((TextView) findViewById(R.id.center_text)).setText("通讯录");
        findViewById(R.id.region_left).setOnClickListener(this);
        friend_list = (ListView) findViewById(R.id.friend_list);
        View header = LayoutInflater.from(this).inflate(R.layout.item_address_header, friend_list, false);
        header.findViewById(R.id.new_friends_re).setOnClickListener(this);
        header.findViewById(R.id.groups_re).setOnClickListener(this);
        new_friends_num = (TextView) header.findViewById(R.id.new_friends_num);
        friend_list.addHeaderView(header);
        adapter = new ContactAdapter();
        friend_list.setAdapter(adapter);
        friend_list.setOnItemClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        String num = getIntent().getStringExtra("messageNum");
        if (TextUtils.isEmpty(num)) {
            num = LoginManager.getInstance().getString(this, "messageAddNum");
        }
        new_friends_num.setText(num);
        new_friends_num.setVisibility(TextUtils.isEmpty(num) ? View.GONE : View.VISIBLE);
        contactList.clear();
        for (User user : TTSApplication.getInstance().getContactList().values()) {
            if (!"item_new_friends".equals(user.getUsername()) && !"item_groups".equals(user.getUsername())) {
                contactList.add(user);
            }
        }
        Collections.sort(contactList, new Comparator<User>() {
            @Override
            public int compare(User o1, User o2) {
                return header(o1).compareTo(header(o2));
            }
        });
        adapter.notifyDataSetChanged();
    }

    private static String header(User user) {
        return user.getHeader() == null ? "#" : user.getHeader();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.region_left:
                finish();
                break;
            case R.id.new_friends_re:
                startActivity(new Intent(this, NewFriendsActivity.class).putExtra("newF", "newF"));
                break;
            case R.id.groups_re:
                startActivity(new Intent(this, ChatRoomActivity.class));
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position < friend_list.getHeaderViewsCount()) {
            return;
        }
        User user = contactList.get(position - friend_list.getHeaderViewsCount());
        startActivity(new Intent(this, UserInfoActivity.class).putExtra("hxid", user.getUsername()));
    }

    private class ContactAdapter extends ArrayAdapter<User> {
        ContactAdapter() {
            super(AddressListActivity.this, R.layout.item_address_contact, contactList);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_address_contact, parent, false);
            }
            User user = getItem(position);
            TextView letter = (TextView) convertView.findViewById(R.id.contact_header);
            // The letter shows above the first contact of each letter.
            boolean first = position == 0 || !header(getItem(position - 1)).equals(header(user));
            letter.setText(header(user));
            letter.setVisibility(first ? View.VISIBLE : View.GONE);
            ((TextView) convertView.findViewById(R.id.contact_nick)).setText(user.getNick());
            ImageView avatar = (ImageView) convertView.findViewById(R.id.contact_avatar);
            if (!TextUtils.isEmpty(user.getAvatar())) {
                Glide.with(AddressListActivity.this).load(user.getAvatar()).placeholder(R.mipmap.default_h).into(avatar);
            } else {
                avatar.setImageResource(R.mipmap.default_h);
            }
            return convertView;
        }
    }
}
