/*
 * Binds ReplayBean replies to rows showing avatar, name, date, content and a grid of attached
 * images, and lets the viewer accept a reply. The constructor's headsmall and name are used when a
 * bean's own avatar or name is null. is_solve decides for every row whether the accept button
 * appears. question_id is sent with the reply's id through Api.acceptReplay. Tapping a grid image
 * opens ImageBrowserActivity with that reply's image string and the tapped index.
 */
package com.belvaren.tts.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belvaren.tts.R;
import com.belvaren.tts.api.Api;
import com.belvaren.tts.bean.ReplayBean;
import com.belvaren.tts.ui.ImageBrowserActivity;
import com.belvaren.tts.utils.NetWorkUtils;
import com.belvaren.tts.utils.ToastUtils;
import com.belvaren.tts.widget.WrapHeightGridView;
import com.tsy.sdk.myokhttp.response.ApiResponse;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class ReplayAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    private List<ReplayBean> data = new ArrayList<>();
    private int screenWidth;
    private String headsmall;
    private String name;
    private String question_id;
    private String is_solve;

    /**
     * is_solve comes before question_id here, which is the reverse of the field order. Passing
     * them the other way round still compiles but sends the wrong values.
     */
    public ReplayAdapter(Context context, List<ReplayBean> data, int screenWidth, String headsmall, String name,String is_solve,String question_id) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.data = data;
        this.screenWidth = screenWidth;
        this.headsmall = headsmall;
        this.name = name;
        this.is_solve = is_solve;
        this.question_id = question_id;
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
        View view = inflater.inflate(R.layout.replay_item_view, null);
        ImageView replay_headsmall = (ImageView) view.findViewById(R.id.replay_headsmall);
        TextView replay_name = (TextView) view.findViewById(R.id.replay_name);
        TextView replay_date = (TextView) view.findViewById(R.id.replay_date);
        TextView replay_content = (TextView) view.findViewById(R.id.replay_content);
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.ll_img_replay);
        final WrapHeightGridView gv_replay_images = (WrapHeightGridView) view.findViewById(R.id.gv_replay_images);
        final ImageView accept = (ImageView) view.findViewById(R.id.accept);
        final ImageView already_accept = (ImageView) view.findViewById(R.id.already_accept);
        // A null bean avatar falls back to the adapter-wide headsmall, loaded with no placeholder.
        // Otherwise the bean's own avatar is loaded, with R.mipmap.bac shown until it arrives.
        if (data.get(position).getHeadimg() == null) {
            Glide.with(context)
                    .load(headsmall)
                    .into(replay_headsmall);
        } else {
            Glide.with(context)
                    .load(data.get(position).getHeadimg())
                    .placeholder(R.mipmap.bac)
                    .into(replay_headsmall);
        }

        if (data.get(position).getName() == null) {
            replay_name.setText(name);
        } else {
            replay_name.setText(data.get(position).getName());
        }
        // create_time is read as seconds: "1700000000" becomes 1.7e12 after multiplying by 1000.
        // The resulting Double is accepted by format(Object) as a Number of milliseconds. A
        // non-numeric string throws NumberFormatException, and a null one throws
        // NullPointerException.
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd  hh:mm");
        replay_date.setText(sdf.format((Double.valueOf(data.get(position).getCreate_time()))*1000));
        replay_content.setText(data.get(position).getContent());
        // When is_solve is "1", every row shows the accept button and hides the accepted marker.
        // For any other value, no row can be accepted, and only a bean whose is_adopt is "2" shows
        // the marker.
        if ("1".equals(is_solve)) {
            accept.setVisibility(View.VISIBLE);
            already_accept.setVisibility(View.GONE);
            accept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Connectivity is checked before any dialog or request is created. When
                    // offline, only a toast is shown.
                    boolean isCon = NetWorkUtils.isConnected(context);
                    if (isCon) {
                        final ProgressDialog dialog = new ProgressDialog(context);
                        dialog.setMessage("请稍后...");
                        dialog.show();
                        // The dialog is dismissed from both onSuccess and onFailure.
                        Api.acceptReplay(question_id, data.get(position).getId(), new JsonResponseHandler() {
                            @Override
                            public void onFailure(int statusCode, String error_msg) {
                                dialog.dismiss();
                                ToastUtils.showToast(error_msg);
                            }
                            @Override
                            public void onSuccess(int stateCode, ApiResponse apiResponse) {
                                // Code 0 swaps the button for the marker on this row's views only.
                                // Neither the bean nor is_solve is changed, so a later getView for
                                // this position shows the button again. Any other code leaves the
                                // button in place and shows the server's message.
                                if (apiResponse.getCode() == 0) {
                                    accept.setVisibility(View.GONE);
                                    already_accept.setVisibility(View.VISIBLE);
                                    dialog.dismiss();
                                    ToastUtils.showToast(apiResponse.getMessage());
                                } else {
                                    dialog.dismiss();
                                    ToastUtils.showToast(apiResponse.getMessage());
                                }
                            }
                        }, context);
                    } else {
                        ToastUtils.showToast("网络不可用");
                    }
                }
            });


        } else {
            accept.setVisibility(View.GONE);
            already_accept.setVisibility(View.GONE);
            if ("2".equals(data.get(position).getIs_adopt())) {
                already_accept.setVisibility(View.VISIBLE);
            }
        }
        // The bean's img string is split on ";" and passed with screenWidth to ReplayImsAdapter,
        // one grid cell per entry. A null img throws NullPointerException here.
        String[] img_replay = data.get(position).getImg().split(";");
        ReplayImsAdapter replayImsAdapter = new ReplayImsAdapter(context, img_replay, screenWidth);
        gv_replay_images.setAdapter(replayImsAdapter);

        gv_replay_images.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int imagePosition, long id) {
                // Passes the unsplit img string, so the index sent as "position" refers to its
                // ";"-separated entries in the same order as the grid cells.
                Intent intent = new Intent(context, ImageBrowserActivity.class);
                Bundle b = new Bundle();
                b.putString("picture", data.get(position).getImg());
                b.putInt("position", imagePosition);
                intent.putExtras(b);
                context.startActivity(intent);
            }
        });
        return view;
    }
}
