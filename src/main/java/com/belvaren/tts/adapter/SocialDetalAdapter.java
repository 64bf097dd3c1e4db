/*
 * Renders a list of ReplyBean rows in two layouts: a row whose reply_user_id is "0" uses
 * social_item1 with the sender's name and content, and any other row uses social_item, which also
 * shows the name of the user replied to. getItemViewType picks the layout for each position.
 * getView builds a holder on first inflation, stores it as the view's tag, reads it back from
 * recycled views, and then fills in the text.
 */
package com.belvaren.tts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvaren.tts.R;
import com.belvaren.tts.bean.ReplyBean;
import com.belvaren.tts.ui.SocialDetailActivity;

import java.util.List;

//评论Adatper
public class SocialDetalAdapter extends BaseAdapter{
	
	/**
	 * Type values must lie in 0..getViewTypeCount()-1, because the ListView uses them to index its
	 * recycle pools.
	 */
	private final int PINGLUN_TYPE=1;
	private final int HUIFU_TYPE=0;
	private List<ReplyBean> bean;
	private LayoutInflater inflater;
	private Context context;
	public SocialDetalAdapter(SocialDetailActivity context,List<ReplyBean> bean) {
		inflater=LayoutInflater.from(context);
		this.bean=bean;
		this.context=context;
	}

	@Override
	public int getCount() {
		return bean.size();
	}

	@Override
	public Object getItem(int position) {
		return bean.get(position);
	}
	@Override
	public int getItemViewType(int position) {
		// Only the exact string "0" selects the comment layout; any other id, an empty one
		// included, is treated as a reply.
		if (bean.get(position).getReply_user_id().equals("0")) {
			return PINGLUN_TYPE;
		}else{
			return HUIFU_TYPE;
		}
	}
	@Override
	public int getViewTypeCount() {
		// With two pools the ListView hands back a convertView only to a row of the same type, so
		// the casts on the tag below match the holder stored for that layout.
		return 2;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder huifu=null;
		ViewHolder1 pinglun=null;
		int type=getItemViewType(position);
		// A new row gets the layout and holder for its own type, and the holder is kept as the
		// view's tag for later reuse.
		if(convertView==null){
			switch (type) {
			case HUIFU_TYPE:
				huifu=new ViewHolder();
				convertView=inflater.inflate(R.layout.social_item, null);
				huifu.tv_name=(TextView) convertView.findViewById(R.id.tv_myname);
				huifu.tv_yname=(TextView) convertView.findViewById(R.id.tv_toname);
				huifu.tv_content=(TextView) convertView.findViewById(R.id.tv_content);
				convertView.setTag(huifu);
				break;
			case PINGLUN_TYPE:
				pinglun=new ViewHolder1();
				convertView=inflater.inflate(R.layout.social_item1, null);
				pinglun.tv_name1=(TextView) convertView.findViewById(R.id.tv_myname1);
				pinglun.tv_content1=(TextView) convertView.findViewById(R.id.tv_content1);
				convertView.setTag(pinglun);
				break;
			}
		}else{
			switch (type) {
			case HUIFU_TYPE:
				huifu=(ViewHolder) convertView.getTag();
				break;
			case PINGLUN_TYPE:
				pinglun=(ViewHolder1) convertView.getTag();
				break;
			}
		}
		// Text is set on every call, whether the row is new or recycled, so a reused row never
		// keeps the previous item's content.
		switch (type) {
		case HUIFU_TYPE:
			huifu.tv_name.setText(bean.get(position).getUser_name());
			huifu.tv_yname.setText(bean.get(position).getReply_user_name());
			huifu.tv_content.setText(bean.get(position).getContent());
			break;
		case PINGLUN_TYPE:
			pinglun.tv_name1.setText(bean.get(position).getUser_name());
			pinglun.tv_content1.setText(bean.get(position).getContent());
			break;
		}
		return convertView;
	}
	public class ViewHolder{
		private TextView tv_name;
		private TextView tv_yname;
		private TextView tv_content;
	}
    public class ViewHolder1{
    	private TextView tv_name1;
		private TextView tv_content1;
	}
}
