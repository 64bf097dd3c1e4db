/*
 * Lets the user pick one of their groups and send a piece of shared content into that group's chat
 * as a text message. onCreate reads the share details from the launching Intent, loads the
 * logged-in user's profile and the cached group list, and fills the list. Tapping a group opens a
 * confirmation dialog whose preview depends on share_type. Confirming calls shareFriend, which
 * builds a group-chat message whose attributes mark the content kind ("GLYEMIC" for type "1",
 * "CHAIR" for "2" to "5") and sends it through EMChatManager. The static instance field refers to
 * the live activity between onCreate and onDestroy.
 */
package com.belvaren.tts.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.belvaren.tts.R;
import com.belvaren.tts.adapter.ChatRoomShareAdapter;
import com.belvaren.tts.api.Api;
import com.belvaren.tts.bean.MyGroupListBean;
import com.belvaren.tts.bean.PersonInfo;
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.provider.InfoResolver;
import com.belvaren.tts.utils.LodingDialog;
import com.belvaren.tts.utils.ToastUtils;
import com.tsy.sdk.myokhttp.response.ApiResponse;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.util.List;

public class ChatRoomListShareActivity extends BaseActivity{
	/**
	 * Set in onCreate and reset to null in onDestroy, so other code can reach this screen only
	 * while it exists.
	 */
	public static ChatRoomListShareActivity instance = null;
	private ChatRoomShareAdapter groupAdapter;
	/**
	 * Parsed from the same groupLists string that is handed to the adapter; the click handlers use
	 * the tapped row position as an index into this list to find the group's Huanxin id.
	 */
	private List<MyGroupListBean> groupListBeen;
	private String groupLists;
	private ListView groupListView;
	private String share_friend,share_content,share_img,share_url,share_type,user_name,user_heard,user_account,user_phone,user_card;
	private PersonInfo po;
	private TextView center_text;
	private Animation sji_show;
	private RelativeLayout region_left;
	/**
	 * Text body of the outgoing message. The item-click handler overwrites it for the current
	 * share_type before the send button reads it.
	 */
	private String messageType="讲座";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chatroom_share_activity);
		instance = this;
		center_text = (TextView) findViewById(R.id.center_text);
		region_left = (RelativeLayout) findViewById(R.id.region_left);
		groupListView = (ListView) findViewById(R.id.groupListView_share);
		share_friend = getIntent().getStringExtra("share_friend");
		share_content = getIntent().getStringExtra("share_content");
		share_img = getIntent().getStringExtra("share_img");
		share_url = getIntent().getStringExtra("share_url");
		share_type = getIntent().getStringExtra("share_type");
		user_name = getIntent().getStringExtra("user_name");
		user_heard = getIntent().getStringExtra("user_heard");
		user_account = getIntent().getStringExtra("user_account");
		user_phone = getIntent().getStringExtra("user_phone");
		user_card = getIntent().getStringExtra("user_card");
		center_text.setText("选择群");
		// One dialog is created here and reused for every row tap; each tap replaces its content
		// view.
		dialog3 = new Dialog(this,R.style.loading_dialog);
		// Profile of the logged-in user. Its nickname labels the type "1" preview, and its avatar
		// and nickname are attached to every message shareFriend sends.
		po = InfoResolver.getInstance(this).queryInfo(LoginManager.getInstance().getUserID(this));
		sji_show = AnimationUtils.loadAnimation(this, R.anim.anim_dialog_show);
		groupLists = LoginManager.getInstance().getGroupList(this);
		groupListBeen = JSON.parseArray(groupLists, MyGroupListBean.class);
		getGroupList();
		groupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									final int position, long id) {
				// A fresh dialog view is inflated on each tap, so the listeners attached below
				// capture this row's position.
				View h = LayoutInflater.from(ChatRoomListShareActivity.this).inflate(com.belvaren.tts.R.layout.dialog_ktbiji_view, null);
				dialog3.show();
				h.startAnimation(sji_show);
				WindowManager.LayoutParams param = dialog3.getWindow().getAttributes();
				param.gravity=Gravity.CENTER;
				param.width= WindowManager.LayoutParams.MATCH_PARENT;
				dialog3.getWindow().setAttributes(param);
				dialog3.getWindow().setContentView(h);
				EditText edit_video = (EditText) h.findViewById(R.id.edit_video);
				TextView text_video = (TextView) h.findViewById(R.id.text_video);
				TextView tv_quxiao_zj = (TextView) h.findViewById(R.id.tv_quxiao_zj);
				TextView text_share_jz = (TextView) h.findViewById(R.id.text_share_jz);
				TextView zj_name = (TextView) h.findViewById(R.id.zj_name);
				View edit_view_x = h.findViewById(R.id.edit_view_x);
				ImageView image_video = (ImageView) h.findViewById(R.id.image_video);
				// The dialog always shows, but the preview, the cancel handler and the send
				// handler are set only when share_friend is non-empty. In that case the text input
				// and its divider are hidden.
				if (!TextUtils.isEmpty(share_friend)) {
					edit_video.setVisibility(View.GONE);
					edit_view_x.setVisibility(View.GONE);
					if (!TextUtils.isEmpty(share_type)) {
						// Each branch fills the preview and sets messageType. For example, type
						// "3" with a "nickname" extra of "Ann" gives a body of "Ann" followed by a
						// fixed suffix. Types "4" and "5" use a placeholder image while the
						// product image loads.
						if (share_type.equals("1")) {
							text_video.setText(po.getNickname()+"的血糖数据");
							zj_name.setText("血糖数据");
							messageType=po.getNickname()+"的血糖数据";
							Glide.with(ChatRoomListShareActivity.this).load("http://api.sugar-app.example/data/logo_appname.jpg").into(image_video);
						}else if (share_type.equals("2")) {
							text_video.setText(share_content);
							messageType="讲座";
							if (!TextUtils.isEmpty(share_img)) {
								Glide.with(ChatRoomListShareActivity.this).load(share_img).into(image_video);
							}
						}else if (share_type.equals("3")) {
							text_video.setText(share_content);
							messageType=getIntent().getStringExtra("nickname")+"的糖圈";
							if (!TextUtils.isEmpty(share_img)) {
								Glide.with(ChatRoomListShareActivity.this).load(share_img).into(image_video);
							}
						}else if (share_type.equals("4")) {
							text_video.setText(share_content);
							messageType="[天使商城]";
							if (!TextUtils.isEmpty(share_img)) {
								Glide.with(ChatRoomListShareActivity.this).load(share_img).placeholder(R.mipmap.default_goods_img).into(image_video);
							}
						}else if (share_type.equals("5")) {
							text_video.setText(share_content);
							messageType="[天使商城-团购]";
							if (!TextUtils.isEmpty(share_img)) {
								Glide.with(ChatRoomListShareActivity.this).load(share_img).placeholder(R.mipmap.default_goods_img).into(image_video);
							}
						}
					}
					tv_quxiao_zj.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog3.dismiss();
						}
					});
					text_share_jz.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (!TextUtils.isEmpty(share_type)) {
								// Type "1" has no content in the Intent, so the user's blood-sugar
								// data is fetched first. The loading indicator stays up until a
								// response arrives and is stopped on failure.
								if (share_type.equals("1")) {
									LodingDialog.getInstance().startLoding(ChatRoomListShareActivity.this);
									Api.getAllShuJu(LoginManager.getInstance().getUserID(ChatRoomListShareActivity.this), new JsonResponseHandler() {
										@Override
										public void onFailure(int i, String s) {
											LodingDialog.getInstance().stopLoding();
										}

										@Override
										public void onSuccess(int i, ApiResponse apiResponse) {
											// Code 0 means data was returned, and the data is sent
											// with the message. Code -2 means the user has no
											// readings: a toast is shown and the dialog stays
											// open.
											if (apiResponse.getCode() == 0){
												LodingDialog.getInstance().stopLoding();
												// The response's data string becomes the "data"
												// attribute of the message built in shareFriend.
												shareFriend(apiResponse.getData(),messageType,groupListBeen.get(position).getHuanxin_id(), LoginManager.getInstance().getUserID(ChatRoomListShareActivity.this));
												dialog3.dismiss();
											}else if(apiResponse.getCode()==-2){//没有血糖数据
												LodingDialog.getInstance().stopLoding();
												ToastUtils.showToast("暂无血糖数据");
											}
										}
									},ChatRoomListShareActivity.this);
								}else if (share_type.equals("2")) {
									// Types "2" to "5" need no server call. They pass empty data
									// because their content travels in the chari_* attributes set
									// from the Intent extras.
									shareFriend("",messageType,groupListBeen.get(position).getHuanxin_id(), LoginManager.getInstance().getUserID(ChatRoomListShareActivity.this));
									dialog3.dismiss();
								}else if (share_type.equals("3")) {
									shareFriend("",messageType,groupListBeen.get(position).getHuanxin_id(), LoginManager.getInstance().getUserID(ChatRoomListShareActivity.this));
									dialog3.dismiss();
								}else if (share_type.equals("4")) {
									shareFriend("",messageType,groupListBeen.get(position).getHuanxin_id(), LoginManager.getInstance().getUserID(ChatRoomListShareActivity.this));
									dialog3.dismiss();
								}else if (share_type.equals("5")) {
									shareFriend("",messageType,groupListBeen.get(position).getHuanxin_id(), LoginManager.getInstance().getUserID(ChatRoomListShareActivity.this));
									dialog3.dismiss();
								}
							}
						}
					});
				}
			}
		});

		// The left header region acts as a back button and closes the screen without sharing.
		region_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}

	private Dialog dialog3;

	/**
	 * Builds the adapter from the raw group JSON string and attaches it to the list.
	 */
	private void getGroupList() {
		groupAdapter = new ChatRoomShareAdapter(this, groupLists);
		groupListView.setAdapter(groupAdapter);
		groupAdapter.notifyDataSetChanged();
	}
	/**
	 * Sends the shared content to a group as a text message.
	 *
	 * @param datas blood sugar data, used for share type "1"
	 * @param mesTy text of the message body
	 * @param from  group id of the receiving conversation
	 * @param id    id of the current user
	 */
	private void shareFriend(final String datas, final String mesTy, String from, final String id) {
		// Gets the conversation for the receiving group id. The message is added to it locally
		// before it is sent.
		EMConversation conversation = EMChatManager
				.getInstance().getConversation(from);// 创建一个会话,
		EMMessage message = EMMessage
				.createSendMessage(EMMessage.Type.TXT);// 创建一条消息
		// The GroupChat type together with setReceipt(from) addresses the message to the group
		// rather than to a single user.
		message.setChatType(EMMessage.ChatType.GroupChat);
		TextMessageBody txtBody = new TextMessageBody(mesTy);
		message.addBody(txtBody);// 填充消息实体
		message.setReceipt(from);// 设置接受人
		// The sender's avatar and nickname are attached for every share type, before the
		// type-specific attributes.
		message.setAttribute("useravatar", po.getHeadsmall());
		message.setAttribute("usernick", po.getNickname());
		// mType tells the receiver how to read the rest of the message. "GLYEMIC" carries the user
		// id and the raw data. "CHAIR" carries a title, content, image and link. Type "2" uses
		// share_content as both title and content, type "3" builds its title from the nickname
		// extra, and types "4" and "5" use fixed bracketed titles. An empty share_type sends only
		// the body and the sender attributes.
		if (!TextUtils.isEmpty(share_type)) {
			if (share_type.equals("1")) {
				message.setAttribute("mType", "GLYEMIC");
				message.setAttribute("user_id",id);
				message.setAttribute("data",datas);
			}else if (share_type.equals("2")) {
				message.setAttribute("mType","CHAIR");
				message.setAttribute("chari_title",share_content);
				message.setAttribute("chari_content",share_content);
				message.setAttribute("chari_image",share_img);
				message.setAttribute("chari_url",share_url);
			}else if (share_type.equals("3")) {
				message.setAttribute("mType", "CHAIR");
				message.setAttribute("chari_title",getIntent().getStringExtra("nickname")+"的糖圈");
				message.setAttribute("chari_content",share_content);
				message.setAttribute("chari_image",share_img);
				message.setAttribute("chari_url",share_url);
			}else if (share_type.equals("4")) {
				message.setAttribute("mType", "CHAIR");
				message.setAttribute("chari_title","[天使商城]");
				message.setAttribute("chari_content",share_content);
				message.setAttribute("chari_image",share_img);
				message.setAttribute("chari_url",share_url);
			}else if (share_type.equals("5")) {
				message.setAttribute("mType", "CHAIR");
				message.setAttribute("chari_title","[天使商城-团购]");
				message.setAttribute("chari_content",share_content);
				message.setAttribute("chari_image",share_img);
				message.setAttribute("chari_url",share_url);
			}
		}
		conversation.addMessage(message);
		// Results come back through runOnUiThread before the handlers touch toasts or the
		// activity. On both success and error, the activity shows a toast and finishes.
		EMChatManager.getInstance().sendMessage(message,
				new EMCallBack() {
					@Override
					public void onSuccess() {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								ToastUtils.showToast("分享成功");
								// This broadcast action is sent only after a successful send.
								Intent intent = new Intent("notifeMessage.broadcast.action");
								sendBroadcast(intent);
								finish();
							}
						});
					}

					@Override
					public void onError(int i, String s) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								ToastUtils.showToast("分享失败");
								finish();
							}
						});
					}

					@Override
					public void onProgress(int i, String s) {

					}
				});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the static reference stops a destroyed activity from staying reachable through
		// instance.
		instance = null;
	}
}
