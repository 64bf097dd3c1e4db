package com.belvaren.tts.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.belvaren.tts.R;
import com.belvaren.tts.chat.domain.User;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Contacts sorted by index letter: each row shows the avatar and nick, and the first row of a letter
 * shows the letter above it. The letters are the sections the Sidebar jumps to.
 */
public class FriendListAdapter extends ArrayAdapter<User> implements SectionIndexer {

    private final int resource;
    private final LayoutInflater inflater;
    private List<String> sections;
    private List<Integer> sectionPositions;

    public FriendListAdapter(Context context, int resource, List<User> objects) {
        super(context, resource, objects);
        this.resource = resource;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(resource, parent, false);
        }
        User user = getItem(position);
        TextView header = (TextView) convertView.findViewById(R.id.header);
        String letter = letterOf(user);
        if (position == 0 || !letter.equals(letterOf(getItem(position - 1)))) {
            header.setText(letter);
            header.setVisibility(View.VISIBLE);
        } else {
            header.setVisibility(View.GONE);
        }
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(user.getNick());
        ImageView avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
        Glide.with(getContext()).load(user.getAvatar()).placeholder(R.mipmap.default_h).into(avatar);
        return convertView;
    }

    private static String letterOf(User user) {
        String header = user.getHeader();
        return TextUtils.isEmpty(header) ? "#" : header.substring(0, 1).toUpperCase();
    }

    private void index() {
        sections = new ArrayList<String>();
        sectionPositions = new ArrayList<Integer>();
        for (int i = 0; i < getCount(); i++) {
            String letter = letterOf(getItem(i));
            if (!sections.contains(letter)) {
                sections.add(letter);
                sectionPositions.add(i);
            }
        }
    }

    @Override
    public Object[] getSections() {
        index();
        return sections.toArray();
    }

    @Override
    public int getPositionForSection(int section) {
        index();
        return section < sectionPositions.size() ? sectionPositions.get(section) : getCount() - 1;
    }

    @Override
    public int getSectionForPosition(int position) {
        index();
        return Math.max(0, sections.indexOf(letterOf(getItem(position))));
    }
}
