/*
 * Lists the current user's test-report records with pull-to-refresh and load-more paging, and lets
 * a record be deleted or a new one added. onCreate binds the views, reads the screen width and
 * user id, and wires the clicks and list callbacks, then calls onRefresh for the first load.
 * onRefresh builds a fresh adapter, resets page to 1 and fetches, while onLoadMore bumps page and
 * fetches the next page. getData merges the server reply into mList and the adapter, replacing on
 * refresh and appending on load-more. A row's delete button posts the deletion and, on success,
 * drops the record from mList and reloads the adapter with what remains.
 */
package com.belvaren.tts.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belvaren.tts.R;
import com.belvaren.tts.adapter.CommonAdapter;
import com.belvaren.tts.adapter.ReportDetailImsAdapter;
import com.belvaren.tts.adapter.ViewHolder;
import com.belvaren.tts.api.Api;
import com.belvaren.tts.bean.MedicineBean;
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.utils.DensityUtils;
import com.belvaren.tts.utils.LodingDialog;
import com.belvaren.tts.utils.NetWorkUtils;
import com.belvaren.tts.utils.ToastUtils;
import com.belvaren.tts.widget.SmoothListView.SmoothListView;
import com.belvaren.tts.widget.WrapHeightGridView;
import com.tsy.sdk.myokhttp.response.ApiResponse;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 化验单记录
 */
public class TestRecoredActivity extends BaseActivity implements View.OnClickListener, SmoothListView.ISmoothListViewListener {

    private TextView text_right;
    private RelativeLayout region_right;
    private RelativeLayout region_left;
    private TextView center_text;
    /**
     * True while the pending fetch is a refresh and false while it is a load-more. getData uses it
     * to choose between replacing and appending.
     */
    private boolean isAdd = false;

    /**
     * The page number. It starts at 1, goes back to 1 on refresh and goes up by one on each
     * load-more.
     */
    private int page = 1;//页码
    private CommonAdapter<MedicineBean> testAdapter;
    /**
     * Each row bind overwrites this with that row's own image list, so it does not collect images
     * across rows.
     */
    private List<String> imgUris = new ArrayList<>();
    private ReportDetailImsAdapter reportDetailImsAdapter;
    /**
     * Captured once so the anonymous adapter and listeners below can use the activity as a
     * Context.
     */
    private Context context = this;
    private String id;
    private int screenWidth;
    private SmoothListView medicine_list;
    /**
     * The records shown so far, across all loaded pages. A successful refresh clears it, and each
     * load-more appends to it.
     */
    private List<MedicineBean> mList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_recored);
        intView();
        initData();
        initEvent();
        // Must come before onRefresh, which drives the list set up here. initData must also run
        // first, because getData needs the user id it reads.
        setListener();
        onRefresh();
    }

    private void setListener() {
        medicine_list.setRefreshEnable(true);
        medicine_list.setLoadMoreEnable(true);
        medicine_list.setSmoothListViewListener(this);
        // The footer stays hidden until the first successful fetch shows it.
        medicine_list.setGoneFootView(true);
    }

    private void intView() {
        region_left = (RelativeLayout) findViewById(R.id.region_left);
        region_right = (RelativeLayout) findViewById(R.id.region_right);
        center_text = (TextView) findViewById(R.id.center_text);
        text_right = (TextView) findViewById(R.id.text_right);

        medicine_list = (SmoothListView) findViewById(R.id.medicine_list);
    }

    private void initData() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        id = LoginManager.getInstance().getUserID(this);
        center_text.setText("化验单记录");
        text_right.setText("新增");
    }

    private void initEvent() {
        region_left.setOnClickListener(this);
        region_right.setOnClickListener(this);
    }

    private void initAdapter() {
        // The adapter starts with no data; rows arrive later through append in getData.
        testAdapter = new CommonAdapter<MedicineBean>(this, null, R.layout.medicine_item) {
            @Override
            public void convert(ViewHolder helper, final MedicineBean item, int position) {
                final TextView medicine_content = (TextView) helper.getView(R.id.medicine_content);
                TextView medicine_date = (TextView) helper.getView(R.id.medicine_date);
                TextView medicine_delete = (TextView) helper.getView(R.id.medicine_delete);
                // A row with no text hides the content view instead of showing an empty block.
                if (!TextUtils.isEmpty(item.getContent())) {
                    medicine_content.setVisibility(View.VISIBLE);
                    medicine_content.setText(item.getContent());
                } else {
                    medicine_content.setVisibility(View.GONE);
                }

                SimpleDateFormat sdf = new SimpleDateFormat("MM-dd  HH:mm");
                // create_time is a count of seconds held as text, so it is multiplied by 1000 to
                // give the formatter milliseconds; for example "60" becomes 60000 ms.
                String date = sdf.format(Long.valueOf(Long.valueOf(item.getCreate_time()) * 1000L));
                medicine_date.setText(date);

                WrapHeightGridView gv_images = (WrapHeightGridView) helper.getView(R.id.gv_images);
                // The img field is a semicolon-separated list of image addresses, split here into
                // one entry per image.
                String[] img = item.getImg().split(";");
                imgUris = Arrays.asList(img);
                // An empty img string means the record has no images, so the grid is hidden.
                if (item.getImg().equals("")) {
                    gv_images.setVisibility(View.GONE);
                } else {
                    gv_images.setVisibility(View.VISIBLE);
                }
                // Each thumbnail is 75dp square, converted to pixels for the current screen
                // density.
                reportDetailImsAdapter = new ReportDetailImsAdapter(context, imgUris, DensityUtils.dp2px(context, 75f),
                        DensityUtils.dp2px(context, 75f), "");
                gv_images.setAdapter(reportDetailImsAdapter);
                reportDetailImsAdapter.notifyDataSetChanged();

                gv_images.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Opens the image browser with the whole semicolon-joined img string and
                        // the tapped index, so it can show that image and page through the others.
                        Intent intent = new Intent(context, ImageBrowserActivity.class);
                        Bundle b = new Bundle();
                        b.putString("picture", item.getImg());
                        b.putInt("position", position);
                        intent.putExtras(b);
                        startActivity(intent);
                    }
                });
                medicine_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDeleteDialog();
                    }

                    private void showDeleteDialog() {
                        final AlertDialog mdialog = new AlertDialog.Builder(context).create();
                        View view = LayoutInflater.from(context).inflate(R.layout.medicine_item_delete, null);
                        TextView delete_cancel = (TextView) view.findViewById(R.id.delete_cancel);
                        TextView delete_sure = (TextView) view.findViewById(R.id.delete_sure);
                        delete_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mdialog.dismiss();
                            }
                        });

                        delete_sure.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mdialog.dismiss();
                                // The loading dialog is started here, and each outcome below stops
                                // it.
                                LodingDialog.getInstance().startLoding(context);

                                if (NetWorkUtils.isConnected(context)) {
                                    Api.deleteRecord(id, item.getId(), new JsonResponseHandler() {
                                        @Override
                                        public void onFailure(int statusCode, String error_msg) {
                                            LodingDialog.getInstance().stopLoding();
                                            ToastUtils.showToast(error_msg);
                                        }

                                        @Override
                                        public void onSuccess(int state, ApiResponse apiResponse) {
                                            // Only code 0 counts as a deleted record. Any other
                                            // code leaves the list as it is and shows the server
                                            // message.
                                            if (apiResponse.getCode() == 0) {
                                                LodingDialog.getInstance().stopLoding();
                                                // Removes the record locally and hands the adapter
                                                // the remaining list with true, the same flag a
                                                // refresh uses, so no refetch is needed.
                                                mList.remove(item);
                                                testAdapter.append(mList, true);
                                                testAdapter.notifyDataSetChanged();
                                                ToastUtils.showToast(apiResponse.getMessage());
                                            } else {
                                                LodingDialog.getInstance().stopLoding();
                                                ToastUtils.showToast(apiResponse.getMessage());
                                            }
                                        }
                                    }, context);
                                } else {
                                    mdialog.dismiss();
                                    LodingDialog.getInstance().stopLoding();
                                    ToastUtils.showToast("当前网络不可用");
                                }
                            }
                        });
                        // The dialog is shown first, and only then is its window centred and given
                        // the custom content view and animation.
                        mdialog.show();
                        WindowManager.LayoutParams params =
                                mdialog.getWindow().getAttributes();
                        params.gravity = Gravity.CENTER;
                        mdialog.getWindow().setAttributes(params);
                        mdialog.getWindow().setContentView(view);
                        mdialog.getWindow().setWindowAnimations(R.style.dialogstyle);
                    }
                });
            }
        };
        medicine_list.setAdapter(testAdapter);
    }

    /**
     * Fetches one page. isAdds true means a refresh that replaces mList and the adapter data;
     * false means a load-more that appends the new page.
     */
    private void getData(int page, final boolean isAdds) {
        if (NetWorkUtils.isConnected(this)) {
            // The 2 is passed through unchanged. page picks which page to fetch.
            Api.getMedicineList(id, 2, page, new JsonResponseHandler() {
                @Override
                public void onFailure(int statusCode, String error_msg) {
                    // On failure a refresh just stops its spinner. A load-more also steps page
                    // back so the next load-more asks for the same page again; for example a
                    // failed page 3 returns page to 2, and the next try requests 3.
                    if (isAdds) {
                        medicine_list.stopRefresh();
                    } else {
                        medicine_list.stopLoadMore();
                        // Qualified with the activity name because the parameter page shadows the
                        // field.
                        TestRecoredActivity.this.page--;
                    }
                }

                @Override
                public void onSuccess(int state, ApiResponse apiResponse) {
                    if (apiResponse.getCode() == 0) {
                        List<MedicineBean> list = JSON.parseArray(apiResponse.getData(), MedicineBean.class);
                        // A refresh clears mList before filling it, and turns load-more back on in
                        // case an earlier reply turned it off.
                        if (isAdds) {
                            mList.clear();
                            mList.addAll(list);
                            medicine_list.setLoadMoreEnable(true);
                            medicine_list.stopRefresh();
                            testAdapter.append(mList, isAdds);
                        } else {
                            mList.addAll(list);
                            // Only the new page goes to the adapter here, while mList gets it
                            // appended so that delete can later work from the full list.
                            testAdapter.append(list, isAdds);
                            medicine_list.stopLoadMore();
                        }
                        testAdapter.notifyDataSetChanged();
                        medicine_list.setGoneFootView(false);
                    } else if (apiResponse.getCode() == -2) {
                        medicine_list.setLoadMoreEnable(false);
                    } else {
                        ToastUtils.showToast(apiResponse.getMessage());
                    }
                }
            }, this);
        } else {
            LodingDialog.getInstance().stopLoding();
            ToastUtils.showToast("网络异常");
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.region_left:
                finish();
                break;
            case R.id.region_right:
                Intent intent = new Intent(this, AddTestActivity.class);
                // Request code 1 is the one onActivityResult checks before reloading the list.
                startActivityForResult(intent, 1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list reloads only when the add screen returns a non-null Intent for request 1.
        if (data != null) {
            switch (requestCode) {
                case 1:
                    onRefresh();
                    break;
            }
        }
    }

    @Override
    public void onRefresh() {
        isAdd = true;
        // Resets paging and builds a new adapter, so the first page comes in on an empty list.
        page = 1;
        initAdapter();
        getData(page, isAdd);
    }

    @Override
    public void onLoadMore() {
        isAdd = false;
        // Advances the page before the fetch; the failure path in getData undoes this for a
        // load-more.
        page++;
        getData(page, isAdd);
    }
}
