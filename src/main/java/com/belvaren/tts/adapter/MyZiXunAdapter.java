package com.belvaren.tts.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belvaren.tts.R;
import com.belvaren.tts.api.Api;
import com.belvaren.tts.bean.MyZiXunBean;
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.ui.ZiXunDetailActivity;
import com.belvaren.tts.widget.CircleImageView;
import com.tsy.sdk.myokhttp.response.ApiResponse;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Adapter for the user's consultation questions. Tapping a row clears its unread badge and opens
 * the detail screen.
 */
public class MyZiXunAdapter extends BaseAdapter {
    private LayoutInflater inflater ;
    private List<MyZiXunBean> data;
    private Context context;
    public MyZiXunAdapter(Context context, List<MyZiXunBean> data){
        this.context = context;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is ignored. Each row therefore
        // starts from the layout defaults, which is why hidden views and empty images need no
        // reset.
        View view = inflater.inflate(R.layout.myzixun_item_view, null);
        TextView tv_date = (TextView) view.findViewById(R.id.tv_date);
        TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
        LinearLayout ll_iv = (LinearLayout) view.findViewById(R.id.ll_iv);
        LinearLayout item_click = (LinearLayout) view.findViewById(R.id.item_click);
        CircleImageView myzixun_heard_detail = (CircleImageView) view.findViewById(R.id.myzixun_heard_detail);
        TextView tv_name_detail = (TextView) view.findViewById(R.id.tv_name_detail);
        TextView tv_date_detail = (TextView) view.findViewById(R.id.tv_date_detail);
        ImageView iv_1 = (ImageView) view.findViewById(R.id.iv_1);
        ImageView iv_2= (ImageView) view.findViewById(R.id.iv_2);
        ImageView iv_3 = (ImageView) view.findViewById(R.id.iv_3);
        ImageView iv_4 = (ImageView) view.findViewById(R.id.iv_4);

        final TextView unread_replay_count = (TextView) view.findViewById(R.id.unread_replay_count);
        // Counts above 9 are not printed. The badge is forced to 35x35 px and left empty as a dot.
        // Counts from 1 to 9 are shown as the number. A non-numeric count throws.
        if (!TextUtils.isEmpty(data.get(position).getUnread())) {
            if (Integer.parseInt(data.get(position).getUnread()) > 0) {

                if (Integer.parseInt(data.get(position).getUnread()) > 9) {
                    unread_replay_count.setVisibility(View.VISIBLE);
                    // The cast needs the badge's parent to be a RelativeLayout. The new size takes
                    // effect on the next layout pass, which follows immediately because the view
                    // is new.
                    RelativeLayout.LayoutParams linearParams =(RelativeLayout.LayoutParams) unread_replay_count.getLayoutParams(); //取控件textView当前的布局参数
                    linearParams.height = 35;// 控件的高强制设成35
                    linearParams.width = 35;// 控件的宽强制设成35
                    unread_replay_count.setText("");
                } else {
                    unread_replay_count.setVisibility(View.VISIBLE);
                    unread_replay_count.setText(data.get(position).getUnread());
                }
            }
        }

        // "hh" is the 12-hour clock with no AM/PM marker, so 14:05 and 02:05 both show as 02:05.
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd  hh:mm");
        // create_time is in seconds. For example, 1500000000 becomes 1500000000000 ms before
        // formatting.
        String d = sdf.format(Long.valueOf(data.get(position).getCreate_time()) * 1000);
        tv_date.setText(d);
        tv_content.setText(data.get(position).getContent());
        tv_name_detail.setText(data.get(position).getNickname());
        tv_date_detail.setText( formatDate(data.get(position).getCreate_time()));
        if (!TextUtils.isEmpty(data.get(position).getHeadsmall())){
        Glide.with(context).load(data.get(position).getHeadsmall()).into(myzixun_heard_detail);}
        // A null img throws before the empty check below runs. An empty string splits into [""],
        // and that case is handled at pic.length == 1.
        String []pic = data.get(position).getImg().split(";");
        if (!TextUtils.isEmpty(data.get(position).getImg())){
            ll_iv.setVisibility(View.VISIBLE);
        }else{
            ll_iv.setVisibility(View.GONE);
        }

        // Only up to four images are shown. Five or more parts load none at all.
        if(pic.length == 1){
            if (!pic[0].equals("")) {
                Glide.with(context).load("http://api.healthapp.example"+pic[0]).into(iv_1);
            }
        }else if (pic.length == 2){
            Glide.with(context).load("http://api.healthapp.example"+pic[0]).into(iv_1);
            Glide.with(context).load("http://api.healthapp.example"+pic[1]).into(iv_2);
        }else if (pic.length == 3){
            Glide.with(context).load("http://api.healthapp.example"+pic[0]).into(iv_1);
            Glide.with(context).load("http://api.healthapp.example"+pic[1]).into(iv_2);
            Glide.with(context).load("http://api.healthapp.example"+pic[2]).into(iv_3);

        }else if (pic.length == 4){
            Glide.with(context).load("http://api.healthapp.example"+pic[0]).into(iv_1);
            Glide.with(context).load("http://api.healthapp.example"+pic[1]).into(iv_2);
            Glide.with(context).load("http://api.healthapp.example"+pic[2]).into(iv_3);
            Glide.with(context).load("http://api.healthapp.example"+pic[3]).into(iv_4);
        }
        // Values are copied into finals so the click handler sends the data this row was built
        // with.
        final String id = data.get(position).getId();
        final String headsmall = data.get(position).getHeadsmall();
        final String nickname = data.get(position).getNickname();
        final String Create_time = data.get(position).getCreate_time();
        final String Content = data.get(position).getContent();
        final String Img = data.get(position).getImg();
        final String Price = data.get(position).getPrice();
        final String Is_solve = data.get(position).getIs_solve();
        final String User_id = data.get(position).getUser_id();
        item_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The badge is hidden straight away. Both requests below run without waiting, and
                // their results are ignored.
                unread_replay_count.setVisibility(View.GONE);
                questionCount(id);//统计点击次数的
                deleteUnread(id);
                Intent  intent = new Intent(context, ZiXunDetailActivity.class);
                intent.putExtra("headsmall",headsmall);
                intent.putExtra("name",nickname);
                intent.putExtra("date",Create_time);
                intent.putExtra("content",Content);
                intent.putExtra("img",Img);
                intent.putExtra("price",Price);
                intent.putExtra("question_id",id);
                intent.putExtra("is_solve",Is_solve);
                intent.putExtra("user_id",User_id);
                context.startActivity(intent);
            }
        });

        return view;
    }

    /**
     * Same format as tv_date above. Throws if date is not numeric.
     */
    private String formatDate(String date){
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd  hh:mm");
        String create_time = sdf.format(Long.parseLong(date)*1000);

        return create_time;
    }

    /**
     * 统计提问的次数
     * @param question_id
     */
    private  void questionCount(String question_id){
        // Records a view of the question. Failure is ignored.
        Api.question_sys_count(question_id, new JsonResponseHandler() {
            @Override
            public void onFailure(int statusCode, String error_msg) {

            }

            @Override
            public void onSuccess(int stateCode, ApiResponse apiResponse) {

            }
        }, context);
    }

    /**
     * 清除未读消息
     * @param question_id
     */
    private void deleteUnread(String question_id){
        // Clears the server's unread count for this user and question. Failure is ignored, so the
        // badge can come back on reload.
        Api.deleteUnread(LoginManager.getInstance().getUserID(context), question_id, new JsonResponseHandler() {
            @Override
            public void onFailure(int statusCode, String error_msg) {

            }

            @Override
            public void onSuccess(int stateCode, ApiResponse apiResponse) {

            }
        }, context);
    }
}
