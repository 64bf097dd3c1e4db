package com.belvaren.tts.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.belvaren.tts.R;
import com.belvaren.tts.adapter.CommentAdapter;
import com.belvaren.tts.api.Api;
import com.belvaren.tts.bean.CommentBean;
import com.belvaren.tts.chat.app.Constant;
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.utils.DateUtils;
import com.belvaren.tts.utils.NetWorkUtils;
import com.belvaren.tts.utils.ToastUtils;
import com.belvaren.tts.widget.NineImageView.NineImageView;
import com.bumptech.glide.Glide;
import com.tsy.sdk.myokhttp.response.ApiResponse;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * One circle post, from the extras its list row or publish screen gives: author, time, text, and by
 * "type" its pictures ("1"), video cover ("2"), glucose readings ("3") or vote options ("4"). The
 * comments (CommentAdapter rows, whose buttons quote-reply and tip) come from Api.getCommnet and
 * reload on "refreshComment"; the user can vote once (Api.vote), collect it
 * (Api.collection), comment (Api.comment) and delete his own post (Api.delete). A post still being
 * uploaded (id Constant.SUBMIT_DATA_IN_BACKGROUND_TANGQUAN) shows local pictures and no comments.
 */
public class TangQuanDetailActivity extends BaseActivity implements View.OnClickListener {

    /** Host of the server-relative picture paths of posts. */
    private static final String IMAGE_HOST = "http://api.example";

    private String uid, id, user_id, type, is_vote, is_collect;
    private TextView tv_comment_num, tv_collect, tv_delete;
    private LinearLayout ll_vote;
    private EditText et_comment;
    private final List<CommentBean> comments = new ArrayList<CommentBean>();
    private CommentAdapter commentAdapter;
    /** A quote-reply or tip from a comment row (QuoteActivity, AppreciateActivity) reloads the comments. */
    private final BroadcastReceiver refreshComment = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            getComments();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tang_quan_detail);
        uid = LoginManager.getInstance().getUserID(this);
        id = getIntent().getStringExtra("id");
        user_id = getIntent().getStringExtra("user_id");
        type = getIntent().getStringExtra("type");
        is_vote = getIntent().getStringExtra("is_vote");
        is_collect = getIntent().getStringExtra("is_collect");

        ((TextView) findViewById(R.id.center_text)).setText("详情");
        findViewById(R.id.region_left).setOnClickListener(this);
        ListView listView = (ListView) findViewById(R.id.detail_list);
        View header = LayoutInflater.from(this).inflate(R.layout.tang_quan_detail_header, listView, false);
        listView.addHeaderView(header, null, false);
        commentAdapter = new CommentAdapter(this, comments, id);
        listView.setAdapter(commentAdapter);

        Glide.with(this).load(getIntent().getStringExtra("headsmall")).placeholder(R.mipmap.default_h)
                .into((ImageView) header.findViewById(R.id.detail_head));
        ((TextView) header.findViewById(R.id.detail_name)).setText(getIntent().getStringExtra("nickname"));
        String create_time = getIntent().getStringExtra("create_time");
        if (!TextUtils.isEmpty(create_time) && TextUtils.isDigitsOnly(create_time)) {
            ((TextView) header.findViewById(R.id.detail_time)).setText(DateUtils.format(Long.parseLong(create_time) * 1000, DateUtils.Y_M_D_H_M_S));
        }
        ((TextView) header.findViewById(R.id.detail_content)).setText(getIntent().getStringExtra("content"));
        tv_comment_num = (TextView) header.findViewById(R.id.detail_comment_num);
        ll_vote = (LinearLayout) header.findViewById(R.id.detail_vote);
        showTypeContent(header);

        tv_collect = (TextView) findViewById(R.id.detail_collect);
        tv_collect.setText("1".equals(is_collect) ? "已收藏" : "收藏");
        tv_collect.setOnClickListener(this);
        tv_delete = (TextView) findViewById(R.id.detail_delete);
        tv_delete.setVisibility(uid.equals(user_id) ? View.VISIBLE : View.GONE);
        tv_delete.setOnClickListener(this);
        et_comment = (EditText) findViewById(R.id.detail_et_comment);
        ((Button) findViewById(R.id.detail_send)).setOnClickListener(this);

        if (!Constant.SUBMIT_DATA_IN_BACKGROUND_TANGQUAN.equals(id)) {
            getComments();
        }
        registerReceiver(refreshComment, new IntentFilter("refreshComment"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(refreshComment);
    }

    private void showTypeContent(View header) {
        if ("1".equals(type)) {
            String img = getIntent().getStringExtra("img");
            if (!TextUtils.isEmpty(img)) {
                List<String> urls = new ArrayList<String>();
                for (String path : img.split(";")) {
                    // a post still being uploaded holds local files
                    urls.add(new File(path).exists() || path.startsWith("http") ? path : IMAGE_HOST + path);
                }
                NineImageView images = (NineImageView) header.findViewById(R.id.detail_images);
                images.setVisibility(View.VISIBLE);
                images.setSpacing(5);
                images.setUrlList(urls);
            }
        } else if ("2".equals(type)) {
            ImageView cover = (ImageView) header.findViewById(R.id.detail_video_img);
            cover.setVisibility(View.VISIBLE);
            Glide.with(this).load(getIntent().getStringExtra("video_img")).placeholder(R.mipmap.default_image).into(cover);
        } else if ("3".equals(type)) {
            String xuetang = getIntent().getStringExtra("xuetang");
            if (!TextUtils.isEmpty(xuetang)) {
                JSONArray readings = JSON.parseArray(xuetang);
                StringBuilder text = new StringBuilder();
                for (int i = 0; i < readings.size(); i++) {
                    JSONObject reading = readings.getJSONObject(i);
                    text.append(DateUtils.format(reading.getLongValue("add_date") * 1000, DateUtils.M_D))
                            .append("  ").append(reading.getString("glucose")).append("\n");
                }
                TextView tv_xuetang = (TextView) header.findViewById(R.id.detail_xuetang);
                tv_xuetang.setVisibility(View.VISIBLE);
                tv_xuetang.setText(text.toString().trim());
            }
        } else if ("4".equals(type)) {
            showVote(getIntent().getStringExtra("vote"));
        }
    }

    /**
     * The vote options (a JSON array of {id, content, num}); each is a button until the user has
     * voted, then a line with its count.
     */
    private void showVote(String vote) {
        if (TextUtils.isEmpty(vote)) {
            return;
        }
        ll_vote.removeAllViews();
        ll_vote.setVisibility(View.VISIBLE);
        JSONArray options = JSON.parseArray(vote);
        for (int i = 0; i < options.size(); i++) {
            final JSONObject option = options.getJSONObject(i);
            TextView item = (TextView) LayoutInflater.from(this).inflate(R.layout.tang_quan_vote_item, ll_vote, false);
            if ("1".equals(is_vote)) {
                String mine = option.getString("id").equals(getIntent().getStringExtra("user_vote_id")) ? "（我的选择）" : "";
                item.setText(option.getString("content") + "  " + option.getIntValue("num") + "票" + mine);
                item.setEnabled(false);
            } else {
                item.setText(option.getString("content"));
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        vote(option.getString("id"));
                    }
                });
            }
            ll_vote.addView(item);
        }
    }

    private void vote(final String vote_id) {
        if (!NetWorkUtils.isConnected(this)) {
            ToastUtils.showToast("网络不可用");
            return;
        }
        Api.vote(uid, vote_id, id, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, ApiResponse apiResponse) {
                if (apiResponse.getCode() == 0) {
                    is_vote = "1";
                    getIntent().putExtra("user_vote_id", vote_id);
                    // the answer holds the options with their new counts
                    showVote(TextUtils.isEmpty(apiResponse.getData()) ? getIntent().getStringExtra("vote") : apiResponse.getData());
                } else {
                    ToastUtils.showToast(apiResponse.getMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                ToastUtils.showToast(error_msg);
            }
        }, this);
    }

    private void getComments() {
        if (!NetWorkUtils.isConnected(this)) {
            return;
        }
        Api.getCommnet(uid, "1", id, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, ApiResponse apiResponse) {
                comments.clear();
                if (apiResponse.getCode() == 0) {
                    JSONArray replay = JSON.parseObject(apiResponse.getData()).getJSONArray("replay");
                    if (replay != null) {
                        comments.addAll(replay.toJavaList(CommentBean.class));
                    }
                }
                tv_comment_num.setText("评论 " + comments.size());
                commentAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
            }
        }, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.region_left:
                finish();
                break;
            case R.id.detail_send:
                String content = et_comment.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.showToast("请输入评论内容");
                } else if (NetWorkUtils.isConnected(this)) {
                    comment(content);
                } else {
                    ToastUtils.showToast("网络不可用");
                }
                break;
            case R.id.detail_collect:
                if (NetWorkUtils.isConnected(this)) {
                    collect();
                } else {
                    ToastUtils.showToast("网络不可用");
                }
                break;
            case R.id.detail_delete:
                if (NetWorkUtils.isConnected(this)) {
                    delete();
                } else {
                    ToastUtils.showToast("网络不可用");
                }
                break;
        }
    }

    private void comment(String content) {
        Api.comment(uid, id, content, new ArrayList<File>(), new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, ApiResponse apiResponse) {
                if (apiResponse.getCode() == 0) {
                    et_comment.setText("");
                    getComments();
                } else {
                    ToastUtils.showToast(apiResponse.getMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                ToastUtils.showToast(error_msg);
            }
        }, this);
    }

    /** Collects the post, or takes it out of the collection (Api.collection toggles it). */
    private void collect() {
        Api.collection(uid, "1", id, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, ApiResponse apiResponse) {
                if (apiResponse.getCode() == 0) {
                    is_collect = "1".equals(is_collect) ? "0" : "1";
                    tv_collect.setText("1".equals(is_collect) ? "已收藏" : "收藏");
                } else {
                    ToastUtils.showToast(apiResponse.getMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                ToastUtils.showToast(error_msg);
            }
        }, this);
    }

    /** Deletes the user's own post; the circle list reloads on "refresh_delete". */
    private void delete() {
        Api.delete(uid, "1", id, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, ApiResponse apiResponse) {
                if (apiResponse.getCode() == 0) {
                    sendBroadcast(new Intent("refresh_delete"));
                    finish();
                } else {
                    ToastUtils.showToast(apiResponse.getMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                ToastUtils.showToast(error_msg);
            }
        }, this);
    }
}
