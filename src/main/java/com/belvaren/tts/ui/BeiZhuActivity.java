/*
 * Lets the user edit one line of text and saves it through one of three Api calls chosen by the
 * launching Intent. With a non-empty gtid, type "1" calls Api.changeGroupName and type "2" calls
 * Api.changeGroupItemName for the current user. Without a gtid, the text goes to
 * Api.setFriendBeizhu along with friendId and friendtype. On a zero response code the activity
 * returns the text under "name" with result code 1, 2 or 3 to match the branch, starts a
 * background refresh (getGroupList or saveFriends) and finishes. On every failure path it stops
 * the shared LodingDialog and shows the error or server message.
 */
package com.belvaren.tts.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.HanziToPinyin;
import com.belvaren.tts.R;
import com.belvaren.tts.TTSApplication;
import com.belvaren.tts.api.Api;
import com.belvaren.tts.bean.FriendListBean;
import com.belvaren.tts.chat.db.UserDao;
import com.belvaren.tts.chat.domain.User;
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.utils.LodingDialog;
import com.belvaren.tts.utils.NetWorkUtils;
import com.belvaren.tts.utils.ToastUtils;
import com.tsy.sdk.myokhttp.response.ApiResponse;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BeiZhuActivity extends BaseActivity {

	/**
	 * Read only by the friend branch, which passes it and friendtype to Api.setFriendBeizhu
	 * unchanged.
	 */
	private String friendId;
	private ImageView img_left;
	private TextView text_right;
	private String friendtype;
	private EditText ed_beizhu;
	/**
	 * "1" or "2" picks the group call on save, but only when gtid is non-empty; the title also
	 * depends on it.
	 */
	private String type;
	private TextView center_text;
	/**
	 * A non-empty gtid sends the save to a group call, and an empty or missing one sends it to the
	 * friend call.
	 */
	private String gtid;
	private String g_name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_note);
		friendId = getIntent().getStringExtra("friendId");
		friendtype = getIntent().getStringExtra("friendtype");
		type = getIntent().getStringExtra("type");
		gtid = getIntent().getStringExtra("gtid");
		g_name = getIntent().getStringExtra("g_name");
		ed_beizhu = (EditText) findViewById(R.id.ed_beizhu);
		img_left = (ImageView) findViewById(R.id.img_left);
		text_right = (TextView) findViewById(R.id.text_right);
		center_text = (TextView) findViewById(R.id.center_text);
		// The editor starts empty unless g_name is given, so saving without typing sends an empty
		// string.
		if (!TextUtils.isEmpty(g_name)) {
			ed_beizhu.setText(g_name);
		}
		// A missing type gives the default title, and a non-empty type other than "1" or "2"
		// leaves the layout's own title text.
		if (!TextUtils.isEmpty(type)) {
			if (type.equals("1")) {
				center_text.setText("修改群名称");
			} else if (type.equals("2")) {
				center_text.setText("修改我在群组名称");
			}
		} else {
			center_text.setText("设置备注");
		}

		img_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		text_right.setText("保存");
		text_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The loading dialog starts only when the network is up. A failed request stops it.
				if (NetWorkUtils.isConnected(BeiZhuActivity.this)) {
					LodingDialog.getInstance().startLoding(BeiZhuActivity.this);
				}
				// The branch is chosen by gtid first, and type is consulted only inside the group
				// branch.
				if (!TextUtils.isEmpty(gtid)) {
					if (type.equals("1")) {
						if (NetWorkUtils.isConnected(BeiZhuActivity.this)) {
							Api.changeGroupName(gtid, ed_beizhu.getText()
									.toString(), new JsonResponseHandler() {
								@Override
								public void onFailure(int statusCode,
										String error_msg) {
									LodingDialog.getInstance().stopLoding();
									Toast.makeText(BeiZhuActivity.this, error_msg,
											Toast.LENGTH_LONG).show();
								}

								@Override
								public void onSuccess(int state,
										ApiResponse apiResponse) {
									// Code 0 means success; any other code keeps the screen open
									// with the server message so the user can edit and retry.
									if (apiResponse.getCode() == 0) {
										// The group list request is sent before finish(), so its
										// answer arrives after the screen has closed and only
										// updates LoginManager.
										getGroupList(LoginManager.getInstance()
												.getUserID(BeiZhuActivity.this));
										LodingDialog.getInstance().stopLoding();
										Intent intent = new Intent();
										intent.putExtra("name", ed_beizhu
												.getText().toString());
										// Result code 1 lets the caller tell a group-name change
										// apart from the branches that return 2 and 3.
										setResult(1, intent);
										finish();
										Toast.makeText(BeiZhuActivity.this,
												apiResponse.getMessage(),
												Toast.LENGTH_LONG).show();
									} else {
										LodingDialog.getInstance().stopLoding();
										Toast.makeText(BeiZhuActivity.this,
												apiResponse.getMessage(),
												Toast.LENGTH_LONG).show();
									}
								}

							}, BeiZhuActivity.this);
						}

					} else if (type.equals("2")) {
						if (NetWorkUtils.isConnected(BeiZhuActivity.this)) {
							// Unlike changeGroupName, this call also gets the current user's ID,
							// so the change applies to that user within group gtid.
							Api.changeGroupItemName(gtid, LoginManager
									.getInstance()
									.getUserID(BeiZhuActivity.this), ed_beizhu
									.getText().toString(),
									new JsonResponseHandler() {
										@Override
										public void onFailure(int statusCode,
												String error_msg) {
											LodingDialog.getInstance().stopLoding();
											Toast.makeText(BeiZhuActivity.this, error_msg,
													Toast.LENGTH_LONG).show();
										}

										@Override
										public void onSuccess(int state,
												ApiResponse apiResponse) {
											if (apiResponse.getCode() == 0) {
												getGroupList(LoginManager
														.getInstance().getUserID(BeiZhuActivity.this));
												LodingDialog.getInstance()
														.stopLoding();
												Intent intent = new Intent();
												intent.putExtra(
														"name",
														ed_beizhu.getText()
																.toString());
												// Result code 2 marks the per-user group name change
												// for the caller.
												setResult(2, intent);
												finish();
												Toast.makeText(
														BeiZhuActivity.this,
														apiResponse
																.getMessage(),
														Toast.LENGTH_LONG)
														.show();
											} else {
												LodingDialog.getInstance()
														.stopLoding();
												Toast.makeText(
														BeiZhuActivity.this,
														apiResponse
																.getMessage(),
														Toast.LENGTH_LONG)
														.show();
											}
										}

									}, BeiZhuActivity.this);
						}
					}
				} else {
					if (NetWorkUtils.isConnected(BeiZhuActivity.this)) {
						Api.setFriendBeizhu(LoginManager.getInstance()
								.getUserID(BeiZhuActivity.this), friendId,
								ed_beizhu.getText().toString(), friendtype,
								new JsonResponseHandler() {
									@Override
									public void onFailure(int statusCode,
											String error_msg) {
										LodingDialog.getInstance().stopLoding();
										Toast.makeText(BeiZhuActivity.this, error_msg,
												Toast.LENGTH_LONG).show();
									}

									@Override
									public void onSuccess(int state,
											ApiResponse apiResponse) {
										if (apiResponse.getCode() == 0) {
											LodingDialog.getInstance()
													.stopLoding();
											Intent intent = new Intent();
											intent.putExtra(
													"name",
													ed_beizhu.getText()
															.toString());
											// The result is set first and saveFriends then starts
											// a request whose answer is handled after this screen
											// has finished.
											setResult(3, intent);
											saveFriends(LoginManager
													.getInstance().getUserID(
															BeiZhuActivity.this));
											finish();
											ToastUtils.showToast(apiResponse
													.getMessage());
										} else {
											LodingDialog.getInstance()
													.stopLoding();
											ToastUtils.showToast(apiResponse
													.getMessage());
										}
									}

								}, BeiZhuActivity.this);
					}
				}
			}
		});
	}

	/**
	 * Fetches the whole friend list for user_id and rebuilds the contacts from it. It replaces
	 * both the in-memory list in TTSApplication and the rows saved by UserDao, then asks
	 * EMGroupManager to reload groups from the server. A failed request or a non-zero code leaves
	 * everything unchanged, and an EaseMobException from the group reload is only printed.
	 */
	private void saveFriends(String user_id) {
		Api.getFriendList(user_id, new JsonResponseHandler() {
			@Override
			public void onFailure(int statusCode, String error_msg) {

			}

			@Override
			public void onSuccess(int state, ApiResponse apiResponse) {

				if (apiResponse.getCode() == 0) {
					List<FriendListBean> lis = JSON.parseArray(
							apiResponse.getData(), FriendListBean.class);
					// The map is keyed by phone, so if two entries share a phone only the last one
					// is kept.
					Map<String, User> map = new HashMap<>();
					if (lis != null) {
						for (int i = 0; i < lis.size(); i++) {
							// The phone serves as both username and tel, while region is filled
							// with the record's id.
							String hxid = lis.get(i).getPhone();
							String nick = lis.get(i).getFriend_nickname();
							String nick1 = lis.get(i).getNickname();
							String avatar = lis.get(i).getHeadsmall();
							String region = lis.get(i).getId();
							String tel = lis.get(i).getPhone();
							User user = new User();
							user.setIs_doctor(lis.get(i).getIs_doctor());
							user.setUsername(hxid);
							user.setFxid(lis.get(i).getNumber());
							user.setBeizhu("");
							// Friend_nickname wins when non-empty; for example, friend_nickname ""
							// with nickname "Li" gives nick "Li".
							if (TextUtils.isEmpty(nick)) {
								user.setNick(nick1);
							} else {
								user.setNick(nick);
							}
							user.setRegion(region);
							user.setTel(tel);
							user.setAvatar(avatar);
							setUserHearder(hxid, user);
							map.put(hxid, user);
						}
					}
					// If the parsed list is null or empty, an empty map still replaces the stored
					// contacts.
					TTSApplication.getInstance().setContactList(map);
					final UserDao dao = new UserDao(BeiZhuActivity.this);
					List<User> users = new ArrayList<User>(map.values());
					dao.saveContactList(users);
					try {
						EMGroupManager.getInstance().getGroupsFromServer();
					} catch (EaseMobException e) {
						e.printStackTrace();
					}
				}
			}
		}, BeiZhuActivity.this);
	}

	/**
	 * Picks the index header for a contact from its nick, or from its username when the nick is
	 * empty. The trimmed name must have at least one character, because charAt(0) is read. The
	 * username "item_new_friends" gets an empty header, and a name starting with a digit gets "#"
	 * (for example "7up" gives "#"). Otherwise the first character goes through HanziToPinyin, and
	 * the first letter of the first token's target, uppercased, becomes the header.
	 */
	@SuppressLint("DefaultLocale")
	protected void setUserHearder(String username, User user) {
		String headerName = null;
		if (!TextUtils.isEmpty(user.getNick())) {
			headerName = user.getNick();
		} else {
			headerName = user.getUsername();
		}

		// Trimming stops leading spaces from deciding the header.
		headerName = headerName.trim();
		if (username.equals("item_new_friends")) {
			user.setHeader("");
		} else if (Character.isDigit(headerName.charAt(0))) {
			user.setHeader("#");
		} else {
			user.setHeader(HanziToPinyin.getInstance()
					.get(headerName.substring(0, 1)).get(0).target
					.substring(0, 1).toUpperCase());
			// The letter is lowercased for the range check, so any result outside a–z falls back
			// to "#".
			char header = user.getHeader().toLowerCase().charAt(0);
			if (header < 'a' || header > 'z') {
				user.setHeader("#");
			}
		}
	}

	/**
	 * On code 0, hands the raw group list data string to LoginManager.setGroupList; failures and
	 * other codes are ignored.
	 */
	private void getGroupList(String user_id) {
		Api.getMyGroupList(user_id, new JsonResponseHandler() {
			@Override
			public void onFailure(int statusCode, String error_msg) {
			}

			@Override
			public void onSuccess(int state, ApiResponse apiResponse) {
				if (apiResponse.getCode() == 0) {

					LoginManager.getInstance().setGroupList(
							BeiZhuActivity.this, apiResponse.getData());
				}
			}
		}, BeiZhuActivity.this);
	}
}
