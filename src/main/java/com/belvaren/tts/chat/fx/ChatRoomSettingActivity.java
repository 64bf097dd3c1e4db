/*
 * Shows and edits the settings of one group chat: the member grid, the group name, the user's own
 * nickname in the group, the QR code, the "mdr" switch, message blocking, clearing history,
 * reporting, and leaving or dismissing the group. onCreate reads the intent extras, binds the
 * views and calls initData, which fetches members from the app server through getAllGroupList.
 * That method rebuilds the shared members list and hands it to a new GridAdapter, while updataMdr
 * and updateGroup set the switch images from server and EaseMob state. is_admin is decided once in
 * initData and drives both the grid's trailing add and remove cells and whether the exit button
 * dismisses the group. Removing a member, leaving and dismissing call the app server first, act in
 * EaseMob only after code 0, then refresh the stored group list through getGroupList.
 */
package com.belvaren.tts.chat.fx;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatRoom;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.belvaren.tts.R;
import com.belvaren.tts.TTSApplication;
import com.belvaren.tts.api.Api;
import com.belvaren.tts.bean.DndBean;
import com.belvaren.tts.bean.GroupListBean;
import com.belvaren.tts.bean.PersonInfo;
import com.belvaren.tts.chat.domain.User;
import com.belvaren.tts.chat.others.LocalUserInfo;
import com.belvaren.tts.chat.others.TopUser;
import com.belvaren.tts.chat.widget.ExpandGridView;
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.provider.InfoResolver;
import com.belvaren.tts.ui.BaseActivity;
import com.belvaren.tts.ui.BeiZhuActivity;
import com.belvaren.tts.ui.DoctorUserInfoActivity;
import com.belvaren.tts.ui.GroupQrCodeActivity;
import com.belvaren.tts.ui.ReportActivity;
import com.belvaren.tts.utils.LodingDialog;
import com.belvaren.tts.utils.NetWorkUtils;
import com.belvaren.tts.utils.ToastUtils;
import com.belvaren.tts.widget.CircleImageView;
import com.tsy.sdk.myokhttp.response.ApiResponse;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint({ "SimpleDateFormat", "SdCardPath", "ClickableViewAccessibility",
		"InflateParams" })
public class ChatRoomSettingActivity extends BaseActivity implements
		OnClickListener {

	// Set in onCreate and cleared in onDestroy, so it points at the open screen only while that
	// screen exists.
	public static ChatRoomSettingActivity instance;

	// Replaced by a new adapter on every successful member load in showMembers; it stays null
	// until the first load, which is why onResume checks it.
	private GridAdapter adapter;
	/**
	 * 群id
	 */
	private String groupId;
	private ExpandGridView gridview;
	// Each switch is a pair of images whose visibility is the only record of its state: this image
	// VISIBLE means the group's messages are blocked, and the unblock image is shown otherwise.
	// onClick reads the visibility back to decide which way to toggle.
	private ImageView iv_switch_block_groupmsg;// 是否接入消息
	private ImageView iv_switch_unblock_groupmsg;
	// VISIBLE means hGroupId is in the server's mdr list; updataMdr and the setMdr and delMdr
	// callbacks keep this pair in step.
	private ImageView iv_switch_chattotop;
	private ImageView iv_switch_unchattotop;
	private TextView tv_m_total;
	private ImageView im_groupewm;
	private RelativeLayout rl_switch_block_groupmsg;
	private RelativeLayout rl_switch_chattotop;
	private RelativeLayout re_change_groupname;
	private RelativeLayout re_clearmessage;
	private RelativeLayout re_change_groupewm;
	private RelativeLayout re_change_groujb;
	private RelativeLayout re_change_grounc;
	private EMGroup group;
	private Button exitBtn;
	private TextView tv_groupname, all_list, tv_groupnc;
	private ImageView tv_groupewm;
	// gtid is the group id passed to the app-server calls (member list, exit, dismiss, rename,
	// report), while groupId is the id given to EaseMob.
	private String qbm, gtp;
	private String gtid, admint, ewmI;
	// Compared with the huanxin ids in the mdr list and with the "groupid" string stored by
	// LoginManager; a match with the stored value hides the exit button and changes the trailing
	// grid cells.
	private String hGroupId;
	int m_total = 0;
	// Set only in initData, when hxid contains admint; nothing in this class resets it.
	boolean is_admin = false;
	private List<GroupListBean> groupList;
	// The same list object is handed to GridAdapter as its objects, so clearing and refilling it
	// in getAllGroupList, or removing from it in deleteGroupUser, changes what the grid shows
	// after notifyDataSetChanged.
	List<User> members = new ArrayList<User>();
	String longClickUsername = null;
	private List<String> mList;
	private String is_doctor;
	private Map<String, TopUser> topMap = new HashMap<String, TopUser>();
	private String hxid;
	private EMChatRoom emChatRoom;
	private String groupName;
	private PersonInfo personInfo;
	private String group_name;
	// Passed to getAllGroupList and set to false before the page 2 load.
	private boolean isAdd = false;
	// This field is not read; getAllGroupList takes its own page parameter.
	private int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.social_groupchatsetting_activity);
		// Assigned before any other setup, so other code that reaches the screen through instance
		// finds it as soon as creation starts.
		instance = this;

		// This user's chat id, read from local storage; used for the admin check and passed to
		// dismissGroup.
		hxid = LocalUserInfo.getInstance(ChatRoomSettingActivity.this)
				.getUserInfo("hxid");
		topMap = TTSApplication.getInstance().getTopUserList();
		gtid = getIntent().getStringExtra("gtid");
		gtp = getIntent().getStringExtra("gtp");
		is_doctor = getIntent().getStringExtra("is_doctor");
		ewmI = getIntent().getStringExtra("ewmI");
		admint = getIntent().getStringExtra("admint");
		hGroupId = getIntent().getStringExtra("hGroupId");
		groupName = getIntent().getStringExtra("groupName");
		// The order matters: initData uses the views bound in initView, and updateGroup starts a
		// background thread that later writes to those views.
		initView();
		initData();
		updateGroup();
	}

	private void initView() {
		tv_groupname = (TextView) findViewById(R.id.tv_groupname);
		tv_groupnc = (TextView) findViewById(R.id.tv_groupnc);
		all_list = (TextView) findViewById(R.id.all_list);
		tv_m_total = (TextView) findViewById(R.id.tv_m_total);
		gridview = (ExpandGridView) findViewById(R.id.gridview);
		re_change_groupname = (RelativeLayout) findViewById(R.id.re_change_groupname);
		re_change_groupewm = (RelativeLayout) findViewById(R.id.re_change_groupewm);
		re_change_grounc = (RelativeLayout) findViewById(R.id.re_change_grounc);
		rl_switch_chattotop = (RelativeLayout) findViewById(R.id.rl_switch_chattotop);
		rl_switch_block_groupmsg = (RelativeLayout) findViewById(R.id.rl_switch_block_groupmsg);
		re_clearmessage = (RelativeLayout) findViewById(R.id.re_clearmessage);
		re_change_groujb = (RelativeLayout) findViewById(R.id.re_change_groujb);
		iv_switch_chattotop = (ImageView) findViewById(R.id.iv_switch_chattotop);
		tv_groupewm = (ImageView) findViewById(R.id.tv_groupewm);
		iv_switch_unchattotop = (ImageView) findViewById(R.id.iv_switch_unchattotop);
		iv_switch_block_groupmsg = (ImageView) findViewById(R.id.iv_switch_block_groupmsg);
		iv_switch_unblock_groupmsg = (ImageView) findViewById(R.id.iv_switch_unblock_groupmsg);
		im_groupewm = (ImageView) findViewById(R.id.im_groupewm);

		exitBtn = (Button) findViewById(R.id.btn_exit_grp);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (adapter != null)
			adapter.notifyDataSetChanged();

	}

	private void initData() {
		mList = new ArrayList<String>();
		// The rename row starts disabled and is enabled only for an admin whose hGroupId differs
		// from the stored "groupid".
		re_change_groupname.setEnabled(false);
		// The current user's profile; getAllGroupList matches its id against each member row to
		// fill the group nickname row.
		personInfo = InfoResolver.getInstance(ChatRoomSettingActivity.this)
				.queryInfo(
						LoginManager.getInstance().getUserID(
								ChatRoomSettingActivity.this));
		groupId = getIntent().getStringExtra("groupId");
		// 获取群聊信息(群成员、群名称、群描述等)
		group = EMGroupManager.getInstance().getGroup(groupId);
		updataMdr();
		// For a group opened with gtp "nearbyGroup", the exit, rename, report, nickname and QR
		// rows are hidden; their click listeners are still set below, but hidden views receive no
		// taps.
		if (!TextUtils.isEmpty(gtp) && gtp.equals("nearbyGroup")) {
			exitBtn.setVisibility(View.GONE);
			re_change_groupname.setVisibility(View.GONE);
			re_change_groujb.setVisibility(View.GONE);
			re_change_grounc.setVisibility(View.GONE);
			re_change_groupewm.setVisibility(View.GONE);
		}
		// Admin status is a substring test, so hxid "u100" with admint "100" counts as admin.
		if (hxid.contains(admint)) {
			is_admin = true;

			// An admin of the group stored under "groupid" gets no exit button at all; an admin of
			// any other group gets the button relabelled for dismissing plus the rename row.
			if (hGroupId.equals(LoginManager.getInstance().getString(
					ChatRoomSettingActivity.this, "groupid"))) {
				exitBtn.setVisibility(View.GONE);
			} else {
				exitBtn.setText("解散群组");
				re_change_groupname.setEnabled(true);

			}

		}
		// The QR image is requested only when a path was passed in; the path is appended to a
		// fixed base address.
		if (!TextUtils.isEmpty(ewmI))
			Glide.with(this).load("http://api.example" + ewmI).into(im_groupewm);
		// The first load asks for page 1; on success the "all" link is shown, and tapping it loads
		// page 2 and hides the link again.
		getAllGroupList(1, isAdd);

		// Hidden until the first page arrives, so it cannot be tapped before there is anything to
		// expand.
		all_list.setVisibility(View.GONE);

		all_list.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				isAdd = false;
				getAllGroupList(2, isAdd);
			}
		});

		re_change_groupname.setOnClickListener(this);
		rl_switch_chattotop.setOnClickListener(this);
		rl_switch_block_groupmsg.setOnClickListener(this);
		re_clearmessage.setOnClickListener(this);
		re_change_groujb.setOnClickListener(this);

		exitBtn.setOnClickListener(this);

		im_groupewm.setOnClickListener(this);
		re_change_groupewm.setOnClickListener(this);
		re_change_grounc.setOnClickListener(this);
	}

	// Fetches one page of members for gtid. On code 0 it parses the rows into groupList, shows the
	// count, rebuilds members and builds a fresh adapter; any other code shows the server message.
	// The loading dialog opened here is closed on each of these paths.
	private void getAllGroupList(final int page, boolean isAdd) {
		// The dialog is stopped on every callback branch or when offline.
		LodingDialog.getInstance().startLoding(this);
		if (NetWorkUtils.isConnected(this)) {
			Api.getGroupList(gtid, String.valueOf(page),
					new JsonResponseHandler() {

						@Override
						public void onFailure(int statusCode, String error_msg) {
							LodingDialog.getInstance().stopLoding();
							ToastUtils.showToast("网络异常");
						}

						@Override
						public void onSuccess(int state,
								ApiResponse apiResponse) {
							if (apiResponse.getCode() == 0) {
								LodingDialog.getInstance().stopLoding();
								// Page 2 hides the "all" link; any other page shows it.
								if (page == 2) {
									all_list.setVisibility(View.GONE);
								} else {
									all_list.setVisibility(View.VISIBLE);
								}

								groupList = JSON.parseArray(apiResponse
										.getData(), GroupListBean.class);

								tv_groupname.setText(groupName);
								// The count shown is the number of rows in this response, so 5
								// rows display "(5)".
								m_total = groupList.size();
								tv_m_total.setText("(" + groupList.size() + ")");
								// Clearing first makes each load replace the grid contents instead
								// of appending to them.
								members.clear();
								for (int i = 0; i < groupList.size(); i++) {
									mList.add(groupList.get(i).getImg());

									// For the current user's own row, a nickname saved locally
									// under groupId + "groupList_name" (written by
									// onActivityResult) takes precedence over the server name.
									if (personInfo.getId().equals(
											groupList.get(i).getId())) {
										if (TextUtils.isEmpty(LoginManager
												.getInstance().getString(
														ChatRoomSettingActivity.this,
														groupId
																+ "groupList_name"))) {
											tv_groupnc.setText(groupList.get(i)
													.getName());
										} else {
											tv_groupnc.setText(LoginManager
													.getInstance()
													.getString(
															ChatRoomSettingActivity.this,
															groupId
																	+ "groupList_name"));
										}

									}
									// Each row becomes a User: username holds the server id, fxid
									// the phone, and is_doctor the row's user type.
									User user = new User();
									user.setUsername(groupList.get(i).getId());
									user.setFxid(groupList.get(i).getPhone());
									user.setAvatar(groupList.get(i).getImg());
									user.setIs_doctor(groupList.get(i)
											.getUser_type());
									// The same local-nickname rule is applied to the current
									// user's own grid cell, comparing the logged-in id with the
									// row id.
									if (LoginManager.getInstance().getUserID(
											ChatRoomSettingActivity.this)
											.equals(groupList.get(i).getId())) {
										if (!TextUtils.isEmpty(LoginManager
												.getInstance().getString(
														ChatRoomSettingActivity.this,
														groupId
																+ "groupList_name"))) {
											user.setNick(LoginManager
													.getInstance()
													.getString(
															ChatRoomSettingActivity.this,
															groupId
																	+ "groupList_name"));
										} else {
											user.setNick(groupList.get(i)
													.getName());
										}
									} else {
										user.setNick(groupList.get(i).getName());
									}

									members.add(user);
								}

								// Because members and groupList are filled in the same order here,
								// a grid position refers to the same person in both lists.
								showMembers(members);
							} else {
								ToastUtils.showToast(apiResponse.getMessage());
								LodingDialog.getInstance().stopLoding();
							}
						}
					}, this);
		} else {
			LodingDialog.getInstance().stopLoding();
			ToastUtils.showToast("网络不可用");
		}
	}

	// Fetches the user's mdr list and shows the "on" image when any entry's huanxin id equals
	// hGroupId. It only ever turns the image on, so when nothing matches the layout's initial
	// state stays; failures are ignored.
	private void updataMdr() {
		if (NetWorkUtils.isConnected(this)) {
			Api.getMdr(LoginManager.getInstance().getUserID(
					ChatRoomSettingActivity.this), new JsonResponseHandler() {

				@Override
				public void onFailure(int statusCode, String error_msg) {
				}

				@Override
				public void onSuccess(int state, ApiResponse apiResponse) {
					List<DndBean> dnd = JSON.parseArray(apiResponse.getData(),
							DndBean.class);
					for (int i = 0; i < dnd.size(); i++) {
						// The getData payload is parsed as a list of DndBean, one per group in the
						// user's mdr list.
						if (dnd.get(i).getHuanxin_id().equals(hGroupId)) {
							iv_switch_unchattotop.setVisibility(View.INVISIBLE);
							iv_switch_chattotop.setVisibility(View.VISIBLE);
						}
					}
				}

			}, this);

		}
	}

	/**
	 * 群组成员gridadapter
	 */
	private class GridAdapter extends BaseAdapter implements OnScrollListener {

		private Context context;
		private List<User> objects;
		/**
		 * Turned on by tapping the trailing remove cell and turned off by any touch-down on the
		 * grid (see showMembers). While it is on, member cells show the delete badge, taps remove
		 * members, and the trailing cells are hidden.
		 */
		public boolean isInDeleteMode = false;

		/**
		 * Registers the adapter as the grid's scroll listener so that image loading follows the
		 * scroll state (see onScrollStateChanged).
		 */
		public GridAdapter(Context context, List<User> objects) {
			this.objects = objects;
			this.context = context;
			gridview.setOnScrollListener(this);
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			// Standard view recycling: a new cell is inflated and its child views are cached in a
			// ViewHolder only when no recycled view is passed in.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.social_chatsetting_gridview_item, null);
				holder.iv_avatar = (CircleImageView) convertView
						.findViewById(R.id.iv_avatar);
				holder.tv_username = (TextView) convertView
						.findViewById(R.id.tv_username);
				holder.badge_delete = (ImageView) convertView
						.findViewById(R.id.badge_delete);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Trailing cells are chosen by position, with the branches tested in this order. An
			// admin gets the remove cell last and an add cell second to last; a non-admin of a
			// group other than the stored "groupid" gets only an add cell last. For example, an
			// admin with 3 members has getCount 5: positions 0 to 2 are members, 3 is add and 4 is
			// remove.
			if (position == getCount() - 1 && is_admin) {
				holder.tv_username.setText("");
				holder.badge_delete.setVisibility(View.GONE);
				holder.iv_avatar
						.setImageResource(R.drawable.icon_btn_deleteperson);
				if (isInDeleteMode) {
					// The remove cell disappears while delete mode is on, so it cannot be tapped
					// again.
					convertView.setVisibility(View.GONE);
				} else {
					convertView.setVisibility(View.VISIBLE);
				}
				holder.iv_avatar.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						isInDeleteMode = true;
						notifyDataSetChanged();
					}
				});
			} else if (!hGroupId.equals(LoginManager.getInstance().getString(
					ChatRoomSettingActivity.this, "groupid"))
					&& !is_admin
					&& position == getCount() - 1) {
				// A non-admin of a group other than the stored "groupid" has one extra cell, the
				// add cell at the last position.
				holder.tv_username.setText("");
				holder.badge_delete.setVisibility(View.GONE);
				holder.iv_avatar
						.setImageResource(R.drawable.jy_drltsz_btn_addperson);
				if (isInDeleteMode) {
					convertView.setVisibility(View.GONE);
				} else {
					convertView.setVisibility(View.VISIBLE);
				}
				holder.iv_avatar.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Opens CreatChatRoomActivity in "add" mode with both chat ids and gtid
						// passed as wGroupId.
						startActivity(new Intent(ChatRoomSettingActivity.this,
								CreatChatRoomActivity.class)
								.putExtra("groupId", groupId)
								.putExtra("addGroupList", "add")
								.putExtra("hGroupId", hGroupId)
								.putExtra("wGroupId", gtid));
					}

				});

			} else if (!hGroupId.equals(LoginManager.getInstance().getString(
					ChatRoomSettingActivity.this, "groupid"))
					&& is_admin
					&& position == getCount() - 2) {
				// An admin's add cell sits just before the remove cell; this branch covers groups
				// other than the stored "groupid".
				holder.tv_username.setText("");
				holder.badge_delete.setVisibility(View.GONE);
				holder.iv_avatar
						.setImageResource(R.drawable.jy_drltsz_btn_addperson);
				if (isInDeleteMode) {
					convertView.setVisibility(View.GONE);
				} else {
					convertView.setVisibility(View.VISIBLE);
				}
				holder.iv_avatar.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						startActivity(new Intent(ChatRoomSettingActivity.this,
								CreatChatRoomActivity.class)
								.putExtra("groupId", groupId)
								.putExtra("addGroupList", "add")
								.putExtra("hGroupId", hGroupId)
								.putExtra("wGroupId", gtid));
					}

				});

			} else if (hGroupId.equals(LoginManager.getInstance().getString(
					ChatRoomSettingActivity.this, "groupid"))
					&& is_admin
					&& position == getCount() - 2) {
				// An admin of the stored "groupid" group also gets the add cell second to last;
				// the only difference from the previous branch is the group test.
				holder.tv_username.setText("");
				holder.badge_delete.setVisibility(View.GONE);
				holder.iv_avatar
						.setImageResource(R.drawable.jy_drltsz_btn_addperson);
				if (isInDeleteMode) {
					convertView.setVisibility(View.GONE);
				} else {
					convertView.setVisibility(View.VISIBLE);
				}
				holder.iv_avatar.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						startActivity(new Intent(ChatRoomSettingActivity.this,
								CreatChatRoomActivity.class)
								.putExtra("groupId", groupId)
								.putExtra("addGroupList", "add")
								.putExtra("hGroupId", hGroupId)
								.putExtra("wGroupId", gtid));
					}

				});

			} else {
				// Positions below objects.size() reach this branch, because the trailing positions
				// were handled by the branches above.
				final User user = objects.get(position);
				final String usernick = user.getNick();
				final String userhid = user.getUsername();
				final String phone = user.getFxid();
				final String useravatar = user.getAvatar();
				holder.tv_username.setText(usernick);
				// The default image is set first so that a recycled cell does not keep the
				// previous member's avatar while Glide loads, or when the avatar is empty.
				holder.iv_avatar.setImageResource(R.mipmap.default_h);
				if (!TextUtils.isEmpty(useravatar)) {
					Glide.with(context)
							.load(useravatar)
							.placeholder(R.mipmap.default_goods_img)
							.into(holder.iv_avatar);
				}
				// INVISIBLE rather than GONE keeps the badge's space, so cells keep the same
				// layout when delete mode toggles.
				if (isInDeleteMode) {
					holder.badge_delete.setVisibility(View.VISIBLE);
				} else {
					holder.badge_delete.setVisibility(View.INVISIBLE);
				}
				holder.iv_avatar.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (isInDeleteMode) {
							// The EaseMob current user (the chat id, a phone) is compared with the
							// member's phone so the user cannot remove themselves.
							if (EMChatManager.getInstance().getCurrentUser()
									.equals(phone)) {
								ToastUtils.showToast("不能删除自己");
							} else {
								deleteGroupUser(gtid, userhid, phone);
							}
						} else {
							// 如果不是删除操作单击，则进入用户信息页面
							if (groupList.get(position).getUser_type()
									.equals("0")) {
								Intent he = new Intent(
										ChatRoomSettingActivity.this,
										DoctorUserInfoActivity.class);
								he.putExtra("doc_id", groupList.get(position)
										.getId());
								startActivity(he);
							} else if (groupList.get(position).getUser_type()
									.equals("1")) {
								Intent he = new Intent(
										ChatRoomSettingActivity.this,
										UserInfoActivity.class);
								he.putExtra("hxid", groupList.get(position)
										.getPhone());
								startActivity(he);
							} else {
								Intent he = new Intent(
										ChatRoomSettingActivity.this,
										HosUserInforActivity.class);
								he.putExtra("hxid", groupList.get(position)
										.getPhone());
								startActivity(he);
							}
						}
					}
				});
			}
			return convertView;
		}

		@Override
		public int getCount() {

			// An admin gets size + 2 cells (add and remove). A non-admin gets size cells when
			// hGroupId equals the stored "groupid", and size + 1 (an add cell) otherwise, so 4
			// members in another group give 5.
			return is_admin ? objects.size() + 2 : hGroupId
					.equals(LoginManager
							.getInstance()
							.getString(ChatRoomSettingActivity.this, "groupid")) ? objects
					.size() : objects.size() + 1;
		}

		@Override
		public Object getItem(int position) {
			// Valid only for member positions; the extra trailing positions have no User behind
			// them.
			return objects.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * gridview中的item，头像和用户id
		 */
		public class ViewHolder {
			ImageView badge_delete;
			TextView tv_username;
			CircleImageView iv_avatar;

		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Glide requests are paused during touch scrolling and flinging and resumed when the
			// grid is idle, so avatars load only once the grid stops moving.
			switch (scrollState) {
			case SCROLL_STATE_IDLE:
				Glide.with(context).resumeRequests();
				break;
			case SCROLL_STATE_TOUCH_SCROLL:
				Glide.with(context).pauseRequests();
				break;
			case SCROLL_STATE_FLING:
				Glide.with(context).pauseRequests();
				break;
			}
		}

	}

	@SuppressLint("ClickableViewAccessibility")
	private void showMembers(List<User> members) {

		// Each load binds a new adapter and sets a new touch listener; delete mode therefore
		// starts off after every reload.
		adapter = new GridAdapter(ChatRoomSettingActivity.this, members);
		gridview.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		gridview.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// The first touch-down while in delete mode only leaves delete mode, and
					// returning true consumes that touch so it does not also reach a cell.
					// Returning false otherwise lets the grid handle touches as usual.
					if (adapter.isInDeleteMode) {
						adapter.isInDeleteMode = false;
						adapter.notifyDataSetChanged();
						return true;
					}
					break;
				default:
					break;
				}
				return false;
			}
		});

	}

	@Override
	public void onClick(View v) {
		// One handler serves every settings row and the exit button, dispatching on the clicked
		// view's id.
		switch (v.getId()) {
		case R.id.rl_switch_chattotop:
			// An INVISIBLE "on" image means the switch is off, so setMdr is called; otherwise
			// delMdr is called. Both responses carry the user's full mdr list, and its huanxin ids
			// are handed to EaseMob's setReceiveNotNoifyGroup so that EaseMob's list matches the
			// server's.
			if (iv_switch_chattotop.getVisibility() == View.INVISIBLE) {
				try {
					LodingDialog.getInstance().startLoding(
							ChatRoomSettingActivity.this);
					// 设置mdr

					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Api.setMdr(LoginManager.getInstance().getUserID(
									ChatRoomSettingActivity.this), hGroupId,
									new JsonResponseHandler() {

										@Override
										public void onFailure(int statusCode,
												String error_msg) {
											LodingDialog.getInstance()
													.stopLoding();
											ToastUtils.showToast("网络异常");
										}

										@Override
										public void onSuccess(int state,
												ApiResponse apiResponse) {
											List<DndBean> dnd = JSON
													.parseArray(
															apiResponse
																	.getData(),
															DndBean.class);

											List<String> list = new ArrayList<String>();
											for (int i = 0; i < dnd.size(); i++) {
												list.add(dnd.get(i)
														.getHuanxin_id());
											}

											EMChatManager
													.getInstance()
													.getChatOptions()
													.setReceiveNotNoifyGroup(
															list);

											LodingDialog.getInstance()
													.stopLoding();
											// The images are flipped only in onSuccess; after a
											// failure they keep showing the old state.
											iv_switch_unchattotop
													.setVisibility(View.INVISIBLE);
											iv_switch_chattotop
													.setVisibility(View.VISIBLE);

										}

									}, ChatRoomSettingActivity.this);

						}
					});

				} catch (Exception e) {
					e.printStackTrace();
					LodingDialog.getInstance().stopLoding();
				}

			} else {
				try {
					LodingDialog.getInstance().startLoding(
							ChatRoomSettingActivity.this);
					// 取消设置mdr
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Api.delMdr(LoginManager.getInstance().getUserID(
									ChatRoomSettingActivity.this), hGroupId,
									new JsonResponseHandler() {

										@Override
										public void onFailure(int statusCode,
												String error_msg) {
											LodingDialog.getInstance()
													.stopLoding();
											ToastUtils.showToast("网络异常");
										}

										@Override
										public void onSuccess(int state,
												ApiResponse apiResponse) {
											List<DndBean> dnd = JSON
													.parseArray(
															apiResponse
																	.getData(),
															DndBean.class);

											List<String> list = new ArrayList<String>();
											for (int i = 0; i < dnd.size(); i++) {
												list.add(dnd.get(i)
														.getHuanxin_id());
											}

											EMChatManager
													.getInstance()
													.getChatOptions()
													.setReceiveNotNoifyGroup(
															list);
											LodingDialog.getInstance()
													.stopLoding();
											iv_switch_unchattotop
													.setVisibility(View.VISIBLE);
											iv_switch_chattotop
													.setVisibility(View.INVISIBLE);
										}

									}, ChatRoomSettingActivity.this);

						}
					});

				} catch (Exception e) {
					e.printStackTrace();
					LodingDialog.getInstance().stopLoding();
				}

			}

			break;
		case R.id.rl_switch_block_groupmsg:
			// A visible block image means the group is blocked, so EaseMob unblock is called. The
			// images are flipped only when the EaseMob call returns without throwing; a failed
			// block shows a toast instead.
			if (iv_switch_block_groupmsg.getVisibility() == View.VISIBLE) {
				try {
					EMGroupManager.getInstance().unblockGroupMessage(
							groupId);
					iv_switch_block_groupmsg.setVisibility(View.INVISIBLE);
					iv_switch_unblock_groupmsg.setVisibility(View.VISIBLE);

				} catch (Exception e) {
					e.printStackTrace();
					runOnUiThread(new Runnable() {
						public void run() {

						}
					});
				}
			} else {
				try {
					EMGroupManager.getInstance()
							.blockGroupMessage(groupId);
					iv_switch_block_groupmsg.setVisibility(View.VISIBLE);
					iv_switch_unblock_groupmsg.setVisibility(View.INVISIBLE);

				} catch (Exception e) {
					e.printStackTrace();
					runOnUiThread(new Runnable() {
						public void run() {
							ToastUtils.showToast("群主不能屏蔽群消息");
						}
					});

				}
			}
			break;
		case R.id.re_clearmessage: // 聊天记录
			// The dialog is opened here and closed inside clearGroupHistory.
			LodingDialog.getInstance().startLoding(ChatRoomSettingActivity.this);
			clearGroupHistory();
			break;
		case R.id.re_change_groupname:
			/**
			 * 进入修改群名界面
			 */

			Intent groupname = new Intent(this, BeiZhuActivity.class);
			groupname.putExtra("type", "1");
			groupname.putExtra("gtid", gtid);
			groupname.putExtra("g_name", tv_groupname.getText().toString());
			// Request code 1 marks a rename; onActivityResult puts the returned name into
			// groupName and the header.
			startActivityForResult(groupname, 1);

			break;

		case R.id.re_change_groupewm:
			/**
			 * 点击进入查看二维码界面
			 */
			Intent code = new Intent(this, GroupQrCodeActivity.class);
			// The QR screen receives the same image path used for the thumbnail, together with the
			// group name and admint.
			code.putExtra("group_qrcode", ewmI);
			code.putExtra("group_name", groupName);
			code.putExtra("group_phone", admint);
			startActivity(code);

			break;
		case R.id.re_change_grounc:
			/**
			 * 点击更改群昵称
			 */

			Intent grounc = new Intent(this, BeiZhuActivity.class);
			grounc.putExtra("type", "2");
			grounc.putExtra("gtid", gtid);
			grounc.putExtra("g_name", tv_groupnc.getText().toString());
			// Request code 2 marks a nickname change, which onActivityResult saves locally.
			startActivityForResult(grounc, 2);

			break;

		case R.id.re_change_groujb:
			Intent intsa = new Intent(this, ReportActivity.class);
			intsa.putExtra("qunid", gtid);
			// Opens the report screen for this group, passing gtid and "typeq" set to "2".
			intsa.putExtra("typeq", "2");
			startActivity(intsa);

			break;

		case R.id.btn_exit_grp:

			// deleteMembersFromGroup chooses between leaving and dismissing based on is_admin.
			deleteMembersFromGroup(hxid, gtid);

			break;

		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Any returned data with a "name" extra is applied, whatever the result code.
		if (data != null) {
			String name = data.getStringExtra("name");
			if (requestCode == 1) {
				// Updating groupName as well keeps the new name for the QR screen and for the
				// header that the next member load writes.
				groupName = name;
				tv_groupname.setText(name);

			} else if (requestCode == 2) {
				tv_groupnc.setText(name);
				// The nickname is saved under groupId + "groupList_name", the key getAllGroupList
				// checks before using the server name.
				LoginManager.getInstance().setString(
						ChatRoomSettingActivity.this, groupId + "groupList_name", name);
				LoginManager.getInstance().setString(
						ChatRoomSettingActivity.this, groupId + "groupList_id", groupId);
			
			}
		}

	}

	public void clearGroupHistory() {

		// Clears the local EaseMob conversation for groupId synchronously, so the dialog can be
		// closed right after.
		EMChatManager.getInstance().clearConversation(groupId);
		LodingDialog.getInstance().stopLoding();
		ToastUtils.showToast("记录已清空");
	}

	// 更新群组信息
	protected void updateGroup() {
		// getGroupFromServer makes a blocking network call, so it runs on a new thread and only
		// the view changes go back through runOnUiThread. The block images are set from the group
		// field loaded in initData.
		new Thread(new Runnable() {
			public void run() {
				try {
					final EMGroup returnGroup = EMGroupManager.getInstance()
							.getGroupFromServer(groupId);
					// 更新本地数据
					EMGroupManager.getInstance().createOrUpdateLocalGroup(
							returnGroup);

					runOnUiThread(new Runnable() {
						public void run() {
							if (group != null) {
								System.out
										.println("group msg is blocked:"
												+ group.getMsgBlocked());
								if (group.isMsgBlocked()) {
									iv_switch_block_groupmsg
											.setVisibility(View.VISIBLE);
									iv_switch_unblock_groupmsg
											.setVisibility(View.INVISIBLE);

								} else {
									iv_switch_block_groupmsg
											.setVisibility(View.INVISIBLE);
									iv_switch_unblock_groupmsg
											.setVisibility(View.VISIBLE);

								}
							}
						}
					});

				} catch (Exception e) {
					runOnUiThread(new Runnable() {
						public void run() {
						}
					});

				}
			}
		}).start();

	}

	// Removes memberId from group gtid on the app server; only on code 0 does it remove the
	// member's phone from the EaseMob group on a background thread, drop the member from the
	// shared list and refresh the stored group list.
	protected void deleteGroupUser(final String gtid,
			final String memberId, final String phone) {
		LodingDialog.getInstance().startLoding(ChatRoomSettingActivity.this);
		try {
			runOnUiThread(new Runnable() {
				public void run() {
					if (NetWorkUtils.isConnected(ChatRoomSettingActivity.this)) {// 踢出群成员
						// The server call runs asynchronously. The EaseMob removal runs only
						// after the server accepts it.
						Api.exitGroup(memberId, gtid,
								new JsonResponseHandler() {

									@Override
									public void onFailure(int statusCode,
											String error_msg) {
										LodingDialog.getInstance()
												.stopLoding();
										ToastUtils.showToast("踢出群成员失败");
									}

									@Override
									public void onSuccess(int state,
											ApiResponse apiResponse) {
										if (apiResponse.getCode() == 0) {
											LodingDialog.getInstance()
													.stopLoding();
											// The EaseMob call blocks, so it runs on its own
											// thread; an EaseMob failure is only printed and does
											// not undo the server removal.
											new Thread(new Runnable() {
												public void run() {
													try {
														EMGroupManager.getInstance()
																.removeUserFromGroup(groupId, phone);
													} catch (EaseMobException e) {
														e.printStackTrace();
													}
												}
											}).start();
											// Entries are matched by username, which holds the
											// server id set in getAllGroupList.
											for (int i = 0; i < members.size(); i++) {
												if (members.get(i)
														.getUsername()
														.equals(memberId)) {
													members.remove(i);
												}
											}

											// Stores the user's fresh group list and reloads the
											// members; the screen stays open.
											getGroupList(LoginManager
													.getInstance().getUserID(
															ChatRoomSettingActivity.this), false);

											// Redraws the grid at once with the shortened list,
											// before the reload triggered above comes back.
											adapter.notifyDataSetChanged();
										} else {
											ToastUtils.showToast("踢出群成员失败");
											LodingDialog.getInstance()
													.stopLoding();
										}

									}
								}, ChatRoomSettingActivity.this);

					} else {
						ToastUtils.showToast("网络异常");
						LodingDialog.getInstance().stopLoding();
					}
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 群主解散群或者群成员退群
	 * 
	 * @param username
	 *            自己的id
	 */
	protected void deleteMembersFromGroup(final String username,
			final String qunid) {
		// Leaving is done both on the server and in EaseMob. As with removal, the EaseMob step
		// runs only after the server accepts it.
		if (!is_admin) {// 群成员退出群组
			// A non-admin leaves using the logged-in user id; the username argument is not used on
			// this path.
			LodingDialog.getInstance().startLoding(ChatRoomSettingActivity.this);
			try {

				runOnUiThread(new Runnable() {
					public void run() {
						if (NetWorkUtils
								.isConnected(ChatRoomSettingActivity.this)) {// 退出群
							Api.exitGroup(
									LoginManager.getInstance().getUserID(
											ChatRoomSettingActivity.this),
									qunid, new JsonResponseHandler() {

										@Override
										public void onFailure(int statusCode,
												String error_msg) {
											LodingDialog.getInstance()
													.stopLoding();
											ToastUtils.showToast("网络异常");
										}

										@Override
										public void onSuccess(int state,
												ApiResponse apiResponse) {
											if (apiResponse.getCode() == 0) {// 成功
												// Leaving EaseMob is a blocking call, so it runs on
												// its own thread; any exception is only printed.
												new Thread(new Runnable() {
													public void run() {
														try {
															EMGroupManager.getInstance()
																	.exitFromGroup(groupId);
														} catch (EaseMobException e) {
															e.printStackTrace();
														}
													}
												}).start();
												// With left true, a successful reply stores the new
												// group list and closes the screen with result 100.
												getGroupList(LoginManager
														.getInstance()
														.getUserID(
																ChatRoomSettingActivity.this), true);
												ToastUtils.showToast(apiResponse
														.getMessage());
												LodingDialog.getInstance()
														.stopLoding();
											} else {
												LodingDialog.getInstance()
														.stopLoding();
												ToastUtils.showToast(apiResponse
														.getMessage());
											}

										}
									}, ChatRoomSettingActivity.this);

						} else {
							ToastUtils.showToast("网络异常");
							LodingDialog.getInstance().stopLoding();
						}
					}
				});

			} catch (Exception e) {
				e.printStackTrace();
			}
		} else { //解散群
			// The admin path dismisses the group on the server with gtid and hxid, and after code
			// 0 leaves and deletes the EaseMob group.
			LodingDialog.getInstance().startLoding(
					ChatRoomSettingActivity.this);
			try {
				runOnUiThread(new Runnable() {
					public void run() {
						if (NetWorkUtils
								.isConnected(ChatRoomSettingActivity.this)) {// 解散群
							Api.dismissGroup(qunid, hxid,
									new JsonResponseHandler() {

										@Override
										public void onFailure(int statusCode,
												String error_msg) {
											LodingDialog.getInstance()
													.stopLoding();
											ToastUtils.showToast("网络异常");
										}

										@Override
										public void onSuccess(int state,
												ApiResponse apiResponse) {
											// Both branches stop the loading dialog.
											if (apiResponse.getCode() == 0) {
												// 成功
												new Thread(new Runnable() {
													public void run() {
														try {
															EMGroupManager.getInstance()
																	.exitAndDeleteGroup(groupId);
														} catch (EaseMobException e) {
															e.printStackTrace();
														}
													}
												}).start();
												// As when leaving, the screen closes with result 100
												// once the stored group list has been refreshed.
												getGroupList(LoginManager
														.getInstance()
														.getUserID(
																ChatRoomSettingActivity.this), true);
												ToastUtils.showToast(apiResponse
														.getMessage());
												LodingDialog.getInstance()
														.stopLoding();

											} else {
												ToastUtils.showToast(apiResponse
														.getMessage());
												LodingDialog.getInstance()
														.stopLoding();
											}

										}
									}, ChatRoomSettingActivity.this);

						} else {
							ToastUtils.showToast("网络异常");
							LodingDialog.getInstance().stopLoding();
						}
					}
				});

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	// Fetches the user's own group list and saves it through LoginManager; a failure is ignored
	// and the screen stays as it is.
	private void getGroupList(String id, final boolean left) {
		Api.getMyGroupList(id, new JsonResponseHandler() {
			@Override
			public void onFailure(int statusCode, String error_msg) {

			}

			@Override
			public void onSuccess(int state, ApiResponse apiResponse) {
				// Codes 0 and -2 are handled the same way: save the returned list. After leaving or
				// dismissing the group (left) the screen closes with result 100, so the caller can
				// tell the user is out of it; after removing a member the members are reloaded.
				// Other codes leave the screen as it is.
				if (apiResponse.getCode() == 0 || apiResponse.getCode() == -2) {
					LoginManager.getInstance().setGroupList(
							ChatRoomSettingActivity.this,
							apiResponse.getData());
					if (left) {
						// Because finish runs inside this callback, the screen closes only after
						// the group list request comes back with code 0 or -2.
						setResult(100);
						finish();
					} else {
						getAllGroupList(1, isAdd);
					}
				}
			}
		}, this);
	}


	public void back(View view) {
		// Back navigation always returns RESULT_OK, which the caller can tell apart from the
		// result 100 sent after leaving or dismissing the group.
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void onBackPressed() {
		// Same result as back, so the system back key and the on-screen back behave alike.
		setResult(RESULT_OK);
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the static reference keeps it from pointing at a destroyed screen.
		instance = null;
	}

}
