/*
 * Builds a drop-down menu for one friend with four actions: edit the friend's remark, share the
 * friend's card, report the friend, and delete the friend. Each action starts an activity, or for
 * delete opens a confirmation dialog, and then dismisses the menu. Deleting runs a chain: the
 * server ends the friendship, the chat contact is removed, and saveFriends reloads the whole
 * friend list, rewrites the in-memory and database contacts and closes the calling screen. The
 * confirmation dialog is held in a field so the network callbacks can still close it after the
 * menu is gone.
 */
package com.belvaren.tts.chat.fx;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.easemob.chat.EMContactManager;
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
import com.belvaren.tts.ui.BeiZhuActivity;
import com.belvaren.tts.ui.FriendListShareActivity;
import com.belvaren.tts.ui.ReportActivity;
import com.belvaren.tts.utils.LodingDialog;
import com.belvaren.tts.utils.NetWorkUtils;
import com.belvaren.tts.utils.ToastUtils;
import com.tsy.sdk.myokhttp.response.ApiResponse;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddPopWindow extends PopupWindow {

	/**
	 * Root view inflated from popupwindow_add; every menu item below is looked up inside it.
	 */
	private View conentView;
	/**
	 * Confirmation dialog for delete, created once per menu and reused if delete is tapped again;
	 * closed by cancel, by a server refusal, or by a successful reload in saveFriends.
	 */
	private Dialog dialog;
	 /**
	  * Slide-in animation played on the confirmation view each time it is shown.
	  */
	 private Animation dialog_show;
	/**
	 * id is the server-side friend id sent with the remark, report and delete requests, hxid is
	 * the chat contact name removed from the chat SDK, and the other strings go into intent extras
	 * as they are.
	 */
	@SuppressLint("InflateParams")
	public AddPopWindow(final Activity context,final String id,final String hxid,final String name,
			final String heard,final String account,final String phone,final String is_doctor) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		conentView = inflater.inflate(R.layout.popupwindow_add, null);
		dialog = new Dialog(context,R.style.loading_dialog);
		 dialog_show = AnimationUtils.loadAnimation(context, R.anim.slide_top_in);

		// 设置弹出窗体的View
		this.setContentView(conentView);
		// 设置弹出窗体的宽
		this.setWidth(LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// Focusable plus outside-touchable let a touch outside the menu, or the back key, dismiss
		// it.
		this.setOutsideTouchable(true);
		this.update();

		 // 实例化一个全透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable(00000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);

		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimationPreview);
		// popwindow响应事件
		TextView friend_beizhu_xinxi = (TextView) conentView
				.findViewById(R.id.friend_beizhu_xinxi);
		friend_beizhu_xinxi.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent beizhu = new Intent(context, BeiZhuActivity.class);
				beizhu.putExtra("type", "");
				beizhu.putExtra("friendId", id);
				beizhu.putExtra("friendtype", is_doctor);
				// Request code 3 lets the host activity's onActivityResult tell the reply from the
				// remark screen apart from other results.
				context.startActivityForResult(beizhu, 3);
				dismiss();
			}
		});
		TextView friend_card_xinxi = (TextView) conentView
				.findViewById(R.id.friend_card_xinxi);
		friend_card_xinxi.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent card = new Intent(context, FriendListShareActivity.class);
				card.putExtra("user_name", name);
				card.putExtra("user_heard", heard);
				card.putExtra("user_account", account);
				card.putExtra("user_phone", phone);
				card.putExtra("user_card", "user_card");
				card.putExtra("is_doctor", is_doctor);
				context.startActivity(card);
				dismiss();
			}
		});
		TextView friend_jubao_xinxi = (TextView) conentView
				.findViewById(R.id.friend_jubao_xinxi);
		friend_jubao_xinxi.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent jubao = new Intent(context, ReportActivity.class);
				jubao.putExtra("friendid", id);
				context.startActivity(jubao);
				dismiss();
			}
		});
		TextView friend_del_xinxi = (TextView) conentView
				.findViewById(R.id.friend_del_xinxi);
		friend_del_xinxi.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// The dialog view is inflated anew on every tap, so the two buttons get fresh
				// listeners each time and listeners from an earlier view are not reused.
				View view = LayoutInflater.from(context).inflate(R.layout.del_friend_dialog, null);
				dialog.show();
				view.startAnimation(dialog_show);
				// The window's attributes and content are set after show(), giving a centred,
				// full-width dialog.
				WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
				params.gravity = Gravity.CENTER;
				params.width = LayoutParams.MATCH_PARENT;
				dialog.getWindow().setAttributes(params);
				dialog.getWindow().setContentView(view);
				TextView delete_friend_sure = (TextView) view.findViewById(R.id.delete_friend_sure);
				TextView delete_friend_cancel = (TextView) view.findViewById(R.id.delete_friend_cancel);
				delete_friend_cancel.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				 delete_friend_sure.setOnClickListener(new OnClickListener() {
					 
					@Override
					public void onClick(View v) {
						// The loading indicator starts before the connectivity check, so both
						// branches below must stop it.
						LodingDialog.getInstance().startLoding(context);
						if (NetWorkUtils.isConnected(context)) {
							// The chat contact stays untouched until the server answers; only code
							// 0 goes on to remove it.
							Api.delFriend(LoginManager.getInstance().getUserID(context), id, is_doctor,
									new JsonResponseHandler() {
										
										@Override
										public void onSuccess(int statusCode, ApiResponse response) {
											if (response.getCode() == 0) {
												// The chat contact goes only once the server
												// has ended the friendship.
												try {
													EMContactManager.getInstance().deleteContact(hxid);
												} catch (EaseMobException e) {
													e.printStackTrace();
												}
												// From here saveFriends owns stopping the loading
												// indicator and closing the dialog.
												saveFriends(LoginManager.getInstance().getUserID(context),context);
											} else {
												// A non-zero code leaves both the server friendship
												// and the chat contact in place, shows the server's
												// message and closes the dialog.
												LodingDialog.getInstance().stopLoding();
												ToastUtils.showToast(response.getMessage());
												dialog.dismiss();
											}
										}
										
										@Override
										public void onFailure(int statusCode, String error_msg) {
											// A transport failure stops the indicator but leaves
											// the confirmation dialog open with its buttons
											// active.
											LodingDialog.getInstance().stopLoding();
											ToastUtils.showToast("网络异常");
										}
									}, context);
						} else {
							LodingDialog.getInstance().stopLoding();
							ToastUtils.showToast("网络异常");
						}
						}
				 });
				// The menu closes as soon as the dialog is shown; the dialog and callbacks keep
				// working through the captured fields.
				dismiss();
			}
		});

	}

	/**
	 * Reloads the whole friend list from the server after a delete and replaces the in-memory and
	 * database contact lists with it when the server returns code 0; any other code stops the
	 * loading dialog and shows the server's message.
	 */
	private void saveFriends(String id, final Activity cont) {
		Api.getFriendList(id, new JsonResponseHandler() {

			@SuppressWarnings("deprecation")
			@Override
			public void onSuccess(int statusCode, ApiResponse response) {
				if (response.getCode() == 0) {
					List<FriendListBean> lis = JSON.parseArray(response.getData(), FriendListBean.class);
					// Keyed by the phone value used as chat id, so two entries with the same phone
					// collapse into the last one.
					Map<String, User> map = new HashMap<String, User>();
					if(lis!=null){
						for (int i = 0; i < lis.size(); i++) {
							//环信id
							String hxid = lis.get(i).getPhone();
							//好友导入名字
							String nick = lis.get(i).getFriend_nickname();
							//本人昵称
							String nick1 = lis.get(i).getNickname();
							//环信头像
							String avatar = lis.get(i).getHeadsmall();
							String region = lis.get(i).getId();
							String tel = lis.get(i).getPhone();
							User user = new User();
							user.setIs_doctor(lis.get(i).getIs_doctor());
							user.setUsername(hxid);
							user.setFxid(lis.get(i).getNumber());
							user.setBeizhu("");
							// The display name falls back from friend_nickname to nickname when
							// the former is null or empty.
							if(TextUtils.isEmpty(nick)){
								user.setNick(nick1);
							}else{
								user.setNick(nick);
							}
							user.setRegion(region);
							user.setTel(tel);
							user.setAvatar(avatar);
							// The section header letter is derived from the nick just chosen.
							setUserHearder(hxid, user);
							map.put(hxid, user);
						}
					}
						// The new map replaces the whole contact list, so the deleted friend drops
						// out simply because the server no longer returns them; a null parse
						// result stores an empty list.
						TTSApplication.getInstance().setContactList(map);
						UserDao dao = new UserDao(cont);
						List<User> users = new ArrayList<User>(map.values());
						dao.saveContactList(users);
						LodingDialog.getInstance().stopLoding();
						// cont is finished, and the chat screen too when ChatActivity.activity()
						// returns one; otherwise finish is called on cont a second time.
						cont.finish();
						if(ChatActivity.activity()!=null){
							ChatActivity.activity().finish();
						}else{
							cont.finish();
						}
						try {
							// Groups are refreshed from the chat server after the contacts; a
							// failure here is only printed and does not undo the contact update.
							EMGroupManager.getInstance().getGroupsFromServer();
						} catch (EaseMobException e) {
							e.printStackTrace();
						}
						dialog.dismiss();
				} else {
					LodingDialog.getInstance().stopLoding();
					ToastUtils.showToast(response.getMessage());
				}
			}
			
			@Override
			public void onFailure(int statusCode, String error_msg) {
				LodingDialog.getInstance().stopLoding();
				ToastUtils.showToast("网络异常");
			}
		}, cont);
	}
	/**
	 * Sets the list section header: empty for the item_new_friends entry, "#" for a nick starting
	 * with a digit, otherwise the upper-cased first letter of the pinyin token for the nick's
	 * first character, turned into "#" when it is not a to z. Example: nick "9Li" gives "#"; a
	 * nick of only spaces trims to empty and leaves the header unchanged.
	 */
	@SuppressLint("DefaultLocale")
	protected void setUserHearder(String username, User user) {
        String headerName = user.getNick().trim();
            
        if (!TextUtils.isEmpty(headerName)) {
            if(username.equals("item_new_friends")){
                user.setHeader("");
            }else if (Character.isDigit(headerName.charAt(0))) {
                user.setHeader("#");
            }else{
                user.setHeader(HanziToPinyin.getInstance().get(headerName.substring(0, 1)).get(0).target.substring(0, 1)
                        .toUpperCase());
                    char header = user.getHeader().toLowerCase().charAt(0);
                    if (header < 'a' || header > 'z') {
                        user.setHeader("#");
                    }
            }
            
        }
        
    }
	/**
	 * Works as a toggle: a call while the menu is showing dismisses it, otherwise it drops
	 * straight below parent with no offset.
	 */
	public void showPopupWindow(View parent) {
		if (!this.isShowing()) {
			// 以下拉方式显示popupwindow
			this.showAsDropDown(parent, 0, 0);
		} else {
			this.dismiss();
		}
	}
}
