/*
 * Runs a phone-number screen that either logs in with a phone number and verification code or
 * binds a phone number to an existing uid, depending on the "bj" extra. Both paths post to the
 * server and, on code 0, parse a PersonInfo and start asynchronous requests for friends and
 * groups; the login path also requests steps. They then store the user's fields in LoginManager
 * and LocalUserInfo, recreate the info database and cache the person through InfoResolver. The
 * cache callback completes login and finishes the activity. The loading dialog is stopped on
 * network failure, on a nonzero code, or in that callback.
 */
package com.belvaren.tts.welcome;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.HanziToPinyin;
import com.belvaren.tts.R;
import com.belvaren.tts.TTSApplication;
import com.belvaren.tts.api.Api;
import com.belvaren.tts.bean.FriendListBean;
import com.belvaren.tts.bean.PersonInfo;
import com.belvaren.tts.chat.db.UserDao;
import com.belvaren.tts.chat.domain.User;
import com.belvaren.tts.chat.others.LocalUserInfo;
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.model.LoginModel;
import com.belvaren.tts.provider.InfoDbHelper;
import com.belvaren.tts.provider.InfoResolver;
import com.belvaren.tts.provider.databaselistener.OperationListener;
import com.belvaren.tts.step.bean.StepData;
import com.belvaren.tts.step.service.StepService;
import com.belvaren.tts.step.utils.DbUtils;
import com.belvaren.tts.ui.BaseActivity;
import com.belvaren.tts.utils.CountDownTimerUtils;
import com.belvaren.tts.utils.LodingDialog;
import com.belvaren.tts.utils.NetWorkUtils;
import com.belvaren.tts.utils.ToastUtils;
import com.tsy.sdk.myokhttp.response.ApiResponse;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 手机快捷登录。
 */
public class PhoneLoninActivity extends BaseActivity implements
		View.OnClickListener {
	// 区分从哪个页面跳转过来：1 为绑定手机号，其他为手机号验证登录
	private String flag;
	/**
	 * Phone number typed by the user, trimmed before use on the login and code paths.
	 */
	private EditText phone_num_input;
	/**
	 * Second input, passed as the password argument of both login and bindPhone; the empty-input
	 * prompt in testInput refers to it as the verification code.
	 */
	private EditText password_imput;
	private TextView get_auth_code;
	private Button login;
	private RelativeLayout region_left;
	private ImageView img_left;
	// 标题
	private TextView center_text;
	private RelativeLayout region_right;
	/**
	 * Account id from the launching intent, used only as the first argument of Api.bindPhone.
	 */
	private String uid;
	private Button bind;
	 private String Is_exist;
	private ScrollView sc_sc;
	/**
	 * Obtained in initData and used after a successful response to cache the PersonInfo.
	 */
	private InfoResolver resolver;
	private LoginModel loginModel;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_phone_lonin);
		// Pans the window so the focused input stays visible above the soft keyboard.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		// initView must run first: initData reads flag and toggles the buttons that initView
		// looked up, and initEvent attaches listeners to those views.
		initView();
		initData();
		initEvent();
	}

	/*
	 * 初始化控件
	 */
	private void initView() {
		// The launching intent must carry an extras bundle; "bj" selects the mode and "uid" the
		// account to bind.
		flag = getIntent().getExtras().getString("bj");
		uid = getIntent().getExtras().getString("uid");
		Is_exist = getIntent().getExtras().getString(
				"Is_exist");
		phone_num_input = (EditText) findViewById(R.id.phone_num_input);
		password_imput = (EditText) findViewById(R.id.password_imput);
		get_auth_code = (TextView) findViewById(R.id.get_auth_code);
		login = (Button) findViewById(R.id.login);
		bind = (Button) findViewById(R.id.bind);
		// 中间的textview
		center_text = (TextView) findViewById(R.id.center_text);
		img_left = (ImageView) findViewById(R.id.img_left);
		region_left = (RelativeLayout) findViewById(R.id.region_left);
		region_right = (RelativeLayout) findViewById(R.id.region_right);
		

	}

	/*
	 * 初始化数据
	 */
	private void initData() {
		// With a null flag the layout's own button visibility stands; "1" shows only bind, and any
		// other value shows only login.
		if (flag != null) {
			if (flag.equals("1")) {
				bind.setVisibility(View.VISIBLE);
				login.setVisibility(View.GONE);
			} else {
				bind.setVisibility(View.GONE);
				login.setVisibility(View.VISIBLE);
			}
		}
		center_text.setText("手机登录");
		loginModel = new LoginModel(this);
		resolver = InfoResolver.getInstance(this);
	}

	/*
	 * 初始化监听
	 */
	private void initEvent() {
		get_auth_code.setOnClickListener(this);
		login.setOnClickListener(this);
		bind.setOnClickListener(this);
		region_left.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.region_left:
			onBackPressed();
			break;
		case R.id.get_auth_code:
			// The TextView itself is passed so sendAuthCode can run its countdown on it.
			sendAuthCode(get_auth_code, phone_num_input.getText().toString()
					.trim());

			break;
		// 这边又要发起一个登录的action
		case R.id.login:
			testInput(phone_num_input.getText().toString().trim(),
					password_imput.getText().toString().trim());
			break;
		case R.id.bind:
			// bindPhone reads both inputs itself, without trimming them.
			bindPhone();
			break;
		default:
			break;
		}

	}

	private void bindPhone() {
		// The dialog starts before the connectivity check, so the offline branch also has to stop
		// it.
		LodingDialog.getInstance().startLoding(this);
		if (NetWorkUtils.isConnected(this)) {
			Api.bindPhone(uid, phone_num_input.getText().toString(),
					password_imput.getText().toString(),
					new JsonResponseHandler() {

						@Override
						public void onFailure(int statusCode, String error_msg) {
							LodingDialog.getInstance().stopLoding();
							ToastUtils.showToast("网络异常");
						}

						@Override
						public void onSuccess(int state, ApiResponse apiResponse) {
							// Code 0 means success; any other code shows the server message and
							// stops the dialog.
							if (apiResponse.getCode() == 0) {
								final PersonInfo sinfo = JSON.parseObject(
										apiResponse.getData(),
										PersonInfo.class);
								// 将得到的好友列表保存到本地
								saveFriends(sinfo.getId());
								// 获取用户所在的群
								getGroupList(sinfo.getId());
								// "groupid_near" and "groupid" both receive the same group_id.
								LoginManager.getInstance().setString(
										PhoneLoninActivity.this, "groupid_near",
										sinfo.getGroup_id());
								// 将groupid取出来
								LoginManager.getInstance().setString(
										PhoneLoninActivity.this, "groupid",
										sinfo.getGroup_id());
								// 将群id取出来
								LoginManager.getInstance().setString(
										PhoneLoninActivity.this, "qunid",
										sinfo.getQun_id());
								// 保存一发小帐号
								LoginManager.getInstance().setString(
										PhoneLoninActivity.this, "account",
										sinfo.getAccount());
								LoginManager.getInstance().setUserID(
										PhoneLoninActivity.this, sinfo.getId());
								LoginManager.getInstance().setAccount(
										PhoneLoninActivity.this,
										sinfo.getAlipay_account(),
										sinfo.getAlipay_name());
								// 保存个人资料
								LocalUserInfo.getInstance(
										PhoneLoninActivity.this).setUserInfo(
										"hxid", sinfo.getPhone()); // 设置环信ID
								LocalUserInfo.getInstance(
										PhoneLoninActivity.this).setUserInfo(
										"fxid", sinfo.getId());
								LocalUserInfo.getInstance(
										PhoneLoninActivity.this).setUserInfo(
										"nick", sinfo.getNickname());
								LocalUserInfo.getInstance(
										PhoneLoninActivity.this).setUserInfo(
										"avatar", sinfo.getHeadsmall());
								LocalUserInfo.getInstance(
										PhoneLoninActivity.this).setUserInfo(
										"sex", sinfo.getSex());
								LocalUserInfo.getInstance(
										PhoneLoninActivity.this).setUserInfo(
										"region", sinfo.getProvince_name());
								LocalUserInfo.getInstance(
										PhoneLoninActivity.this).setUserInfo(
										"sign", sinfo.getCity_id());
								LocalUserInfo.getInstance(
										PhoneLoninActivity.this).setUserInfo(
										"tel", sinfo.getPhone());
								// 存入数据库
								InfoDbHelper.getInstance(PhoneLoninActivity.this)
										.reCreate();
								resolver.cashPersonInfo(sinfo,
										new OperationListener<Uri>() {
											@Override
											public void onOperationListener(
													Uri uri) {
												// Login settings are applied before the activity
												// finishes, and the dialog is stopped last.
												settingLogin(uri, sinfo);
												destroyActivity();
												LodingDialog.getInstance()
														.stopLoding();
											}
										});

							} else {
								ToastUtils.showToast(apiResponse.getMessage());
								LodingDialog.getInstance().stopLoding();
							}
						}
					}, this);
		} else {
			ToastUtils.showToast("网络异常");
			LodingDialog.getInstance().stopLoding();
		}
	}

	/**
	 * 保存朋友列表到本地
	 * 
	 * @param id
	 */
	private void saveFriends(String id) {
		// On failure nothing is done, so stored contacts stay as they were.
		Api.getFriendList(id, new JsonResponseHandler() {

			@Override
			public void onFailure(int statusCode, String error_msg) {

			}

			// 保存朋友列表
			@Override
			public void onSuccess(int state, ApiResponse apiResponse) {
				if (apiResponse.getCode() == 0) {
					List<FriendListBean> lis = JSON.parseArray(
							apiResponse.getData(), FriendListBean.class);
					// Keyed by phone, so two friends with the same phone collapse into the last
					// one; the two fixed entries below use their own keys.
					Map<String, User> map = new HashMap<String, User>();
					if (lis != null) {
						for (int i = 0; i < lis.size(); i++) {
							String tel = lis.get(i).getPhone();
							User user = new User();
							user.setUsername(lis.get(i).getPhone());
							// fxid takes the friend's number, and region takes the friend's id.
							user.setFxid(lis.get(i).getNumber());
							user.setBeizhu("");
							// A non-empty friend_nickname (the remark) wins over the friend's own
							// nickname.
							if (TextUtils.isEmpty(lis.get(i)
									.getFriend_nickname())) {
								user.setNick(lis.get(i).getNickname());
							} else {
								user.setNick(lis.get(i).getFriend_nickname());
							}
							user.setRegion(lis.get(i).getId());
							user.setTel(tel);
							user.setIs_doctor(lis.get(i).getIs_doctor());
							user.setAvatar(lis.get(i).getHeadsmall());
							// Must follow setNick, because the header is derived from the nick.
							setUserHearder(lis.get(i).getPhone(), user);
							map.put(lis.get(i).getPhone(), user);
						}
					}
					// 添加"申请与通知"数据
					User newFriends = new User();
					// 存入数据库的用户名
					newFriends.setUsername("item_new_friends");
					String strChat = PhoneLoninActivity.this.getResources()
							.getString(R.string.Application_and_notify);
					// 用户名
					newFriends.setNick(strChat);
					newFriends.setBeizhu("");
					newFriends.setFxid("");
					newFriends.setHeader("");
					newFriends.setUnreadMsgCount(0);
					newFriends.setRegion("");
					newFriends.setSex("");
					newFriends.setTel("");
					newFriends.setSign("");
					newFriends.setAvatar("");
					map.put("item_new_friends", newFriends);
					// 添加"群聊"
					User groupUser = new User();
					String strGroup = PhoneLoninActivity.this.getResources()
							.getString(R.string.group_chat);
					groupUser.setUsername("item_groups");
					groupUser.setNick(strGroup);
					groupUser.setHeader("");
					groupUser.setBeizhu("");
					groupUser.setFxid("");
					groupUser.setHeader("");
					groupUser.setRegion("");
					groupUser.setSex("");
					groupUser.setTel("");
					groupUser.setSign("");
					groupUser.setAvatar("");
					map.put("item_groups", groupUser);
					// 存入内存
					TTSApplication.getInstance().setContactList(map);
					// 存入db
					UserDao dao = new UserDao(PhoneLoninActivity.this);
					List<User> users = new ArrayList<User>(map.values());
					dao.saveContactList(users);
					try {
						// Group refresh failures are only printed, so saving contacts is not
						// undone.
						EMGroupManager.getInstance().getGroupsFromServer();
					} catch (EaseMobException e) {
						e.printStackTrace();
					}
				}
			}
		}, this);
	}

	/**
	 * 设置hearder属性，方便通讯中对联系人按header分类显示，以及通过右侧ABCD...字母栏快速定位联系人
	 * 
	 * @param username
	 * @param user
	 */
	@SuppressLint("DefaultLocale")
	protected void setUserHearder(String username, User user) {

		// Header rules: a nick starting with a digit gives "#"; otherwise the pinyin of the first
		// character is used, so a nick whose first char converts to "zhang" gives "Z". An empty
		// nick leaves the header unset.
		String headerName = user.getNick();
		if (!TextUtils.isEmpty(headerName) && !("").equals(headerName)) {
			headerName = headerName.trim();
			// The new-friends entry gets an empty header so it is not grouped under a letter.
			if (username.equals("item_new_friends")) {
				user.setHeader("");
			} else if (Character.isDigit(headerName.charAt(0))) {
				user.setHeader("#");
			} else {
				// Converts the first character, takes the first letter of the first conversion
				// result and uppercases it.
				user.setHeader(HanziToPinyin.getInstance()
						.get(headerName.substring(0, 1)).get(0).target
						.substring(0, 1).toUpperCase());
				// Any result outside A–Z, such as a symbol, falls back to "#".
				char header = user.getHeader().toLowerCase().charAt(0);
				if (header < 'a' || header > 'z') {
					user.setHeader("#");
				}
			}
		}
	}

	/*
	 * 发送验证码，倒计时一分钟
	 */
	public void sendAuthCode(View v, String phone) {
		// An empty phone or no network shows a short toast and returns before any timer starts.
		if (TextUtils.isEmpty(phone)) {
			ToastUtils.showShort(this, "请输入手机号码！");
			return;
		}
		// 判断网络
		if (!NetWorkUtils.isConnected(this)) {
			ToastUtils.showShort(this, "请检查网络！");
			return;
		}
		// 60000 ms with 1000 ms ticks counts down 60 seconds on the button; the timer starts
		// before the request and whatever its outcome.
		if (v instanceof TextView) {
			CountDownTimerUtils timer = new CountDownTimerUtils(
					(TextView) v, 60000, 1000);
			timer.start();
			Api.getAuthCode(phone, new JsonResponseHandler() {
				@Override
				public void onFailure(int statusCode, String error_msg) {
				}

				@Override
				public void onSuccess(int state, ApiResponse apiResponse) {
					// The server message is shown for every response code; concatenating with ""
					// turns a null message into the text "null".
					ToastUtils.showShort(PhoneLoninActivity.this, ""
							+ apiResponse.getMessage());
				}
			}, this);
		}

	}

	/**
	 * 登录测试
	 * 
	 * @param phone
	 * @param password
	 */
	public void testInput(String phone, String password) {
		// Both fields are required before the network check and the request.
		if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(password)) {
			ToastUtils.showShort(this, "请输入手机号码或验证码！");
			return;
		}
		// 判断网络
		if (!NetWorkUtils.isConnected(this)) {
			ToastUtils.showShort(this, "请检查网络！");
			return;
		}
		// Stored coordinates are read as strings and sent with the login request.
		String lat = LoginManager.getInstance().getString(PhoneLoninActivity.this,
				"lat");
		String lon = LoginManager.getInstance().getString(PhoneLoninActivity.this,
				"lon");
		LodingDialog.getInstance().startLoding(PhoneLoninActivity.this);
		loginModel.login(phone, password, lat, lon,
				new JsonResponseHandler() {
					// Failure closes the loading dialog and notifies the user.
					public void onFailure(int statusCode, String error_msg) {
						LodingDialog.getInstance().stopLoding();
						ToastUtils.showToast("网络异常");
					}

					@Override
					public void onSuccess(int state,
							final ApiResponse apiResponse) {
						// Unlike bindPhone, this success path also starts the step-count request.
						if (apiResponse.getCode() == 0) {
							final PersonInfo info = JSON.parseObject(
									apiResponse.getData(), PersonInfo.class);
							// 将得到的好友列表保存到本地
							saveFriends(info.getId());
							// 获取用户所在的群
							getGroupList(info.getId());
							// 开启服务计算步数
							startStepsServer(info.getId());

							LoginManager.getInstance().setString(
									PhoneLoninActivity.this, "groupid",
									info.getGroup_id());
							LoginManager.getInstance().setString(
									PhoneLoninActivity.this, "groupid_near",
									info.getGroup_id());
							// 将群id取出来
							LoginManager.getInstance().setString(
									PhoneLoninActivity.this, "qunid",
									info.getQun_id());
							// 保存一发小帐号
							LoginManager.getInstance().setString(
									PhoneLoninActivity.this, "account",
									info.getAccount());
							LoginManager.getInstance().setUserID(
									PhoneLoninActivity.this, info.getId());
							LoginManager.getInstance().setAccount(
									PhoneLoninActivity.this,
									info.getAlipay_account(),
									info.getAlipay_name());
							LocalUserInfo.getInstance(PhoneLoninActivity.this)
									.setUserInfo("hxid", info.getPhone()); // 设置环信ID
							LocalUserInfo.getInstance(PhoneLoninActivity.this)
									.setUserInfo("fxid", info.getId());
							LocalUserInfo.getInstance(PhoneLoninActivity.this)
									.setUserInfo("nick", info.getNickname());
							LocalUserInfo.getInstance(PhoneLoninActivity.this)
									.setUserInfo("avatar", info.getHeadsmall());
							LocalUserInfo.getInstance(PhoneLoninActivity.this)
									.setUserInfo("sex", info.getSex());
							LocalUserInfo.getInstance(PhoneLoninActivity.this)
									.setUserInfo("region",
											info.getProvince_name());
							LocalUserInfo.getInstance(PhoneLoninActivity.this)
									.setUserInfo("sign", info.getCity_id());
							LocalUserInfo.getInstance(PhoneLoninActivity.this)
									.setUserInfo("tel", info.getPhone());
							// 存入数据库
							InfoDbHelper.getInstance(PhoneLoninActivity.this)
									.reCreate();
							resolver.cashPersonInfo(info,
									new OperationListener<Uri>() {
										@Override
										public void onOperationListener(Uri uri) {
											settingLogin(uri, info);
											destroyActivity();
											LodingDialog.getInstance()
													.stopLoding();
										}
									});
						} else {
							LodingDialog.getInstance().stopLoding();
							// As above, a null message would appear as "null".
							ToastUtils.showShort(PhoneLoninActivity.this,""
									+ apiResponse.getMessage());
						}
					}
				});
	}

	private void startStepsServer(String id) {
		// The response data is passed to initJiBuDb without checking the response code; on failure
		// no step data is written and no service starts.
		Api.getStepsNum(id, new JsonResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, ApiResponse response) {
				initJiBuDb(response.getData());
			}
			
			@Override
			public void onFailure(int statusCode, String error_msg) {
				
			}
		}, this);
	}


	/**
	 * Formats the current time in the default time zone as zero-padded year-month-day; this string
	 * is the key for StepData rows.
	 */
	private String getTodayDate() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");   
		return sdf.format(date);
	}
	/**
	 * 计步Db
	 * @param steps
	 */
	private void initJiBuDb(String steps) {
		// Today's date is read once for the query; the insert below calls getTodayDate again.
		final String CURRENT_DATE = getTodayDate();
		// 如果存在就先覆盖，如果没有就先添加。
		// 创建数据库
		DbUtils.createDb(PhoneLoninActivity.this, "ttsSteps");
		DbUtils.getLiteOrm().setDebugged(false);
		List<StepData> list = DbUtils.getQueryByWhere(StepData.class,
				"today", new String[] { CURRENT_DATE });
		// 判断服务是否开启
		if (!isServiceWork(PhoneLoninActivity.this,
				StepService.class.getName())) {
			// 如果表里没有。就重新开始计数。
			if (list.size() == 0 || list.isEmpty()) {
				StepData data = new StepData();
				data.setToday(getTodayDate());
				// The count is stored as a string, so null data becomes "null".
				data.setStep(""+steps);
				DbUtils.insert(data);
			} else if (list.size() == 1) {
				// 取出来这条数据。
				StepData data = list.get(0);
				data.setStep("" + steps);
				// 重新覆盖到数据库
				DbUtils.update(data);
			}
			// 开启服务
			setupService(true);
		} else {
			// 服务已在运行
			setupService(false);
		}
	}

	/**
	 * 开启计步服务
	 * 
	 */
	private void setupService(boolean s) {
		// With false no call is made, so an already running service is left as it is.
		Intent intent = new Intent(this, StepService.class);
		if (s) {
			startService(intent);
		}
	}
	/**
	 * 服务是否运行
	 * 
	 * @param mContext
	 * @param serviceName
	 * @return true代表正在运行，false代表服务没有正在运行
	 */
	public boolean isServiceWork(Context mContext, String serviceName) {
		// Looks through at most 40 running services and matches on the exact class name; a service
		// beyond the first 40 reported counts as not running.
		boolean isWork = false;
		ActivityManager myAM = (ActivityManager) mContext
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> myList = myAM
				.getRunningServices(40);
		if (myList.size() <= 0) {
			return false;
		}
		for (int i = 0; i < myList.size(); i++) {
			String mName = myList.get(i).service.getClassName().toString();
			if (mName.equals(serviceName)) {
				isWork = true;
				break;
			}
		}
		return isWork;
	}
	/*
	 * 获取群列表
	 */
	private void getGroupList(String id) {
		Api.getMyGroupList(id, new JsonResponseHandler() {
			@Override
			public void onFailure(int statusCode, String error_msg) {

			}

			@Override
			public void onSuccess(int state, ApiResponse apiResponse) {
				Log.e("获取到的群列表", apiResponse.getData());
				if (apiResponse.getCode() == 0) {
					LoginManager.getInstance().setGroupList(
							PhoneLoninActivity.this, apiResponse.getData());
				} else if (apiResponse.getCode() == -2) {
					LoginManager.getInstance().setGroupList(
							PhoneLoninActivity.this, apiResponse.getData());
				}
			}
		}, this);
	}
	/*
	 * 进行数据储存，跳转
	 * 
	 */
	private void settingLogin(Uri uri, PersonInfo info) {
		// A null uri is only logged, and login goes ahead anyway.
		if (uri == null) {
			Log.i("" + this, "用户已登录！");
		}
		LoginManager.getInstance().login(this);
		// Any is_exist other than "1", including null, runs firstSetting; "1" shows a success
		// toast instead.
		if (!"1".equals(info.getIs_exist())) {
			LoginManager.getInstance().firstSetting(this);
		} else {
			ToastUtils.showShort(this, "注册成功！");
		}
	}
	/*
	 * 登录成功后结束掉当前的activity
	 */
	private void destroyActivity() {
		finish();
	}
}
