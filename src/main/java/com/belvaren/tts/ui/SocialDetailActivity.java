/*
 * Shows one social post in detail: the author's nick and avatar, the text, up to nine images, a
 * relative post time, the names of users who liked it and its comment list. It also lets the
 * signed-in user like or unlike the post, add a comment, or reply to another user's comment. Post
 * data comes from the intent extras, while the like and comment lists are the static lists held by
 * SocialFriendList, so local edits change those lists too. Each action updates the list and views
 * at once and then calls Api. Only a failed plain comment is rolled back. State shared between the
 * listeners lives in fields: flag and username/userid choose between commenting and replying, and
 * the tag on med_iv_pop records whether the user has liked the post.
 */
package com.belvaren.tts.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnPreDrawListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belvaren.tts.R;
import com.belvaren.tts.adapter.SocialDetalAdapter;
import com.belvaren.tts.api.Api;
import com.belvaren.tts.bean.PersonInfo;
import com.belvaren.tts.bean.PraiseUserBean;
import com.belvaren.tts.bean.ReplyBean;
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.provider.InfoResolver;
import com.belvaren.tts.utils.DateUtils;
import com.belvaren.tts.utils.SocialFriendList;
import com.belvaren.tts.utils.ToastUtils;
import com.belvaren.tts.widget.AddPopWindow;
import com.belvaren.tts.widget.BigImageActivity;
import com.tsy.sdk.myokhttp.response.ApiResponse;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SocialDetailActivity extends BaseActivity {

    private TextView look_allcontent;
    public RelativeLayout re_edittext;
    private SocialDetalAdapter socialDetalAdapter;
    /**
     * Intent extras read by initView. The like toggle writes "is_click" back into this bundle, so
     * a later initView call (made after a successful reply) reads the current like state instead
     * of the one the screen was opened with.
     */
    private Bundle bundle;
    private SimpleDraweeView image_11, image_21, image_31, image_41, image_51, image_61, image_71,
            image_81, image_91;
    private ImageView iv_backbb;
    private ImageView med_iv_pop;
    /**
     * Name of the comment author being replied to. It is set by the comment-list item click and
     * sent as the reply's target name.
     */
    private String username;
    /**
     * User id of the comment author being replied to. It is passed as the reply target to both the
     * local ReplyBean and Api.getReply.
     */
    private String userid;
    private Button btn_send;
    LinearLayout pl_dz;
    EditText et_comment;
    ListView tv_comment_tag;
    String sID_tag;
    List<ReplyBean> jsons_tag;
    View view_tag;
    /**
     * Comment mode. "1" means the next send is a reply to username/userid. "2" means it is a plain
     * comment. The item click sets "1", the popup's comment action sets "2", and the send button
     * reads it.
     */
    String flag = "2";
    int goodSize_tag;
    /**
     * Stored profile of the signed-in user. Its nickname labels every optimistic like or comment
     * entry this screen adds, and cancelGood uses it to find the user's own like.
     */
    private PersonInfo po;
    /**
     * Signed-in user's id. It is compared with comment authors to ignore taps on one's own
     * comments, and it is sent as the acting user in the API calls.
     */
    private String sUid;
    private String is_doctor;
    private String myuserID;
    private String myAvatar;
    private String myNick;

    @Override
    protected void onCreate(Bundle arg0) {
        // Views are bound only after the extras are stored, because initView reads bundle right
        // away.
        super.onCreate(arg0);
        setContentView(R.layout.activity_detail);
        bundle = getIntent().getExtras();
        initView();
    }

    private void initView() {
        // Looks up the signed-in user's profile by the id LoginManager reports. initView runs
        // again after a successful reply, so this lookup and all view binding below are repeated
        // then.
        po = InfoResolver.getInstance(this).queryInfo(
                LoginManager.getInstance().getUserID(this));
        et_comment = (EditText) findViewById(R.id.et_comment);
        re_edittext = (RelativeLayout) findViewById(R.id.re_edittext);
        TextView tv_nick = (TextView) findViewById(R.id.tv_nick);
        TextView tv_time = (TextView) findViewById(R.id.tv_time);
        look_allcontent = (TextView) findViewById(R.id.look_allcontent);
        pl_dz = (LinearLayout) findViewById(R.id.pl_dz);
        iv_backbb = (ImageView) findViewById(R.id.iv_backbb);
        SimpleDraweeView iv_avatar = (SimpleDraweeView) findViewById(R.id.sdv_image1);
        image_11 = (SimpleDraweeView) findViewById(R.id.image_11);
        image_21 = (SimpleDraweeView) findViewById(R.id.image_21);
        image_31 = (SimpleDraweeView) findViewById(R.id.image_31);
        btn_send = (Button) findViewById(R.id.btn_send);
        image_41 = (SimpleDraweeView) findViewById(R.id.image_41);
        image_51 = (SimpleDraweeView) findViewById(R.id.image_51);
        image_61 = (SimpleDraweeView) findViewById(R.id.image_61);
        image_71 = (SimpleDraweeView) findViewById(R.id.image_71);
        image_81 = (SimpleDraweeView) findViewById(R.id.image_81);
        image_91 = (SimpleDraweeView) findViewById(R.id.image_91);
        TextView tv_content = (TextView) findViewById(R.id.tv_content);
        med_iv_pop = (ImageView) findViewById(R.id.iv_pop);
        final TextView tv_good = (TextView) findViewById(R.id.tv_goodmembers);
        final LinearLayout ll_goodmembers = (LinearLayout) findViewById(R.id.ll_goodmembers);
        ListView tv_commentmembers = (ListView) findViewById(R.id.list_commentmembers);
        tv_comment_tag = tv_commentmembers;
        View view_pop = findViewById(R.id.view_pop);
        view_tag = view_pop;
        // Every extra below is read as a String. rel_time must be a number of seconds, because it
        // is later parsed with Long.parseLong.
        final String userID = bundle.getString("uid");
        final String content = bundle.getString("content");
        final String imageStr = bundle.getString("imageStr");
        is_doctor = bundle.getString("is_doctor");
        myuserID = bundle.getString("myuserID");
        myNick = bundle.getString("myNick");
        myAvatar = bundle.getString("myAvatar");
        sUid = LoginManager.getInstance().getUserID(this);
        final String sID = userID;
        sID_tag = sID;
        String rel_time = bundle.getString("rel_time");
        iv_backbb.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The header shows the myNick and myAvatar extras, not the stored profile in po.
        tv_nick.setText(myNick);
        iv_avatar.setImageURI(Uri.parse(myAvatar));

        if (!TextUtils.isEmpty(imageStr)) {

            // imageStr is a ';'-separated list of paths, and each path is appended to the server
            // base before loading. image_11 always takes the first entry.
            final String[] images = imageStr.split(";");
            int imNumb = images.length;
            image_11.setVisibility(View.VISIBLE);
            image_11.setImageURI(Uri.parse("http://api.server.example" + images[0]));
            image_11.setOnClickListener(new ImageListener(images, 0));

            // Exactly four images use a 2x2 layout: slots 11, 21, 41 and 51 get indexes 0 to 3,
            // and slots 31 and 61 stay unused. Any other count fills the slots in order, so three
            // images land in 11, 21 and 31.
            if (imNumb == 4) {
                image_21.setVisibility(View.VISIBLE);
                image_21.setImageURI(Uri.parse("http://api.server.example" + images[1]));
                image_21.setOnClickListener(new ImageListener(images, 1));

                image_41.setVisibility(View.VISIBLE);
                image_41.setImageURI(Uri.parse("http://api.server.example" + images[2]));
                image_41.setOnClickListener(new ImageListener(images, 2));

                image_51.setVisibility(View.VISIBLE);
                image_51.setImageURI(Uri.parse("http://api.server.example" + images[3]));
                image_51.setOnClickListener(new ImageListener(images, 3));

            } else if (imNumb > 1) {
                // Each deeper nesting level needs one more image. Five images, for example, reach
                // as far as image_51 and leave 61 to 91 as they were.
                image_21.setVisibility(View.VISIBLE);
                image_21.setImageURI(Uri.parse("http://api.server.example" + images[1]));
                image_21.setOnClickListener(new ImageListener(images, 1));

                if (imNumb > 2) {
                    image_31.setVisibility(View.VISIBLE);
                    image_31.setImageURI(Uri.parse("http://api.server.example" + images[2]));
                    image_31.setOnClickListener(new ImageListener(images, 2));

                    if (imNumb > 3) {
                        image_41.setVisibility(View.VISIBLE);
                        image_41.setImageURI(Uri.parse("http://api.server.example" + images[3]));
                        image_41.setOnClickListener(new ImageListener(images, 3));

                        if (imNumb > 4) {
                            image_51.setVisibility(View.VISIBLE);
                            image_51.setImageURI(Uri.parse("http://api.server.example" + images[4]));
                            image_51.setOnClickListener(new ImageListener(images, 4));

                            if (imNumb > 5) {
                                image_61.setVisibility(View.VISIBLE);
                                image_61.setImageURI(Uri.parse("http://api.server.example" + images[5]));
                                image_61.setOnClickListener(new ImageListener(images, 5));

                                if (imNumb > 6) {
                                    image_71.setVisibility(View.VISIBLE);
                                    image_71.setImageURI(Uri.parse("http://api.server.example" + images[6]));
                                    image_71.setOnClickListener(new ImageListener(images, 6));

                                    if (imNumb > 7) {
                                        image_81.setVisibility(View.VISIBLE);
                                        image_81.setImageURI(Uri.parse("http://api.server.example" + images[7]));
                                        image_81.setOnClickListener(new ImageListener(images, 7));

                                        // Nine slots is the limit. With ten or more entries,
                                        // indexes 9 and up get no view.
                                        if (imNumb > 8) {
                                            image_91.setVisibility(View.VISIBLE);
                                            image_91.setImageURI(Uri.parse("http://api.server.example" + images[8]));
                                            image_91.setOnClickListener(new ImageListener(images, 8));
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        tv_content.setText(content);
        final TextView tv_good_temp = tv_good;
        // These are references to the shared static lists, not copies. Adding or removing likes
        // and comments below changes SocialFriendList's lists for every other reader.
        final List<PraiseUserBean> goodArray = SocialFriendList.goodArray;
        final List<ReplyBean> commentArray = SocialFriendList.commentArray;
        jsons_tag = commentArray;
        // goodSize_tag keeps the like count from the time of binding. Later like toggles do not
        // change it.
        goodSize_tag = goodArray.size();
        LinearLayout ll_goodmembers_temp = ll_goodmembers;
        View view_tag_temp = view_pop;
        setGoodTextClick(tv_good_temp, goodArray, ll_goodmembers_temp, view_tag_temp, commentArray.size(), pl_dz);
        // yidianzan is true when the user has not liked the post yet. An is_click extra of "1"
        // means they already have.
        boolean yidianzan = true;
        String is_click = bundle.getString("is_click");
        if (is_click.equals("1")) {
            yidianzan = false;
        }
        // The comment list, its adapter and the area around it are set up only when comments
        // exist. setPullLvHeight then sizes the ListView to fit all rows.
        if (commentArray != null && commentArray.size() != 0) {
            tv_commentmembers.setVisibility(View.VISIBLE);
            pl_dz.setVisibility(View.VISIBLE);
            view_pop.setVisibility(View.VISIBLE);
            socialDetalAdapter = new SocialDetalAdapter(this, commentArray);
            tv_commentmembers.setAdapter(socialDetalAdapter);
            socialDetalAdapter.notifyDataSetChanged();
            setPullLvHeight(tv_commentmembers);
            setCommentTextClick(tv_commentmembers, commentArray, view_pop, goodArray.size(), pl_dz);
        }
        tv_commentmembers.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping one's own comment does nothing. Any other tap enters reply mode (flag
                // "1") aimed at that comment's author.
                if (commentArray.get(position).getUser_id().equals(sUid)) {
                } else {
                    flag = "1";
                    username = commentArray.get(position).getUser_name();
                    userid = commentArray.get(position).getUser_id();
                    re_edittext.setVisibility(View.VISIBLE);
                    InputMethodManager im = (InputMethodManager) et_comment.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    im.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    et_comment.setHint("回复" + username + " :");
                }
            }
        });
        // Sends a reply only when in reply mode and the text is not blank. Every other case goes
        // to showCommentEditText, so a blank reply also gets the "请输入评论" toast instead of being
        // sent.
        btn_send.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (flag.equals("1") && !TextUtils.isEmpty(et_comment.getText().toString().trim())) {
                    submitCommenthuifu(flag, username, myuserID, userid, tv_commentmembers, commentArray,
                            view_pop, goodArray.size(), pl_dz, et_comment.getText().toString().trim(), is_doctor);
                } else {
                    showCommentEditText(myuserID, tv_commentmembers, commentArray, view_pop, goodArray.size(), pl_dz, is_doctor);
                }
            }
        });
        final boolean yidianzan_temp = yidianzan;
        // The popup reads this tag to pick its action. "赞" means the next tap likes the post, and
        // "取消" means it cancels the like.
        final String goodStr_temp = yidianzan_temp ? "赞" : "取消";
        med_iv_pop.setTag(goodStr_temp);
        final LinearLayout ll_goodmembers_temp1 = ll_goodmembers;
        final List<ReplyBean> jsons_temp = commentArray;
        final LinearLayout pl_dz_temp = pl_dz;
        //此控件为微博正文
        final TextView tv_contentC = tv_content;
        //观察微博正文，显示‘全文’或者‘收起’
        ViewTreeObserver vto = tv_contentC.getViewTreeObserver();
        // Runs before every draw of the content. The expand label appears once the text reaches 4
        // lines. Returning true lets the draw go ahead.
        vto.addOnPreDrawListener(new OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (tv_contentC.getLineCount() < 4) {
                    look_allcontent.setVisibility(View.GONE);
                } else {
                    look_allcontent.setVisibility(View.VISIBLE);
                }
                return true;
            }
        });
        // The label's own text holds the state. "全文" expands the text to unlimited lines, and "收起"
        // collapses it back to 4 lines with an end ellipsis.
        look_allcontent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String curLookTxt = look_allcontent.getText().toString();
                if (curLookTxt.equals("全文")) {
                    look_allcontent.setText("收起");
                    tv_contentC.setEllipsize(null);
                    tv_contentC.requestLayout();
                    tv_contentC.setMaxLines(Integer.MAX_VALUE);
                } else {
                    look_allcontent.setText("全文");
                    tv_contentC.setEllipsize(TextUtils.TruncateAt.END);
                    tv_contentC.requestLayout();
                    tv_contentC.setMaxLines(4);
                }
            }
        });
        final TextView tv_good_temp1 = tv_good;
        med_iv_pop.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AddPopWindow medPopWindow = new AddPopWindow(SocialDetailActivity.this, med_iv_pop, new AddPopWindow.ClickCallBack() {
                    @Override
                    public void clicked(int type) {
                        // Popup type 1 toggles the like and type 2 opens the comment box. Any
                        // other type does nothing.
                        if (type == 1) {
                            if (((String) med_iv_pop.getTag()).equals("赞")) {
                                med_iv_pop.setTag("取消");
                                // Saves the new like state into the extras, so a later initView
                                // shows the same tag instead of the one the screen opened with.
                                bundle.putString("is_click", "1");
                                setGood(myuserID, tv_good_temp1, goodArray, ll_goodmembers_temp1, view_pop, jsons_temp.size(), pl_dz_temp, is_doctor);
                            } else {
                                med_iv_pop.setTag("赞");
                                bundle.putString("is_click", "0");
                                cancelGood(myuserID, tv_good_temp1, goodArray, ll_goodmembers_temp1, view_pop, jsons_temp.size(), pl_dz_temp, is_doctor);
                            }
                        } else if (type == 2) {
                            // Leaves reply mode, so the next send posts a plain comment even if a
                            // comment row was tapped earlier.
                            flag = "2";
                            re_edittext.setVisibility(View.VISIBLE);
                            et_comment.requestFocus();
                            InputMethodManager im = (InputMethodManager) et_comment.getContext()
                                    .getSystemService(Context.INPUT_METHOD_SERVICE);
                            im.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                            et_comment.setHint("评论");
                        }
                    }
                });
                medPopWindow.showPopupWindow(med_iv_pop);
            }
        });
        // rel_time is in seconds, so it is multiplied by 1000. Both instants are formatted as
        // "yyyy-MM-dd HH:mm:ss" strings, which getTime parses back to compute the gap.
        tv_time.setText(getTime(DateUtils.format(Long.parseLong(rel_time) * 1000, "yyyy-MM-dd HH:mm:ss"),
                DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss")));
    }

    /**
     * Makes the ListView tall enough to show every row without scrolling. Each adapter row is
     * built and measured with an unspecified (0) size, the heights are added up, and one divider
     * is counted between each pair of rows. For example, three 50px rows with a 2px divider give
     * 150 + 2*2 = 154.
     */
    private void setPullLvHeight(ListView pull) {
        int totalHeight = 0;
        int len = socialDetalAdapter.getCount();
        for (int i = 0; i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = socialDetalAdapter.getView(i, null, pull);
            listItem.measure(0, 0); // 计算子项View 的宽高

            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }
        ViewGroup.LayoutParams params = pull.getLayoutParams();
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        params.height = totalHeight + (pull.getDividerHeight() * (pull.getCount() - 1));
        pull.setLayoutParams(params);
    }

    /**
     * Turns the gap between two "yyyy-MM-dd HH:mm:ss" strings into a relative label. Whole days
     * win first: 1 gives "昨天", 2 gives "前天", 3 to 29 give "N天前" and 30 or more give "很久以前". Below
     * one day the whole hours are used, then minutes, then "刚刚". If parsing fails, the empty
     * string is returned.
     */
    @SuppressLint("SimpleDateFormat")
    private String getTime(String rel_time, String now_time) {
        String backStr = "";
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d1 = null;
        Date d2 = null;
        try {
            d1 = format.parse(rel_time);
            d2 = format.parse(now_time);
            //两个时间之间的差值
            long diff = d2.getTime() - d1.getTime();
            //计算差多少分钟
            long time = 1000 * 60;
            // min and hours are remainders within the next larger unit, and only one unit is
            // shown. A gap of 2h30m gives "2小时前", 26h gives day 1 and "昨天", and 45 seconds gives
            // "刚刚".
            long min = diff / time;
            min = min % 60;
            //计算差多少小时
            long hourC = 1000 * 60 * 60;
            long hours = diff / hourC;
            hours = hours % 24;
            //计算差多少天
            long day = diff / (24 * 60 * 60 * 1000);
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
            } else {
                if (hours != 0) {
                    backStr = hours + "小时前";
                } else {
                    if (min != 0) {
                        backStr = min + "分钟前";
                    } else {
                        backStr = "刚刚";
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return backStr;
    }

    /**
     * Sets the visibility of the like row, the comment area and the separator view, then fills
     * textView with the likers' names. The separator shows only when there are both comments
     * (cSize) and likes. The comment area shows when either one exists.
     */
    private void setGoodTextClick(final TextView textView, List<PraiseUserBean> data, LinearLayout ll_goodmembers,
                                  View view, int cSize, LinearLayout pl_dz) {
        if (data == null || data.size() == 0) {
            ll_goodmembers.setVisibility(View.GONE);
            view.setVisibility(View.GONE);
        } else {
            pl_dz.setVisibility(View.VISIBLE);
            ll_goodmembers.setVisibility(View.VISIBLE);
        }
        if (cSize == 0) {
            view.setVisibility(View.GONE);
        } else {
            if (cSize > 0 && data.size() > 0) {
                view.setVisibility(View.VISIBLE);
            }
        }
        if (cSize > 0 || data.size() > 0) {
            pl_dz.setVisibility(View.VISIBLE);
        }
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        // Joins the user names with commas and no trailing comma. For example, A, B, C becomes
        // "A,B,C", and a single liker becomes just "A".
        for (int i = 0; i < data.size(); i++) {
            String userID_temp = data.get(i).getUser_name();
            final String nick = userID_temp;
            if (i != data.size() - 1 && data.size() > 1) {
                ssb.append(nick + ",");
            } else {
                ssb.append(nick);
            }
        }
        textView.setText(ssb);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Same visibility rules for the comment side. The list and comment area show only when data is
     * non-empty, and the separator shows when there are either likes (goodSize) or comments.
     */
    private void setCommentTextClick(final ListView listView, List<ReplyBean> data, View view, int goodSize, LinearLayout pl_dz) {
        if (data.size() > 0) {
            pl_dz.setVisibility(View.VISIBLE);
            listView.setVisibility(View.VISIBLE);
        }
        if (goodSize == 0 && data.size() == 0) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
        if (data.size() == 0) {
            listView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.VISIBLE);
            pl_dz.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示评论编辑框
     */
    public void showCommentEditText(String userID, ListView tv_commentmembers_temp, List<ReplyBean> commentArray,
                                    View view_pop, int size, LinearLayout pl_dz, String doctor) {
        // The text is trimmed, so input made only of spaces counts as empty. The field is cleared
        // only after submitComment has been started, which uses the fields tv_comment_tag and
        // view_tag bound in initView.
        String comment = et_comment.getText().toString().trim();
        if (TextUtils.isEmpty(comment)) {
            Toast.makeText(this, "请输入评论", Toast.LENGTH_SHORT).show();
        } else {
            submitComment(userID, comment, tv_comment_tag, commentArray, view_tag, size, pl_dz, doctor);
            et_comment.setText("");
        }
    }

    /**
     * 提交评论到服务器
     */
    private void submitComment(final String userID, String comment, final ListView tv_comment, final List<ReplyBean> jsons, View view, int goodSize, LinearLayout pl_dz, final String doc) {
        // The new comment is added locally before the request is sent. reply_user_id "0" sets it
        // apart from replies, which carry the target user's id.
        final ReplyBean json = new ReplyBean();
        json.setUser_name(po.getNickname());
        json.setContent(comment);
        json.setUser_id(sUid);
        json.setReply_user_id("0");
        jsons.add(json);
        // A fresh adapter is created over the same list each time, and the list height is then
        // measured again to fit the new row.
        socialDetalAdapter = new SocialDetalAdapter(SocialDetailActivity.this, jsons);
        tv_comment.setAdapter(socialDetalAdapter);
        socialDetalAdapter.notifyDataSetChanged();

        re_edittext.setVisibility(View.GONE);
        setCommentTextClick(tv_comment, jsons, view, goodSize, pl_dz);
        setPullLvHeight(tv_comment);
        // The doc value is passed in two argument positions, and the empty string takes the
        // reply-target position used by submitCommenthuifu.
        Api.getReply(sUid, userID, doc, "", doc, comment, new JsonResponseHandler() {
            @Override
            public void onFailure(int stateCode, String responseString) {
                // Rolls back the optimistic add. This removes the same ReplyBean instance that was
                // appended, then measures the list again.
                jsons.remove(json);
                socialDetalAdapter.notifyDataSetChanged();
                setPullLvHeight(tv_comment);
                ToastUtils.showToast("评论失败");
            }

            @Override
            public void onSuccess(int stateCode, ApiResponse response) {
                InputMethodManager imm = (InputMethodManager) et_comment.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(et_comment
                            .getApplicationWindowToken(), 0);
                }
                // is_doctor "0" sends the notice through pushMessage, and any other value uses
                // pushMessageHz. userID is the myuserID extra passed in by the send button.
                if (is_doctor.equals("0")) {
                    pushMessage(userID);
                } else {
                    pushMessageHz(userID);
                }

                ToastUtils.showToast(response.getMessage());
            }
        }, SocialDetailActivity.this);
    }

    /**
     * 提交评论到服务器
     */
    private void submitCommenthuifu(String flag, String name, final String userID, String u, final ListView tv_comment, List<ReplyBean> jsons
            , View view, int goodSize, LinearLayout pl_dz, String comment, final String doc) {
        // Like submitComment, but the bean also carries the reply target's id (u) and name, which
        // the adapter can show.
        ReplyBean json = new ReplyBean();
        json.setUser_name(po.getNickname());
        json.setUser_id(sUid);
        json.setContent(comment);
        json.setReply_user_id(u);
        json.setReply_user_name(name);
        jsons.add(json);
        socialDetalAdapter = new SocialDetalAdapter(SocialDetailActivity.this, jsons);
        tv_comment.setAdapter(socialDetalAdapter);
        socialDetalAdapter.notifyDataSetChanged();

        re_edittext.setVisibility(View.GONE);
        // The keyboard is hidden right away here, while submitComment hides it only after the
        // server succeeds.
        InputMethodManager imm = (InputMethodManager) et_comment.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(et_comment
                    .getApplicationWindowToken(), 0);
        }
        setCommentTextClick(tv_comment, jsons, view, goodSize, pl_dz);

        // The acting user is re-read from LoginManager rather than from sUid, and u fills the
        // reply-target position.
        Api.getReply(LoginManager.getInstance().getUserID(this), userID, doc, u, doc, comment, new JsonResponseHandler() {
            @Override
            public void onFailure(int stateCode, String responseString) {

            }

            @Override
            public void onSuccess(int stateCode, ApiResponse response) {
                // On success the whole screen is rebuilt by running initView again, which re-reads
                // the extras and the shared static lists. On failure the optimistic reply stays in
                // the list.
                initView();
                if (is_doctor.equals("0")) {
                    pushMessage(userID);
                } else {
                    pushMessageHz(userID);
                }
                ToastUtils.showToast(response.getMessage());
            }
        }, SocialDetailActivity.this);
    }

    /**
     * 点赞
     */
    public void setGood(final String userID, final TextView tv_good, List<PraiseUserBean> jsons, LinearLayout ll_goodmembers_temp,
                        View view, int cSize, LinearLayout pl_dz, final String doc) {
        // Adds a like entry that holds only the user's nickname and redraws the names before the
        // request returns. The shared goodArray is changed directly.
        PraiseUserBean asd = new PraiseUserBean();
        asd.setUser_name(po.getNickname());
        jsons.add(asd);
        setGoodTextClick(tv_good, jsons, ll_goodmembers_temp, view, cSize, pl_dz);
        // Notifies the post author only on success. The local list is not rolled back on failure.
        Api.getPraise(sUid, myuserID, doc, new JsonResponseHandler() {
            @Override
            public void onSuccess(int i, ApiResponse response) {
                if (is_doctor.equals("0")) {
                    pushMessage(userID);
                } else {
                    pushMessageHz(userID);
                }
                ToastUtils.showToast(response.getMessage());
            }

            @Override
            public void onFailure(int i, String s) {
            }
        }, SocialDetailActivity.this);
    }

    /**
     * 取消点赞
     */
    public void cancelGood(String userID, TextView tv_good, List<PraiseUserBean> jsons, LinearLayout ll_goodmembers_temp,
                           View view, int cSize, LinearLayout pl_dz, String doctor) {
        // Removes like entries whose user name matches the signed-in user's nickname. Matching is
        // by nickname, not by user id.
        for (int i = 0; i < jsons.size(); i++) {
            if (jsons.get(i).getUser_name().equals(po.getNickname())) {
                jsons.remove(i);
            }
        }
        PraiseUserBean asd = new PraiseUserBean();
        asd.setUser_name(po.getNickname());
        // This remove relies on PraiseUserBean's equals, which compares user names.
        jsons.remove(asd);
        setGoodTextClick(tv_good, jsons, ll_goodmembers_temp, view, cSize, pl_dz);
        // Sends the same Api.getPraise request, with the same arguments, that setGood uses.
        Api.getPraise(sUid, myuserID, doctor, new JsonResponseHandler() {
            @Override
            public void onSuccess(int i, ApiResponse response) {
                ToastUtils.showToast("已取消");
            }

            @Override
            public void onFailure(int i, String s) {

            }
        }, SocialDetailActivity.this);
    }

    /**
     * Click handler for one thumbnail. It opens BigImageActivity with the full path array and the
     * index of the image that was tapped.
     */
    class ImageListener implements OnClickListener {
        String[] imagess;
        int page;

        public ImageListener(String[] images, int page) {
            this.imagess = images;
            // page is an index into images, not a slot number. In the four-image layout, image_41
            // gets page 2.
            this.page = page;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.setClass(SocialDetailActivity.this, BigImageActivity.class);
            intent.putExtra("images", imagess);
            intent.putExtra("page", page);
            startActivity(intent);
        }
    }

    /**
     * Sends a notice to pushid from the signed-in user. Both callbacks are empty, so the result is
     * ignored.
     */
    private void pushMessage(String pushid) {
        Api.pushMessageKongtangbiji(pushid, LoginManager.getInstance().getUserID(this), new JsonResponseHandler() {
            @Override
            public void onSuccess(int i, ApiResponse apiResponse) {
            }

            @Override
            public void onFailure(int i, String s) {
            }
        }, SocialDetailActivity.this);
    }

    /**
     * Variant used when is_doctor is not "0". It calls the _doc endpoint with the same arguments
     * and also ignores the result.
     */
    private void pushMessageHz(String push) {
        Api.pushMessageKongtangbiji_doc(push, LoginManager.getInstance().getUserID(this), new JsonResponseHandler() {
            @Override
            public void onSuccess(int i, ApiResponse apiResponse) {
            }

            @Override
            public void onFailure(int i, String s) {
            }
        }, SocialDetailActivity.this);
    }
}
