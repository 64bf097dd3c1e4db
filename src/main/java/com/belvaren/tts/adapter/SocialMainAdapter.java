/*
 * Feeds a list of posts to a ListView, with a header row at position 0 and one row per post after
 * it, binding author, text, images or a share card, likes and comments. Row listeners handle
 * likes, comments and replies through an input bar that lives in the hosting activity. Each action
 * first changes the row's in-memory lists and view visibility, then calls Api, and on success
 * sends a push request picked by the post's is_doctor value. Fields such as sID and
 * commentReplyAdapter are rewritten on every getView, so later calls read the last bound row's
 * values or the current login sid.
 */
package com.belvaren.tts.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.belvaren.tts.R;
import com.belvaren.tts.Shopping_mall.GroupPayOkActivity;
import com.belvaren.tts.Shopping_mall.ShoppingDetailActivity;
import com.belvaren.tts.api.Api;
import com.belvaren.tts.bean.DetailBean;
import com.belvaren.tts.bean.DynamicBean;
import com.belvaren.tts.bean.PersonInfo;
import com.belvaren.tts.bean.PraiseUserBean;
import com.belvaren.tts.bean.ReplyBean;
import com.belvaren.tts.bean.SugarBean;
import com.belvaren.tts.chat.app.Constant;
import com.belvaren.tts.chat.fx.HosUserInforActivity;
import com.belvaren.tts.chat.fx.UserInfoActivity;
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.provider.InfoResolver;
import com.belvaren.tts.ui.DoctorUserInfoActivity;
import com.belvaren.tts.ui.KongTangBiJiActivity;
import com.belvaren.tts.ui.MyWebViewActivity;
import com.belvaren.tts.ui.PushKTBJActivity;
import com.belvaren.tts.ui.TangQuanDetailActivity;
import com.belvaren.tts.ui.WebActivity;
import com.belvaren.tts.utils.ActivityUtils;
import com.belvaren.tts.utils.DateUtils;
import com.belvaren.tts.utils.LodingDialog;
import com.belvaren.tts.utils.NetWorkUtils;
import com.belvaren.tts.utils.ToastUtils;
import com.belvaren.tts.widget.AddPopWindow;
import com.belvaren.tts.widget.BigImageActivity;
import com.belvaren.tts.widget.CircleImageView;
import com.belvaren.tts.widget.ListViewForScrollView;
import com.belvaren.tts.widget.NineImageView.NineImageView;
import com.tsy.sdk.myokhttp.response.ApiResponse;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;

/**
 * Position 0 is always the header row, and position p > 0 shows users.get(p - 1), so every post
 * lookup in this class subtracts one from the list position.
 */
@SuppressLint("InflateParams")
public class SocialMainAdapter extends BaseAdapter {
	/**
	 * Typed as the activity rather than a plain Context so that findViewById can reach the shared
	 * comment input bar and startActivity can be called directly.
	 */
	private KongTangBiJiActivity context;
	private LayoutInflater inflater;
	/**
	 * The caller's list, kept by reference; deleting a post removes the entry here and then calls
	 * notifyDataSetChanged.
	 */
	private List<DynamicBean> users;
	/**
	 * Replaced whenever a row with comments is bound or a comment is submitted; setPullLvHeight
	 * measures whichever adapter was stored here last, so it must be assigned just before that
	 * call.
	 */
	private CommentReplyAdapter commentReplyAdapter;
	/**
	 * Despite the name this holds the logged-in user's nickname, read once in the constructor; it
	 * is written as the author name on locally added comments, replies and likes, and matched by
	 * name in cancelGood.
	 */
	private String myuserID;
	/**
	 * Poster id, name and small avatar of the row most recently bound by getView, overwritten on
	 * every bind.
	 */
	private String myid;
	private String myNick;
	private String myHeadr;
	/**
	 * Login "sid" preference, re-read on each bind; it is compared with post and comment owners to
	 * decide ownership and sent as the acting user in like, comment and delete requests.
	 */
	private String sID;
	/**
	 * The activity's comment input bar (re_edittext); the showComment methods make it visible and
	 * hideCommentEditText hides it again.
	 */
	public RelativeLayout shuruk;

	public SocialMainAdapter(KongTangBiJiActivity context, List<DynamicBean> users) {
		this.context = context;
		this.users = users;
		inflater = LayoutInflater.from(context);
		// Reads the logged-in user's stored profile through InfoResolver and keeps only its
		// nickname.
		PersonInfo mQueryInfo = InfoResolver.getInstance(context).queryInfo(LoginManager.getInstance().getUserID(context));
		myuserID = mQueryInfo.getNickname();
		shuruk = (RelativeLayout) context.findViewById(R.id.re_edittext);
	}

	@Override
	public int getCount() {
		// One extra row for the header, so an empty post list still yields a count of 1.
		return users.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// The header row has no backing item, so it returns null; other positions map to
		// users.get(position - 1).
		return position == 0 ? null : users.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		// The id is the list position itself, header included, so it does not identify a post.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {

		if (position == 0) {
			// The header is inflated fresh each time and convertView is ignored.
			convertView = inflater.inflate(R.layout.jijiankang_heardview, null);
			final RelativeLayout ll_msg = (RelativeLayout) convertView.findViewById(R.id.ll_msg);
			// The ll_msg badge appears only while the "note_push" preference holds text; tapping
			// it clears that value, so it stays hidden on later binds, and opens PushKTBJActivity.
			if (!TextUtils.isEmpty(LoginManager.getInstance().getString(context, "note_push"))) {
				ll_msg.setVisibility(View.VISIBLE);
			}
			ll_msg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ll_msg.setVisibility(View.GONE);
					LoginManager.getInstance().setString(context, "note_push", "");
					ActivityUtils.jumpTo(context, PushKTBJActivity.class, false);
				}
			});
		} else {

			// Each post row is inflated fresh rather than reusing convertView, so the tag lookup
			// below normally finds nothing and a new holder is built every time.
			convertView = inflater.inflate(R.layout.item_social_main, parent, false);
			ViewHolder holder = (ViewHolder) convertView.getTag();

			if (holder == null) {
				holder = new ViewHolder();
				holder.tv_nick = (TextView) convertView.findViewById(R.id.tv_nick);
				holder.look_allcontent = (TextView) convertView.findViewById(R.id.look_allcontent);
				holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
				holder.share_bac = (LinearLayout) convertView.findViewById(R.id.share_bac);
				holder.iv_avatar = (CircleImageView) convertView.findViewById(R.id.sdv_image);
				holder.share_img = (SimpleDraweeView) convertView.findViewById(R.id.share_img);
				holder.nineImageView = (NineImageView) convertView.findViewById(R.id.nineImageView);
				holder.ll_one = (LinearLayout) convertView.findViewById(R.id.ll_one);
				holder.ll_two = (LinearLayout) convertView.findViewById(R.id.ll_two);
				holder.ll_three = (LinearLayout) convertView.findViewById(R.id.ll_three);
				holder.pl_dz = (LinearLayout) convertView.findViewById(R.id.pl_dz);
				holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
				holder.tv_location = (TextView) convertView.findViewById(R.id.tv_location);
				holder.iv_pop = (ImageView) convertView.findViewById(R.id.iv_pop);
				holder.tv_goodmembers = (TextView) convertView.findViewById(R.id.tv_goodmembers);
				holder.tv_sharecontent = (TextView) convertView.findViewById(R.id.tv_sharecontent);
				holder.ll_goodmembers = (LinearLayout) convertView.findViewById(R.id.ll_goodmembers);
				holder.list_commentmembers = (ListViewForScrollView) convertView.findViewById(R.id.list_commentmembers);
				holder.view_pop = convertView.findViewById(R.id.view_pop);
				holder.tv_delete = (TextView) convertView.findViewById(R.id.tv_delete);
				convertView.setTag(holder);
			}
			final View view_pop = holder.view_pop;
			if (users == null || users.size() == 0) {
				users.remove(position - 1);
				this.notifyDataSetChanged();
			}
			// pushid and userID both take the post id: pushid is handed to the push requests,
			// userID to the like, comment and delete calls.
			final String pushid = users.get(position - 1).getId(); // 动态ID 用于推送
			final String is_doctor = users.get(position - 1).getIs_doctor(); // 身份标识
			final String userID = users.get(position - 1).getId(); // 动态ID
			users.get(position - 1).getUser_id();
			myid = users.get(position - 1).getUser_id();
			myNick = users.get(position - 1).getName();
			myHeadr = users.get(position - 1).getHeadsmall();// 小头像
			final String content = users.get(position - 1).getContent();
			final String imageStr = users.get(position - 1).getImg();
			final String rel_time = users.get(position - 1).getCreate_time();
			final List<ReplyBean> commentArray = users.get(position - 1).getAll_reply();
			final List<PraiseUserBean> goodArray = users.get(position - 1).getAll_click();
			boolean is_good_temp = false;
			// Refreshed on every bind so that the ownership checks below use the current login.
			sID = LoginManager.getInstance().getString(context, "sid");
			// The delete control is shown only on the user's own posts; INVISIBLE rather than GONE
			// keeps its space in the layout for other rows.
			if (myid.equals(sID)) {
				holder.tv_delete.setVisibility(View.VISIBLE);
				holder.tv_delete.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Passes the index into users, not the list position, together with the
						// post id.
						showPhotoDialog(position - 1, userID);

					}
				});

			} else {
				holder.tv_delete.setVisibility(View.INVISIBLE);
			}

			String nick = myNick;// 用户昵称
			String avatar = myHeadr; // 用户头像

			// For the user's own posts the locally stored nickname replaces the name sent by the
			// server.
			if (myid.equals(sID)) {
				nick = myuserID;
			}
			holder.tv_nick.setText(nick);// 昵称
			// An empty avatar string falls straight back to default_head; a failed Glide load uses
			// the same image.
			if (!TextUtils.isEmpty(avatar)){
				Glide.with(context).load(avatar).error(R.mipmap.default_head).into(holder.iv_avatar);
			}else {
				holder.iv_avatar.setImageResource(R.mipmap.default_head);
			}
			// Types "2" and "1" render a grey share card: text goes to tv_sharecontent, tv_content
			// is hidden, and the cover is the first ';'-separated image path put after the fixed
			// server prefix, so "/a.jpg;/b.jpg" shows only "/a.jpg". With an empty type nothing in
			// this block runs.
			if (!TextUtils.isEmpty(users.get(position - 1).getType())) {
				if (users.get(position - 1).getType().equals("2")) {
					holder.share_bac.setBackgroundColor(Color.rgb(238, 238, 238));
					holder.share_img.setVisibility(View.VISIBLE);
					holder.tv_sharecontent.setVisibility(View.VISIBLE);
					holder.tv_content.setVisibility(View.GONE);
					holder.tv_sharecontent.setText(users.get(position - 1).getContent());
					String[] images = imageStr.split(";");
					holder.share_img.setImageURI(Uri.parse("http://api.content-host.example" + images[0]));
				} else if (users.get(position - 1).getType().equals("1")) {// 1是血糖文章分享
					holder.share_bac.setBackgroundColor(Color.rgb(238, 238, 238));
					holder.share_img.setVisibility(View.VISIBLE);
					holder.tv_sharecontent.setVisibility(View.VISIBLE);
					holder.tv_content.setVisibility(View.GONE);
					holder.tv_sharecontent.setText(users.get(position - 1).getContent());
					String[] images = imageStr.split(";");
					holder.share_img.setImageURI(Uri.parse("http://api.content-host.example" + images[0]));

				} else {
					// Posts whose id equals this constant keep their image strings unchanged,
					// while all others get the server prefix on each piece, so "/x.png;/y.png"
					// becomes two prefixed URLs in the same order.
					if (users.get(position - 1).getId().equals(Constant.SUBMIT_DATA_IN_BACKGROUND_JIYINSHI)) { // 该ID的图片地址不加服务器前缀
						if (!TextUtils.isEmpty(imageStr)) {
							String[] images = imageStr.split(";");
							holder.nineImageView.setIsShowAll(false);
							holder.nineImageView.setSpacing(5);
							holder.nineImageView.setUrlList(Arrays.asList(images));
						}
					} else {

						if (!TextUtils.isEmpty(imageStr)) {
							String[] images = imageStr.split(";");
							List<String> list = new ArrayList<String>();
							for (int i = 0; i < images.length; i++) {
								list.add(i, "http://api.content-host.example" + images[i]);
							}
							holder.nineImageView.setIsShowAll(false);
							holder.nineImageView.setSpacing(5);
							holder.nineImageView.setUrlList(list);

						}
					}

				}
			}

			// The plain text is set first; setUrlTextView then replaces it with a linked version,
			// and it returns without changes when the content is empty.
			holder.tv_content.setText(content);
			setUrlTextView(content, holder.tv_content);

			final ImageView iv_temp = holder.iv_pop;
			final LinearLayout pl_dz = holder.pl_dz;
			final TextView look_all = holder.look_allcontent;
			final TextView fuzhi_content = holder.tv_content;
			final LinearLayout ll_goodmembers_temp = holder.ll_goodmembers;
			final ListViewForScrollView tv_commentmembers_temp = holder.list_commentmembers; // 评论列表
			// Sets the visibility of the like row, the divider and the whole like/comment area
			// before the comment list is filled below.
			setGoodTextClick(holder.list_commentmembers, holder.tv_goodmembers, goodArray, ll_goodmembers_temp, view_pop, commentArray.size(), holder.pl_dz);
			// An is_click of "1" means the user already likes the post, so the pop menu's next tap
			// must cancel; any other value makes the next tap add a like.
			if (users.get(position - 1).getIs_click().equals("1")) {
				is_good_temp = false;
			} else {
				is_good_temp = true;
			}

			ListViewForScrollView tv_commentmembers_temp1 = holder.list_commentmembers;

			// A fresh CommentReplyAdapter is built for the row and stored in the field before
			// setPullLvHeight, because that method measures the field and not the list's own
			// adapter. The divider shows only when likes also exist.
			if (commentArray != null && commentArray.size() != 0) {
				if (goodArray.size() == 0) {
					view_pop.setVisibility(View.GONE);
				}
				holder.list_commentmembers.setVisibility(View.VISIBLE);
				if (goodArray.size() == 0) {
					holder.view_pop.setVisibility(View.GONE);
				} else {
					holder.view_pop.setVisibility(View.VISIBLE);
				}
				commentReplyAdapter = new CommentReplyAdapter(context, commentArray);
				holder.list_commentmembers.setAdapter(commentReplyAdapter);
				commentReplyAdapter.notifyDataSetChanged();
				setPullLvHeight(tv_commentmembers_temp1);
			}
			// The inner position indexes commentArray and hides the row position; tapping a
			// comment written by someone else opens the reply bar, while tapping one's own comment
			// does nothing.
			holder.list_commentmembers.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if (!commentArray.get(position).getUser_id().equals(sID)) {
						showCommentEditTexthui(commentArray.get(position).getUser_name(), userID, commentArray.get(position).getUser_id(),
								tv_commentmembers_temp, commentArray, view_pop, goodArray.size(), pl_dz, is_doctor, pushid);
					}
				}
			});

			final boolean is_good = is_good_temp;
			String goodStr = is_good ? "赞" : "取消";
			// The toggle state lives in iv_pop's tag rather than in is_good, because is_good is
			// final and the state must flip on each tap between binds.
			iv_temp.setTag(goodStr);
			// The full current text goes to the copy dialog; returning false reports the long
			// click as not consumed.
			holder.tv_content.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					showMyDialog(fuzhi_content.getText().toString());
					return false;
				}

			});

			// getLineCount() is 0 until the text has been laid out, so the check waits for a
			// pre-draw pass.
			ViewTreeObserver vto = fuzhi_content.getViewTreeObserver();
			vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
				@Override
				public boolean onPreDraw() {
					// The "全文" toggle is shown only when the text takes 4 or more lines. This runs
					// before draws until the text has been laid out, then removes itself.
					if (fuzhi_content.getLineCount() < 4) { // 返回的实际的行数
						look_all.setVisibility(View.GONE);
					} else {
						look_all.setVisibility(View.VISIBLE);
					}
					if (fuzhi_content.getLayout() != null) {
						fuzhi_content.getViewTreeObserver().removeOnPreDrawListener(this);
					}
					return true;
				}
			});

			holder.look_allcontent.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The label text itself holds the expanded state: "全文" means collapsed, so a
					// tap lifts the line limit and ellipsis; otherwise it returns to 4 lines with
					// an end ellipsis, the same threshold the pre-draw check uses to show the
					// toggle.
					if (look_all.getText().toString().equals("全文")) {
						// 收起
						look_all.setText("收起");
						fuzhi_content.setEllipsize(null);
						fuzhi_content.requestLayout();
						fuzhi_content.setMaxLines(Integer.MAX_VALUE);
					} else {
						// 全文
						look_all.setText("全文");

						fuzhi_content.setEllipsize(TextUtils.TruncateAt.END);
						fuzhi_content.requestLayout();
						fuzhi_content.setMaxLines(4);
					}
				}
			});
			final TextView tv_good_temp = holder.tv_goodmembers;

			// In the pop menu callback, type 1 likes or unlikes depending on the tag and type 2
			// opens the comment bar; commentArray.size() and goodArray.size() are read at tap
			// time, so they include earlier local additions.
			iv_temp.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AddPopWindow addPopWindow = new AddPopWindow(context, iv_temp, new AddPopWindow.ClickCallBack() {
						@Override
						public void clicked(int type) {
							if (type == 1) {
								if (((String) iv_temp.getTag()).equals("赞")) {
									setGood(tv_commentmembers_temp, userID, tv_good_temp, goodArray, ll_goodmembers_temp, view_pop, commentArray.size(), pl_dz, pushid, is_doctor);

									iv_temp.setTag("取消");
								} else {
									cancelGood(tv_commentmembers_temp, userID, tv_good_temp, goodArray, ll_goodmembers_temp, view_pop, commentArray.size(), pl_dz, is_doctor);
									iv_temp.setTag("赞");
								}
							} else if (type == 2) {
								showCommentEditText(userID, tv_commentmembers_temp, commentArray, view_pop, goodArray.size(), pl_dz, pushid, is_doctor);

							}
						}
					});
					addPopWindow.showPopupWindow(iv_temp);
				}
			});

			// For type "2" the post URL's query picks the target: a wares_id opens the product
			// page, otherwise a group_id opens the finished group-buy page, otherwise the URL
			// opens in WebActivity as "video". Example: a query of "wares_id=12&x=1" gives map
			// {wares_id=12, x=1} and starts ShoppingDetailActivity with shop_id "12".
			holder.share_bac.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!TextUtils.isEmpty(users.get(position - 1).getType())) {
						if (users.get(position - 1).getType().equals("2")) {// 商品转发分享
							HashMap<String, String> map = getUrlParam(users.get(position - 1).getUrl());
							if (!TextUtils.isEmpty(map.get("wares_id"))) {
								Intent shop_detail = new Intent(context, ShoppingDetailActivity.class);
								shop_detail.putExtra("shop_id", map.get("wares_id"));
								context.startActivity(shop_detail);
							} else if (!TextUtils.isEmpty(map.get("group_id"))) { // 团购完成页面

								Intent shop_detail = new Intent(context, GroupPayOkActivity.class);
								shop_detail.putExtra("group_type", "ok");
								shop_detail.putExtra("group_id", map.get("group_id"));
								context.startActivity(shop_detail);
							} else {

								Intent video = new Intent(context, WebActivity.class);
								video.putExtra("type", "video");
								video.putExtra("shareurl", users.get(position - 1).getUrl());
								context.startActivity(video);
							}
						} else if (users.get(position - 1).getType().equals("1")) {
							// For type "1" a URL without question_id opens in WebActivity as
							// "xuetang"; with one, the detail is loaded through Api.getCommnet
							// behind a loading dialog, and only when the network is connected.
							HashMap<String, String> map = getUrlParam(users.get(position - 1).getUrl());
							if (TextUtils.isEmpty(map.get("question_id"))) {
								Intent xt = new Intent(context, WebActivity.class);
								xt.putExtra("type", "xuetang");
								xt.putExtra("shareurl", users.get(position - 1).getUrl());
								context.startActivity(xt);
							} else {
								if (NetWorkUtils.isConnected(context)) {
									// 血糖分享详情
									LodingDialog.getInstance().startLoding(context);
									Api.getCommnet(LoginManager.getInstance().getUserID(context), "", map.get("question_id"), new JsonResponseHandler() {
										@Override
										public void onSuccess(int statusCode, ApiResponse apiResponse) {
											// The loading dialog is stopped on both branches of
											// the response code, and also in onFailure.
											if (apiResponse.getCode() == 0) {
												LodingDialog.getInstance().stopLoding();
												// The response data is parsed with fastjson, and its
												// SugarBean fields are copied into extras for
												// TangQuanDetailActivity; the bean's type then adds
												// images ("1"), video ("2"), glucose as Gson JSON
												// ("3") or vote data as Gson JSON ("4").
												DetailBean detailBean = JSON.parseObject(apiResponse.getData(), DetailBean.class);
												SugarBean bean = detailBean.getSugar();

												Intent intent = new Intent(context, TangQuanDetailActivity.class);
												intent.putExtra("headsmall", bean.getHeadsmall());
												intent.putExtra("nickname", bean.getNickname());
												intent.putExtra("disease_type", bean.getDisease_type());
												intent.putExtra("type", bean.getType());
												intent.putExtra("content", bean.getContent());
												intent.putExtra("create_time", bean.getCreate_time());
												// The id extra comes from the shared URL's
												// question_id, not from the bean.
												intent.putExtra("id", map.get("question_id"));
												intent.putExtra("user_id", bean.getUser_id());
												intent.putExtra("phone", bean.getPhone());
												intent.putExtra("tangbi", bean.getTangbi());
												intent.putExtra("is_collect", bean.getIs_collect());
												if ("0".equals(bean.getType())) {

												}
												// 图片
												if ("1".equals(bean.getType())) {
													// Images are joined with ';' in their original
													// order: for ["a","b","c"] the loop builds ";b;c"
													// and prefixing the first gives "a;b;c"; a single
													// empty entry leaves img as "".
													List<String> imgs = bean.getImages();
													String img = "";
													if (imgs.size() == 1) {
														if (!TextUtils.isEmpty(imgs.get(0))) {
															img = imgs.get(0);
														}
													} else {
														for (int i = 1; i < imgs.size(); i++) {
															img = img + ";" + imgs.get(i);
														}
														img = imgs.get(0) + img;
													}
													intent.putExtra("img", img);
												}
												// 视频
												if ("2".equals(bean.getType())) {
													intent.putExtra("video_img", bean.getVideo_img());
													intent.putExtra("video", bean.getVideo());
												}
												// 血糖
												if ("3".equals(bean.getType())) {
													Gson gson = new Gson();
													String xuetang = gson.toJson(bean.getGlucose());
													intent.putExtra("xuetang", xuetang);
												}
												// 投票
												if ("4".equals(bean.getType())) {
													intent.putExtra("is_vote", bean.getIf_vote());
													intent.putExtra("user_vote_id", bean.getUser_vote_id());
													Gson gson = new Gson();
													String vote = gson.toJson(bean.getVote());
													intent.putExtra("vote", vote);

												}

												context.startActivity(intent);
											} else {
												LodingDialog.getInstance().stopLoding();
												ToastUtils.showToast(apiResponse.getMessage());
											}

										}

										@Override
										public void onFailure(int statusCode, String error_msg) {
											LodingDialog.getInstance().stopLoding();
											ToastUtils.showToast("网络异常");
										}
									}, context);
								} else {
									ToastUtils.showToast("网络异常");
								}
							}

						}
					}
				}
			});

			// The avatar target depends on is_doctor: "0" opens DoctorUserInfoActivity by user id,
			// "1" opens UserInfoActivity with the phone as hxid, and any other value opens
			// HosUserInforActivity with the phone.
			holder.iv_avatar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (users.get(position - 1).getIs_doctor().equals("0")) {
						Intent he = new Intent(context, DoctorUserInfoActivity.class);
						he.putExtra("doc_id", users.get(position - 1).getUser_id());
						context.startActivity(he);
					} else if (users.get(position - 1).getIs_doctor().equals("1")) {
						Intent he = new Intent(context, UserInfoActivity.class);
						he.putExtra("hxid", users.get(position - 1).getPhone());
						context.startActivity(he);
					} else {

						context.startActivity(new Intent(context, HosUserInforActivity.class).putExtra("hxid", users.get(position - 1).getPhone()));

					}
				}
			});

			// create_time is whole seconds since the epoch, so it is multiplied by 1000 for
			// milliseconds; both times are formatted to strings that getTime parses back. A post
			// 90 minutes old gives diffHours 1 and shows "1小时前".
			holder.tv_time.setText(getTime(DateUtils.format(Long.parseLong(rel_time) * 1000, "yyyy-MM-dd HH:mm:ss"),
					DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss")));
		}
		return convertView;
	}

	/**
	 * Shows a one-item dialog whose "复制" entry copies the given text to the clipboard, shows a
	 * toast and closes.
	 */
	private void showMyDialog(final String title) {
		final android.app.AlertDialog dlg = new android.app.AlertDialog.Builder(context).create();
		dlg.show();
		Window window = dlg.getWindow();
		// show() comes first because AlertDialog installs its own content when it is created,
		// which would replace a layout set earlier.
		window.setContentView(R.layout.alertdialog);
		TextView tv_content2 = (TextView) window.findViewById(R.id.tv_content2);
		tv_content2.setText("复制");

		tv_content2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
				cm.setText(title);
				ToastUtils.showToast("已复制到剪切板");
				dlg.cancel();

			}
		});
	}

	/**
	 * 设置ListView的高度时用到
	 * 
	 * @param pull
	 */
	private void setPullLvHeight(ListView pull) {
		// Adds up the measured heights of every item produced by the stored commentReplyAdapter,
		// plus one divider between each pair, and sets that as the list's fixed height. With 3
		// items of 40 px and 2 px dividers the height is 120 + 2 × 2 = 124. measure(0, 0) measures
		// both dimensions as UNSPECIFIED.
		int totalHeight = 0;
		int len = commentReplyAdapter.getCount();
		for (int i = 0; i < len; i++) {
			View listItem = commentReplyAdapter.getView(i, null, pull);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}

		android.view.ViewGroup.LayoutParams params = pull.getLayoutParams();
		params.height = totalHeight + (pull.getDividerHeight() * (pull.getCount() - 1));
		pull.setLayoutParams(params);
	}

	/**
	 * Turns the gap between two "yyyy-MM-dd HH:mm:ss" strings into a relative label, with whole
	 * days taking precedence, then leftover hours (mod 24), then leftover minutes (mod 60). A gap
	 * of 26 h 5 m gives diffDays 1 and "昨天"; 2 days gives "前天"; 5 days gives "5天前"; 30 days or
	 * more gives "很久以前"; under a minute gives "刚刚". A parse failure is printed and returns "".
	 */
	@SuppressLint("SimpleDateFormat")
	private String getTime(String rel_time, String now_time) {
		String backStr = "";

		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date d1;
		try {
			d1 = simpleDateFormat.parse(rel_time);

			long diff = simpleDateFormat.parse(now_time).getTime() - d1.getTime();
			long diffMinutes = diff / (60 * 1000) % 60;
			long diffHours = diff / (60 * 60 * 1000) % 24;
			long diffDays = diff / (24 * 60 * 60 * 1000);

			if (diffDays != 0) {
				if (diffDays < 30) { // 发表时间 在30天内
					if (diffDays == 1) {
						backStr = "昨天";
					} else if (diffDays == 2) {
						backStr = "前天";
					} else {
						backStr = String.valueOf(diffDays) + "天前";
					}
				} else {
					backStr = "很久以前";
				}

			} else {
				if (diffHours != 0) {
					backStr = String.valueOf(diffHours) + "小时前";
				} else {
					if (diffMinutes != 0) {
						backStr = String.valueOf(diffMinutes) + "分钟前";
					} else {
						backStr = "刚刚";
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return backStr;
	};

	/**
	 * 赞
	 * 
	 * @param vi
	 * @param mTextView2
	 * @param dataa
	 */
	private void setGoodTextClick(ListView vi, TextView mTextView2, List<PraiseUserBean> dataa, LinearLayout ll_goodmembers, View view, int cSize, LinearLayout pl_dz) {
		// Visibility is set in several passes and later ones override earlier ones, leaving the
		// like row visible only with likes, the comment list only when cSize > 0, the divider only
		// when both exist, and the whole area when either does.
		if (dataa == null || dataa.size() == 0) {
			ll_goodmembers.setVisibility(View.GONE);
			view.setVisibility(View.GONE);
			pl_dz.setVisibility(View.GONE);
		} else {
			if (cSize == 0) {
				view.setVisibility(View.GONE);
			} else {
				view.setVisibility(View.VISIBLE);
			}
			pl_dz.setVisibility(View.VISIBLE);
			ll_goodmembers.setVisibility(View.VISIBLE);
		}

		if (cSize == 0) {
			view.setVisibility(View.GONE);
			vi.setVisibility(View.GONE);

		} else {
			if (dataa.size() == 0) {
				view.setVisibility(View.GONE);
			} else {
				view.setVisibility(View.VISIBLE);
			}
			vi.setVisibility(View.VISIBLE);
		}

		if (cSize > 0 || dataa.size() > 0) {
			pl_dz.setVisibility(View.VISIBLE);
		}

		int start = 0;
		SpannableStringBuilder ssb = new SpannableStringBuilder();

		// Names are joined with commas, each covered by a type-0 span that only tints and flashes
		// it. For ["A","Bo"] the text is "A,Bo" with spans [0,1) and [2,4); start skips the comma
		// because it is reset to the builder length after each append.
		for (int i = 0; i < dataa.size(); i++) {
			String userID_temp = dataa.get(i).getUser_name();
			String nick = userID_temp;

			if (i != dataa.size() - 1 && dataa.size() > 1) {
				ssb.append(nick + ",");
			} else {
				ssb.append(nick);
			}

			// The user name is passed as both the span's nick and its userID.
			ssb.setSpan(new TextViewURLSpan(nick, userID_temp, 0), start, (start + nick.length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			start = ssb.length();
		}

		mTextView2.setText(ssb);
		mTextView2.setMovementMethod(LinkMovementMethod.getInstance());
	}

	private HashMap<String, String> getUrlParam(String url) {
		// With no '?', index is -1 and the whole string is parsed as the query. A piece with no
		// value maps to "", and a repeated key keeps its last value.
		int index = url.indexOf("?");
		String[] array = url.substring(index + 1).split("&");
		HashMap<String, String> map = new HashMap<String, String>();
		for (String s : array) {
			// Only the text between the first and second '=' is kept as the value, so "a=b=c" maps
			// a to "b", and "x=1&y" gives {x=1, y=""}.
			String[] arrayT = s.split("=");
			map.put(arrayT[0], arrayT.length > 1 ? arrayT[1] : "");
		}
		return map;
	}

	/**
	 * Callers pass jsons.size() as size, so both checks look at the same count. The comment list
	 * ends up visible exactly when comments exist, the area is only ever made visible here, and
	 * the divider shows unless both likes and comments are zero.
	 */
	private void setCommentTextClick(ListView mTextView2, List<ReplyBean> data, View view, int goodSize, LinearLayout pl_dz, int size) {
		if (size > 0) {
			pl_dz.setVisibility(View.VISIBLE);
			mTextView2.setVisibility(View.VISIBLE);
		}
		if (goodSize == 0 && size == 0) {
			view.setVisibility(View.GONE);
		} else {
			view.setVisibility(View.VISIBLE);
		}
		if (data.size() == 0) {
			mTextView2.setVisibility(View.GONE);
		} else {
			mTextView2.setVisibility(View.VISIBLE);
			pl_dz.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 显示评论输入框
	 */
	public void showCommentEditText(final String userID, final ListView tv_comment, final List<ReplyBean> jsons, final View view, final int goodSize,
			final LinearLayout pl_dz, final String push, final String doctor) {
		// Opens the bar only when it is not already visible; while it is open, a second call does
		// nothing and the previous target stays. The send listener is replaced on each opening, so
		// it always posts to the post that opened the bar.
		if (shuruk == null || shuruk.getVisibility() != View.VISIBLE) {
			shuruk = (RelativeLayout) context.findViewById(R.id.re_edittext);
			shuruk.setVisibility(View.VISIBLE);
			final EditText et_comment = (EditText) shuruk.findViewById(R.id.et_comment);
			et_comment.requestFocus();
			// Requests focus, then toggles the soft keyboard so the user can type at once.
			InputMethodManager inputManager = (InputMethodManager) et_comment.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			Button btn_send = (Button) shuruk.findViewById(R.id.btn_send);

			btn_send.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String comment = et_comment.getText().toString().trim();
					// Blank or whitespace-only input is rejected with a toast and the bar stays
					// open; otherwise the text is submitted, cleared and the bar hidden.
					if (TextUtils.isEmpty(comment)) {
						Toast.makeText(context, "请输入评论", Toast.LENGTH_SHORT).show();
					} else {
						submitComment(userID, comment, tv_comment, jsons, view, goodSize, pl_dz, et_comment, push, doctor);
						et_comment.setText("");
						hideCommentEditText();
					}
				}
			});
		}
	}

	/**
	 * 显示评论输入框
	 */
	public void showCommentEditTexthui(final String name, final String userID, final String u, final ListView tv_comment, final List<ReplyBean> jsons, final View view,
			final int goodSize, final LinearLayout pl_dz, final String doctor, final String pushid) {
		// Same flow as showCommentEditText, but the hint names the person replied to; u is that
		// comment author's id, passed on as the reply target.
		if (shuruk == null || shuruk.getVisibility() != View.VISIBLE) {
			shuruk = (RelativeLayout) context.findViewById(R.id.re_edittext);
			shuruk.setVisibility(View.VISIBLE);
			final EditText et_comment = (EditText) shuruk.findViewById(R.id.et_comment);
			et_comment.setHint("回复" + name + " :");
			et_comment.requestFocus();
			InputMethodManager inputManager = (InputMethodManager) et_comment.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			Button btn_send = (Button) shuruk.findViewById(R.id.btn_send);

			btn_send.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String comment = et_comment.getText().toString().trim();
					if (TextUtils.isEmpty(comment)) {
						Toast.makeText(context, "请输入评论", Toast.LENGTH_SHORT).show();
					} else {
						submitCommenthui(name, userID, u, comment, tv_comment, jsons, view, goodSize, pl_dz, et_comment, doctor, pushid);
						et_comment.setText("");
						hideCommentEditText();
					}
				}
			});
		}
	}

	/**
	 * 隐藏评论输入框
	 */
	public void hideCommentEditText() {
		// Only hides the bar; the soft keyboard is hidden by the submit methods.
		if (shuruk != null && shuruk.getVisibility() == View.VISIBLE) {
			shuruk.setVisibility(View.GONE);
		}
	}

	/**
	 * 提交评论
	 */
	private void submitComment(String userID, String comment, final ListView tv_comment, final List<ReplyBean> jsons, final View view, final int goodSize, final LinearLayout pl_dz,
			EditText et_comment, final String push, final String doc) {

		// The comment is shown before the server answers: a ReplyBean with the local nickname and
		// reply_user_id "0" is appended. A new adapter is stored in the field so setPullLvHeight
		// measures the updated list.
		ReplyBean json = new ReplyBean();
		json.setUser_name(myuserID);
		json.setContent(comment);
		json.setReply_user_id("0");
		jsons.add(json);
		commentReplyAdapter = new CommentReplyAdapter(context, jsons);
		tv_comment.setAdapter(commentReplyAdapter);
		setPullLvHeight(tv_comment);

		InputMethodManager imm = (InputMethodManager) et_comment.getContext().getSystemService(Context.INPUT_METHOD_SERVICE); // 隐藏软键盘
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(et_comment.getApplicationWindowToken(), 0);
		}

		// jsons.size() already includes the new comment, so the list and area become visible even
		// for a post's first comment.
		setCommentTextClick(tv_comment, jsons, view, goodSize, pl_dz, jsons.size());

		// The post's is_doctor value is passed twice and "" is given as the reply target; failures
		// are ignored and the local comment stays. On success the message is toasted and is_doctor
		// "0" selects pushMessage, any other value pushMessageDoc.
		Api.getReply(sID, userID, doc, "", doc, comment, new JsonResponseHandler() {
			@Override
			public void onSuccess(int stateCode, ApiResponse response) {
				ToastUtils.showToast(response.getMessage());
				if (doc.equals("0")) {
					pushMessage(push);// 动态ID

				} else {
					pushMessageDoc(push);

				}
			}

			@Override
			public void onFailure(int statusCode, String error_msg) {

			}
		}, context);

	}

	/**
	 * Sends the push request for a post id with the logged-in user id; both results are ignored.
	 * pushMessageDoc does the same through the doctor endpoint.
	 */
	private void pushMessage(String pushid) {
		Api.pushMessageKongtangbiji(pushid, LoginManager.getInstance().getUserID(context), new JsonResponseHandler() {
			@Override
			public void onSuccess(int stateCode, ApiResponse response) {
			}

			@Override
			public void onFailure(int statusCode, String error_msg) {
			}
		}, context);
	}

	/**
	 * 提交回复
	 */
	private void submitCommenthui(String name, String userID, String u, String comment, final ListView tv_comment, final List<ReplyBean> jsons, final View view, final int goodSize,
			final LinearLayout pl_dz, EditText et_comment, final String doc, final String push) {

		// Unlike submitComment, this records the userID argument and the replied-to name on the
		// new entry, and it neither builds a new adapter nor recalculates the list height.
		ReplyBean json = new ReplyBean();
		json.setUser_name(myuserID);
		json.setContent(comment);
		json.setReply_user_id(userID);
		json.setReply_user_name(name);
		jsons.add(json);

		InputMethodManager imm = (InputMethodManager) et_comment.getContext().getSystemService(Context.INPUT_METHOD_SERVICE); // 隐藏软键盘
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(et_comment.getApplicationWindowToken(), 0);
		}

		setCommentTextClick(tv_comment, jsons, view, goodSize, pl_dz, jsons.size());

		// Identifies the actor by LoginManager's user id rather than sID and passes u as the reply
		// target; the push choice on success matches submitComment.
		Api.getReply(LoginManager.getInstance().getUserID(context), userID, doc, u, doc, comment, new JsonResponseHandler() {
			@Override
			public void onSuccess(int stateCode, ApiResponse response) {
				ToastUtils.showToast(response.getMessage());
				if (doc.equals("0")) {
					pushMessage(push);
				} else {
					pushMessageDoc(push);
				}
			}

			@Override
			public void onFailure(int statusCode, String error_msg) {

			}
		}, context);

	}

	/**
	 * 点赞
	 */
	public void setGood(final ListView tv_commentmembers_temp, final String userID, final TextView tv_good, final List<PraiseUserBean> jsons, final LinearLayout ll_goodmembers_temp,
			final View view, final int cSize, final LinearLayout pl_dz, final String push, final String doctor) {
		// Adds the local nickname to the like list and redraws the names before the request; a
		// failed request is ignored, so the local like stays.
		PraiseUserBean praise = new PraiseUserBean();
		praise.setUser_name(myuserID);
		jsons.add(praise);
		setGoodTextClick(tv_commentmembers_temp, tv_good, jsons, ll_goodmembers_temp, view, cSize, pl_dz);
		Api.getPraise(sID, userID, doctor, new JsonResponseHandler() {

			@Override
			public void onFailure(int statusCode, String error_msg) {

			}

			@Override
			public void onSuccess(int stateCode, ApiResponse response) {
				ToastUtils.showToast(response.getMessage());
				if (doctor.equals("0")) {
					pushMessage(push);
				} else {
					pushMessageDoc(push);
				}
			}

		}, context);
	}

	private void pushMessageDoc(String push) {
		Api.pushMessageKongtangbiji_doc(push, LoginManager.getInstance().getUserID(context), new JsonResponseHandler() {
			@Override
			public void onSuccess(int i, ApiResponse response) {
			}

			@Override
			public void onFailure(int statusCode, String error_msg) {
			}
		}, context);
	}

	/**
	 * 取消点赞
	 */

	public void cancelGood(final ListView tv_commentmembers_temp, final String userID, final TextView tv_good, final List<PraiseUserBean> jsons, final LinearLayout ll_goodmembers_temp,
			final View view, final int cSize, final LinearLayout pl_dz, final String doctor) {
		
		// Local likes are matched by nickname, not user id; remove(praise) then removes the first
		// entry equal to the new bean under PraiseUserBean's equals.
		for (int i = 0; i < jsons.size(); i++) {
			if(jsons.get(i).getUser_name().equals(myuserID)){
				jsons.remove(i);
			}
		}
		PraiseUserBean praise = new PraiseUserBean();
		praise.setUser_name(myuserID);
		jsons.remove(praise);
		
		setGoodTextClick(tv_commentmembers_temp, tv_good, jsons, ll_goodmembers_temp, view, cSize, pl_dz);
		// Sends the same getPraise request as setGood; only the success toast differs, and no push
		// follows.
		Api.getPraise(sID, userID, doctor, new JsonResponseHandler() {

			@Override
			public void onFailure(int statusCode, String error_msg) {

			}

			@Override
			public void onSuccess(int stateCode, ApiResponse response) {
				ToastUtils.showToast("已取消");
			}

		}, context);
	}

	/**
	 * 复制评论内容
	 */
	private void showDeleteDialog(final String userID, final int postion, final String scID, final int type, final TextView ctextView, final List<ReplyBean> cjsons, final View view,
			final int goodSize) {

		// Reached from a type-2 TextViewURLSpan; its single "复制" entry copies the trimmed content
		// of cjsons at postion and closes.
		final android.app.AlertDialog dlg = new android.app.AlertDialog.Builder(context).create();
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.dialog_social_main);
		TextView tv_paizhao = (TextView) window.findViewById(R.id.tv_content1);
		tv_paizhao.setText("复制");
		tv_paizhao.setOnClickListener(new View.OnClickListener() {

			@SuppressWarnings("deprecation")
			@SuppressLint("SdCardPath")
			@Override
			public void onClick(View v) {
				ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
				cmb.setText(cjsons.get(postion).getContent().trim());
				dlg.cancel();
			}
		});

	}

	/**
	 * Shows content with each web address in it made a link (ContentURLSpan) that opens the page.
	 */
	private void setUrlTextView(String content, TextView textView) {
		// Empty content returns early and leaves the plain text set by getView.
		if (TextUtils.isEmpty(content)) {
			return;
		}
		SpannableStringBuilder builder = new SpannableStringBuilder(content);
		Matcher matcher = Patterns.WEB_URL.matcher(content);
		// Every Patterns.WEB_URL match is covered by a ContentURLSpan over its exact range;
		// LinkMovementMethod is needed for the spans to receive taps.
		while (matcher.find()) {
			builder.setSpan(new ContentURLSpan(matcher.group()), matcher.start(), matcher.end(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		textView.setText(builder);
		textView.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * 内容中链接的url标记
	 * 
	 */
	private class ContentURLSpan extends ClickableSpan {

		/**
		 * The matched text, opened as the "url" extra of MyWebViewActivity.
		 */
		private String url;

		public ContentURLSpan(String url) {
			this.url = url;
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setUnderlineText(false);// 去除超链接的下划线
		}

		@Override
		public void onClick(View widget) {
			// Flashes a grey highlight that a Handler resets to transparent after 1000 ms, then
			// opens the page.
			if (widget instanceof TextView) {
				((TextView) widget).setHighlightColor(context.getResources().getColor(android.R.color.darker_gray));
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						((TextView) widget).setHighlightColor(context.getResources().getColor(android.R.color.transparent));
					}
				}, 1000);
			}
			context.startActivity(new Intent(context, MyWebViewActivity.class).putExtra("url", url));
		}
	}

	/**
	 * 用户昵称的url标记 type为2时弹出复制对话框
	 * 
	 */
	private class TextViewURLSpan extends ClickableSpan {

		/**
		 * Only the 3-argument constructor is used in this class (type 0 in setGoodTextClick); the
		 * nick argument is not stored by either constructor.
		 */
		private String userID;
		private int type = 0;
		private TextView ctextView;
		private List<ReplyBean> cjsons;
		private View view;
		private int goodSize;
		private String scID;
		private int postion;

		public TextViewURLSpan(String nick, String userID, int type) {
			this.userID = userID;
			this.type = type;
		}

		public TextViewURLSpan(String nick, String userID, int postion, String scID, int type, TextView ctextView, List<ReplyBean> cjsons, View view, int goodSize) {
			this.userID = userID;
			this.type = type;
			this.ctextView = ctextView;
			this.cjsons = cjsons;
			this.view = view;
			this.goodSize = goodSize;
			this.scID = scID;
			this.postion = postion;

		}

		@Override
		public void updateDrawState(TextPaint ds) {
			// Type 2 keeps the default link colour, while other types use text_color; both drop
			// the underline.
			if (type != 2) {
				ds.setColor(context.getResources().getColor(R.color.text_color));
			}
			ds.setUnderlineText(false);// 去除超链接的下划线
		}

		@Override
		public void onClick(View widget) {
			if (widget instanceof TextView) {
				((TextView) widget).setHighlightColor(context.getResources().getColor(android.R.color.darker_gray));
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						((TextView) widget).setHighlightColor(context.getResources().getColor(android.R.color.transparent));
					}
				}, 1000);
			}
			// Every type gets the highlight flash, but only type 2 goes on to the copy dialog.
			if (type == 2) {
				showDeleteDialog(userID, postion, scID, type, ctextView, cjsons, view, goodSize);
			}
		}
	}

	// 删除动态
	private void showPhotoDialog(final int index, final String userID) {
		// Confirmation dialog for deleting a post; index refers to users, not to the list
		// position.
		final android.app.AlertDialog dlg = new android.app.AlertDialog.Builder(context).create();
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.dialog_social_delete);

		TextView tv_cancel = (TextView) window.findViewById(R.id.tv_cancel);
		tv_cancel.setOnClickListener(new View.OnClickListener() {

			@SuppressWarnings("deprecation")
			@SuppressLint("SdCardPath")
			@Override
			public void onClick(View v) {
				dlg.cancel();
			}
		});

		TextView tv_ok = (TextView) window.findViewById(R.id.tv_ok);
		tv_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The post is removed locally and the list refreshed before the server call, which
				// is made only when connected; its failure is ignored and the dialog closes either
				// way.
				users.remove(index);
				SocialMainAdapter.this.notifyDataSetChanged();
				if (NetWorkUtils.isConnected(context)) {
					Api.dynamicDelete(sID, userID, new JsonResponseHandler() {
						@Override
						public void onSuccess(int stateCode, ApiResponse response) {
							ToastUtils.showToast(response.getMessage());
						}

						@Override
						public void onFailure(int statusCode, String error_msg) {

						}
					}, context);
				}
				dlg.cancel();
			}
		});
	}

	/**
	 * Views of one post row, found once when the row is inflated and kept on it as the tag.
	 */
	public static class ViewHolder {
		TextView tv_nick;
		TextView look_allcontent;
		TextView tv_time;
		CircleImageView iv_avatar;
		/*** 分享使用的控件 ***/
		LinearLayout share_bac;
		SimpleDraweeView share_img;// 分享封面图片
		TextView tv_sharecontent;// 标记分享时 显示文字；
		/*** 分享使用的控件---end***/
		NineImageView nineImageView;
		LinearLayout ll_one;
		LinearLayout ll_two;
		LinearLayout ll_three;
		LinearLayout pl_dz; // 点赞评论区域
		TextView tv_content;
		TextView tv_location;
		ImageView iv_pop;
		TextView tv_goodmembers;
		LinearLayout ll_goodmembers;
		ListViewForScrollView list_commentmembers;
		View view_pop;
		TextView tv_delete;
	}

	/**
	 * Click handler that opens BigImageActivity with the full image array and the page to start
	 * on.
	 */
	class ImageListener implements View.OnClickListener {
		String[] imagess;
		int page;

		public ImageListener(String[] images, int page) {
			this.imagess = images;
			this.page = page;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(context, BigImageActivity.class);
			intent.putExtra("images", imagess);
			intent.putExtra("page", page);
			context.startActivity(intent);
		}

	}
}
