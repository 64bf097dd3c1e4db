/*
 * Shows a glucose ranking list for the current user, fetched from the server, in a ListView. The
 * list's header holds back and share buttons plus the user's own rank and average. onCreate binds
 * the header views first. initData then builds the adapter, starts the request and wires the
 * clicks. The request callback finds the user's own row and fills the header and the
 * paiming/xuetang fields, which the share text reads later. Rows show one of three images for the
 * first three positions and a number for every other position.
 */
package com.belvaren.tts.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.belvaren.tts.R;
import com.belvaren.tts.adapter.CommonAdapter;
import com.belvaren.tts.adapter.ViewHolder;
import com.belvaren.tts.api.Api;
import com.belvaren.tts.bean.RankingListBean;
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.share_login.ShareHelper;
import com.belvaren.tts.utils.LodingDialog;
import com.belvaren.tts.utils.NetWorkUtils;
import com.belvaren.tts.utils.ToastUtils;
import com.belvaren.tts.widget.CircleImageView;
import com.tsy.sdk.myokhttp.response.ApiResponse;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.util.List;

public class GlycemicSellersActivity extends BaseActivity implements View.OnClickListener {

    private ListView seller_list;
    private ImageView seller_back;
    private ImageView seller_share;
    private Animation seller_show;
    private Dialog seller;
    /**
     * Created in getData before the request fires, so the success callback can always append to
     * it.
     */
    private CommonAdapter<RankingListBean> sellerAdapter;
    private TextView tv_paim;
    private TextView tv_pingjunz;
    /**
     * Rank as 1-based text; it stays null until a response containing the user's own entry
     * arrives, and the share message concatenates it as is.
     */
    private String paiming;
    /**
     * Average taken from the user's own ranking entry; it is also inserted into the share message.
     */
    private String xuetang;
    private String heards;
    private ShareHelper shareHelper;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_glycemic_sellers);
        // initView must run first, because initData and getData use seller_list and the header
        // views it looks up.
        initView();
        initData();
    }

    private void initData() {
        shareHelper = ShareHelper.getInstance(this);
        seller = new Dialog(this, R.style.loading_dialog);
        seller_show = AnimationUtils.loadAnimation(this, R.anim.anim_dialog_show);
        // Despite its name, this builds and attaches the adapter; it must come before the request
        // whose callback appends to that adapter.
        getData();
        // The loading dialog is started before the connectivity check, and each branch below
        // (failure, code 0, other code, offline) stops it.
        LodingDialog.getInstance().startLoding(this);
        if (NetWorkUtils.isConnected(this)) {
            Api.rankingList(LoginManager.getInstance().getUserID(this), new JsonResponseHandler() {
                @Override
                public void onFailure(int i, String s) {
                    LodingDialog.getInstance().stopLoding();
                    ToastUtils.showToast("网络异常");
                }

                @Override
                public void onSuccess(int i, ApiResponse apiResponse) {
                    // Only code 0 counts as success; any other code shows the server's own
                    // message.
                    if (apiResponse.getCode() == 0) {
                        LodingDialog.getInstance().stopLoding();
                        List<RankingListBean> rankingListBean = JSON.parseArray(apiResponse.getData(), RankingListBean.class);
                        if (rankingListBean == null || rankingListBean.size() == 0) {
                            ToastUtils.showToast("没有更过数据了");
                        } else {
                            //将自己的排名拿出来
                            for (int m = 0; m < rankingListBean.size(); m++) {
                                if (rankingListBean.get(m).getUser_id().equals(LoginManager.getInstance().getUserID(GlycemicSellersActivity.this))) {
                                    tv_paim.setText((m + 1) + "");
                                    paiming = (m + 1) + "";
                                    xuetang = rankingListBean.get(m).getAverage();
                                    heards = rankingListBean.get(m).getHeadsmall();
                                    tv_pingjunz.setText(rankingListBean.get(m).getAverage());
                                }
                            }
                            // The whole list is handed over, including the user's own row, which
                            // is also shown in the header.
                            sellerAdapter.append(rankingListBean, true);
                            sellerAdapter.notifyDataSetChanged();
                        }
                    } else {
                        LodingDialog.getInstance().stopLoding();
                        ToastUtils.showToast(apiResponse.getMessage());
                    }
                }
            }, this);
        } else {
            LodingDialog.getInstance().stopLoding();
            ToastUtils.showToast("网络异常");
        }
        // The listeners depend only on the header views from initView, so attaching them after the
        // request starts is enough.
        seller_back.setOnClickListener(this);
        seller_share.setOnClickListener(this);
    }

    private void initView() {
        seller_list = (ListView) findViewById(R.id.seller_list);
        // The header is inflated without a parent and added to the list, so it scrolls with the
        // rows; its child views are found inside it, not in the activity layout.
        View herad_view = LayoutInflater.from(this).inflate(R.layout.gly_sellsers_heard, null);
        seller_list.addHeaderView(herad_view);
        seller_back = (ImageView) herad_view.findViewById(R.id.seller_back);
        seller_share = (ImageView) herad_view.findViewById(R.id.seller_share);
        tv_paim = (TextView) herad_view.findViewById(R.id.tv_paim);
        tv_pingjunz = (TextView) herad_view.findViewById(R.id.tv_pingjunz);

    }

    /**
     * Starts the adapter with no data; convert fills each row from one RankingListBean.
     */
    public void getData() {
        sellerAdapter = new CommonAdapter<RankingListBean>(this, null, R.layout.seller_item) {
            @Override
            public void convert(ViewHolder helper, RankingListBean item, int position) {
                TextView seller_name = helper.getView(R.id.seller_name);
                TextView tv_paiming = helper.getView(R.id.tv_paiming);
                TextView tv_pjzi = helper.getView(R.id.tv_pjzi);
                TextView seller_number = helper.getView(R.id.seller_number);
                ImageView im_paiming = helper.getView(R.id.im_paiming);
                CircleImageView civ_seller = helper.getView(R.id.civ_seller);
                // The avatar is loaded only when the URL text is non-empty.
                if (!TextUtils.isEmpty(item.getHeadsmall()))
                    Glide.with(GlycemicSellersActivity.this).load(item.getHeadsmall()).into(civ_seller);
                seller_name.setText(item.getNickname());
                tv_pjzi.setText(item.getAverage());
                seller_number.setText(item.getTotal());
                // Visibility is set on every call because row views are reused; positions 0 to 2
                // show an image, and all later positions show the number.
                tv_paiming.setVisibility(View.GONE);
                im_paiming.setVisibility(View.VISIBLE);
                if (position == 0) {
                    im_paiming.setImageResource(R.mipmap.glycemicseller_jin);
                } else if (position == 1) {
                    im_paiming.setImageResource(R.mipmap.glycemicseller_yin);
                } else if (position == 2) {
                    im_paiming.setImageResource(R.mipmap.glycemicseller_tong);
                } else {
                    tv_paiming.setVisibility(View.VISIBLE);
                    im_paiming.setVisibility(View.INVISIBLE);
                    // position is 0-based, so position 3 shows "4".
                    tv_paiming.setText("" + (position + 1));
                }
            }
        };
        seller_list.setAdapter(sellerAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.seller_back:
                finish();
                break;
            case R.id.seller_share:
                // The share payload is built at tap time from the user id and the current paiming
                // and xuetang, so a tap before the response arrives uses their unset values; the
                // two links differ only in the type parameter.
                shareHelper.setData("http://api.glucoseshare.example/appapi/glucose/analyze?user_id=" + LoginManager.getInstance().getUserID(GlycemicSellersActivity.this) + "&type=2", "1"
                        , "http://api.sugarlog.example/data/logo_tts_appname.jpg", "http://api.glucoseshare.example/appapi/glucose/analyze?user_id=" + LoginManager.getInstance().getUserID(GlycemicSellersActivity.this) + "&type=1", "我的控糖排行", "我的控糖记录在好友中拿了第" + paiming + "啦,平均血糖是" + xuetang + "快来和我一起记血糖吧!");
                // The popup is initialised on each tap and then anchored to the share button.
                shareHelper.initPopWindow(this);
                shareHelper.showPopWindow(seller_share);
                break;
        }
    }
}
