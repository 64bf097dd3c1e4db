/*
 * Shows a paged list of lecture videos, each row with a player, the doctor's avatar, name,
 * hospital and job, and a share button. onRefresh and onLoadMore set the shared page and isAdd
 * state and call getData. getData fetches a page through Api.getVideo, puts the raw data in ACache
 * under "videoCache" and hands it to the adapter. When the device is offline, a refresh reads that
 * cached list back instead. onCreateView must call initView before initData, because initData
 * builds the adapter and starts the first refresh on the list that initView looks up.
 */
package com.belvaren.tts.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.bumptech.glide.Glide;
import com.belvaren.tts.R;
import com.belvaren.tts.adapter.CommonAdapter;
import com.belvaren.tts.adapter.ViewHolder;
import com.belvaren.tts.api.Api;
import com.belvaren.tts.bean.VideoBean;
import com.belvaren.tts.chat.db.ACache;
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.share_login.LoadingProgress;
import com.belvaren.tts.share_login.ShareHelper2;
import com.belvaren.tts.ui.DoctorInforActivity;
import com.belvaren.tts.utils.NetWorkUtils;
import com.belvaren.tts.utils.ToastUtils;
import com.belvaren.tts.widget.CircleImageView;
import com.belvaren.tts.widget.SmoothListView.SmoothListView;
import com.tsy.sdk.myokhttp.response.ApiResponse;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.List;

public class JiangzuoFragment  extends BaseFragment implements View.OnClickListener,SmoothListView.ISmoothListViewListener{
    /**
     * True while the current request is a refresh and false while it is a load-more; onRefresh and
     * onLoadMore set it before each call to getData.
     */
    private boolean isAdd = false;
    private  SmoothListView video_list_recommend;
    private CommonAdapter<VideoBean> videoAdapter;
    /**
     * The page last requested, starting at 1; onRefresh resets it, onLoadMore raises it, and
     * stopLoading lowers it again when a load-more fails.
     */
    private int page = 1;
    private  ImageView img_top;
    private ACache mCache;
    private ShareHelper2 shareHelper2;
    private LoadingProgress mLoadingProgress;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_jiangzuo, container, false);
        initView(view);
        initData();
        return view;
    }
    private void initView(View view){
        video_list_recommend= (SmoothListView) view.findViewById(R.id.video_listView);
        img_top= (ImageView) view.findViewById(R.id.img_top_1);
        img_top.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_top_1:
                // Hiding the button here takes effect at once; the scroll listener then sets its
                // visibility again on every scroll while the list moves up.
                video_list_recommend.smoothScrollToPosition(0);
                img_top.setVisibility(View.GONE);
                break;
        }
    }
    private  void  initData(){
        shareHelper2=ShareHelper2.getInstance(rootActivity);
        mLoadingProgress=new LoadingProgress(rootActivity);
        mCache = ACache.get(rootActivity);
        // The cache and adapter must exist before onRefresh, because getData's success and offline
        // paths write to both.
        initRecommendAdapter();
        onRefresh();
        setListener();
    }
    private  void  setListener(){
        video_list_recommend.setRefreshEnable(true);
        video_list_recommend.setLoadMoreEnable(true);
        video_list_recommend.setSmoothListViewListener(this);
        // Called with true here until the first page arrives; getData's success path then calls it
        // with false.
        video_list_recommend.setGoneFootView(true);
        video_list_recommend.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Show the back-to-top button once the list is scrolled past the first items
                if(video_list_recommend.getLastVisiblePosition()>4){
                    // For example, when rows 0 to 5 are on screen the last visible position is 5,
                    // so the button appears; at 4 or below it is hidden.
                    img_top.setVisibility(View.VISIBLE);
                }else{
                    img_top.setVisibility(View.GONE);
                }
            }
        });

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    /**
     * isAdds is true for a refresh and false for a load-more, and it decides which list indicator
     * is stopped and which flag append receives.
     */
    private void getData(int page,final boolean isAdds) {
        if (NetWorkUtils.isConnected(rootActivity)) {
            // The user id comes from LoginManager on every call, so a later login or logout
            // changes the next request without any state held here.
            Api.getVideo(LoginManager.getInstance().getUserID(rootActivity), "0",page, new JsonResponseHandler() {
                @Override
                public void onFailure(int statusCode, String error_msg) {
                    ToastUtils.showToast("网络异常");
                    stopLoading(isAdds);
                }

                @Override
                public void onSuccess(int state, ApiResponse apiResponse) {
                    if (apiResponse.getCode() == 0) {
                        List<VideoBean> list= JSON.parseArray(apiResponse.getData(),VideoBean.class);
                        // Every successful page overwrites the cache, so the offline fallback
                        // always holds the most recent page received, not the whole list.
                        mCache.put("videoCache",apiResponse.getData());
                        video_list_recommend.setGoneFootView(false);
                        // A refresh passes true to append and stops the pull-to-refresh indicator;
                        // a load-more passes false and stops the load-more footer.
                        if(isAdds){
                            video_list_recommend.setLoadMoreEnable(true);
                            videoAdapter.append(list,true);
                            video_list_recommend.stopRefresh();
                        }else {
                            videoAdapter.append(list,false);
                            video_list_recommend.stopLoadMore();
                        }
                        videoAdapter.notifyDataSetChanged();
                        video_list_recommend.setGoneFootView(false);
                    } else if (apiResponse.getCode() == -2) {
                        video_list_recommend.setLoadMoreEnable(false);
                    }else {
                        ToastUtils.showToast(apiResponse.getMessage());
                    }
                }
            }, rootActivity);
        }else {
            // Offline: fall back to the last cached video list
            if (isAdds && mCache.file("videoCache") != null) {
                // Only a refresh reaches this read, because the condition above requires isAdds,
                // so a load-more made offline adds no rows.
                JSONArray jsonArray = mCache.getAsJSONArray("videoCache");
                if (jsonArray.size() > 0) {
                    List<VideoBean> list= JSON.parseArray(jsonArray.toString(),VideoBean.class);
                    if(isAdds){
                        videoAdapter.append(list,true);
                    }else {
                        videoAdapter.append(list,false);
                    }
                    videoAdapter.notifyDataSetChanged();
                }
            }
            // The toast and stopLoading run even when cached rows were shown, so the user still
            // sees that the network is down.
            ToastUtils.showToast("网络异常");
            stopLoading(isAdds);
        }
    }

    /** Stops the refresh, or the load-more and steps its page back, after a page is not delivered. */
    private void stopLoading(boolean isAdds) {
        if(isAdds){
            video_list_recommend.stopRefresh();
        }else {
            // For example, if the load-more for page 3 fails, page falls back to 2, and the next
            // onLoadMore requests page 3 again.
            page--;
            video_list_recommend.stopLoadMore();
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        // Stops any player still running in a row once the fragment leaves the screen.
        JCVideoPlayer.releaseAllVideos();
    }
    private  void  initRecommendAdapter(){
        // The list starts as null; rows appear only after getData hands a parsed page to append.
        videoAdapter = new CommonAdapter<VideoBean>(rootActivity,null,R.layout.video_item) {
            @Override
            public void convert(ViewHolder helper, VideoBean item, int position) {
                JCVideoPlayerStandard mVideoViewLayout=(JCVideoPlayerStandard) helper.getView(R.id.video);
                CircleImageView cim_heard= (CircleImageView) helper.getView(R.id.cim_heard);
                TextView tv_add= (TextView) helper.getView(R.id.tv_add);
                TextView tv_zhic= (TextView) helper.getView(R.id.tv_zhic);
                TextView tv_name= (TextView) helper.getView(R.id.tv_name);
                ImageView im_share= (ImageView) helper.getView(R.id.im_share);
                Glide.with(rootActivity)
                        .load(item.getHeadimg())
                        .placeholder(R.mipmap.bac)
                        .into(cim_heard);
                tv_name.setText(item.getName());
                tv_add.setText(item.getHospital());
                tv_zhic.setText(item.getJob());
                // Rows are recycled, so every bind sets up the player, the thumbnail and both
                // listeners again for the current item.
                mVideoViewLayout.setUp(item.getUrl(),item.getTotal(),item.getContent());
                Glide.with(rootActivity).load("http://api.videoapp.example"+item.getImg())
                        .into(mVideoViewLayout.ivThumb);
                // Each avatar click opens DoctorInforActivity and passes that row's doctor id as
                // the "doctor_id" extra.
                cim_heard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent da=new Intent(rootActivity,DoctorInforActivity.class);
                        da.putExtra("doctor_id",item.getDoctor_id());
                        rootActivity.startActivity(da);
                    }
                });
                im_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The statistics call is sent before the share popup opens, and it is
                        // skipped when the device is offline.
                        dotStatistics("12");
                        mLoadingProgress.setMessage("正在分享，请稍候...");
                        // Both share links carry the user id, the video id and the interface key
                        // from LoginManager. They differ only in their from value (1 or 2), and
                        // the title, image and item content come after them.
                        shareHelper2.setData("http://api.videoapp.example/appapi/video/video_play?from=1&user_id="+LoginManager.getInstance().getUserID(rootActivity)+
                                        "&video_id="+item.getId()+
                                "&server_sign="+LoginManager.getInstance()
                                        .getInterfaceKey(rootActivity),"2","http://api.videoapp.example"+item.getImg(),
                                "http://api.videoapp.example/appapi/video/video_play?from=2&user_id="+LoginManager.getInstance()
                                        .getUserID(rootActivity)+
                                        "&video_id="+item.getId()+
                                        "&server_sign="+LoginManager.getInstance()
                                        .getInterfaceKey(rootActivity),"专家讲座",item.getContent());
                        // A value stored locally under the video id plus "collection" takes
                        // precedence over the server's is_collect field when the popup's collect
                        // state is chosen.
                        if(!TextUtils.isEmpty(LoginManager.getInstance().getString(rootActivity,item.getId()+"collection"))){
                            shareHelper2.initPopWindow(rootActivity,item.getId(),
                                    LoginManager.getInstance().getString(rootActivity,item.getId()+"collection"));

                        }else {
                            // When there is no local value, an is_collect of "0" passes "0"; any
                            // other value, including null, passes "1".
                            if("0".equals(item.getIs_collect())){
                                shareHelper2.initPopWindow(rootActivity,item.getId(),"0");
                            }else {
                                shareHelper2.initPopWindow(rootActivity,item.getId(),"1");
                            }
                        }
                        shareHelper2.showPopWindow(im_share);

                    }
                });
            }
        };
        video_list_recommend.setAdapter(videoAdapter);
    }

    @Override
    public void onRefresh() {
        // A refresh always starts over from page 1, no matter how many pages have been loaded
        // before.
        isAdd = true;
        page = 1;
        getData(page,isAdd);
    }

    @Override
    public void onLoadMore() {
        isAdd = false;
        // page is raised before the request, and stopLoading lowers it if the page is not
        // delivered.
        page++;
        getData(page,isAdd);
    }
    private void dotStatistics(String dot_type) {
        // When the device is offline, nothing is sent and nothing is queued for later.
        if (NetWorkUtils.isConnected(rootActivity)) {
            Api.dotStatistics(
                    LoginManager.getInstance().getUserID(rootActivity), "1",dot_type
                    , new JsonResponseHandler() {
                        @Override
                        public void onFailure(int statusCode, String error_msg) {

                        }

                        @Override
                        public void onSuccess(int state, ApiResponse apiResponse) {
                            // A failed call shows nothing, while a successful one shows the
                            // server's message as a toast.
                            ToastUtils.showToast(apiResponse.getMessage());
                        }
                    }, rootActivity
            );

        }
    }
}
