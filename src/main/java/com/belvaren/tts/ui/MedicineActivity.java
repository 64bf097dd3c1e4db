/*
 * Lists the user's current medicines with pull-to-refresh and paged load-more, and lets the user
 * delete an entry or open a screen to add one. onRefresh runs from onCreate and after a successful
 * add: it resets page to 1, rebuilds the adapter and fetches the first page. onLoadMore advances
 * page and appends what comes back. Fetched items are kept in mList, which the adapter is re-fed
 * from after a refresh and after a delete. Each row shows text, creation time and an image grid,
 * and its delete button asks for confirmation before calling the server and removing the item
 * locally.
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

public class MedicineActivity extends BaseActivity implements View.OnClickListener, SmoothListView.ISmoothListViewListener {
    private SmoothListView medicine_list;
    private RelativeLayout region_left;
    private RelativeLayout region_right;
    private TextView center_text;
    private TextView text_right;
    private String id;
    /**
     * true means a refresh that replaces the list, and false means a load-more that appends to it.
     * It is passed to getData as isAdds.
     */
    private boolean isAdd = false;
    /**
     * Page number sent to the server, starting at 1. onRefresh resets it and onLoadMore increments
     * it.
     */
    private int page = 1;
    private CommonAdapter<MedicineBean> medicineAdapter;
    /**
     * Every item loaded so far, in server order. The adapter is re-fed from this list after a
     * refresh and after a delete.
     */
    private List<MedicineBean> mList = new ArrayList<>();
    /**
     * Reassigned on every row bind with that row's split image list.
     */
    private List<String> imgUris = new ArrayList<String>();
    private ReportDetailImsAdapter reportDetailImsAdapter;
    private int screenWidth;
    /**
     * Loading indicator shown during a delete and stopped in every branch of that request.
     */
    private LodingDialog dialog = new LodingDialog();
    private Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medicine);
        // Views are found, the title is set and clicks are wired before onRefresh, so the list and
        // its listener exist before the first request is made.
        intView();
        initData();
        initEvent();
        setListener();
        onRefresh();
    }

    private void setListener() {
        medicine_list.setRefreshEnable(true);
        medicine_list.setLoadMoreEnable(true);
        medicine_list.setSmoothListViewListener(this);
        // Hides the footer until the first successful load turns it back on in getData.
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
        center_text.setText("当前服用药物");
        text_right.setText("新增");
    }

    private void initEvent() {
        region_left.setOnClickListener(this);
        region_right.setOnClickListener(this);
    }

    private void initAdapter() {
        // Created with no data; rows arrive later through append calls from getData and from
        // delete.
        medicineAdapter = new CommonAdapter<MedicineBean>(this, null, R.layout.medicine_item) {
            @Override
            public void convert(ViewHolder helper, final MedicineBean item, int position) {
                TextView medicine_content = (TextView) helper.getView(R.id.medicine_content);
                TextView medicine_date = (TextView) helper.getView(R.id.medicine_date);
                TextView medicine_delete = (TextView) helper.getView(R.id.medicine_delete);
                if (!TextUtils.isEmpty(item.getContent())) {
                    medicine_content.setVisibility(View.VISIBLE);
                    medicine_content.setText(item.getContent());
                } else {
                    // The row is hidden for empty content and shown again in the branch above, so
                    // a recycled row follows the current item.
                    medicine_content.setVisibility(View.GONE);
                }

                SimpleDateFormat sdf = new SimpleDateFormat("MM-dd  HH:mm");
                // create_time is in seconds and is multiplied by 1000 to get the milliseconds
                // SimpleDateFormat expects. For example, "1700000000" becomes 1700000000000. A
                // non-numeric value makes Long.valueOf throw.
                String date = sdf.format(Long.valueOf(Long.valueOf(item.getCreate_time()) * 1000));
                medicine_date.setText(date);
                /*
                 * gv_images
                 */
                WrapHeightGridView gv_images = (WrapHeightGridView) helper.getView(R.id.gv_images);
                // 传递数据
                final String[] img = item.getImg().split(";");
                imgUris = Arrays.asList(img);
                if (item.getImg().equals("")) {
                    // Like the content row, the grid is hidden here and made visible again
                    // for rows that do have images.
                    gv_images.setVisibility(View.GONE);
                } else {
                    gv_images.setVisibility(View.VISIBLE);
                }
                // A new image adapter with 75dp by 75dp cells is built on each bind, so a recycled
                // row always shows the current item's images.
                reportDetailImsAdapter = new ReportDetailImsAdapter(context, imgUris, DensityUtils.dp2px(context, 75f), DensityUtils.dp2px(
                        context, 75f), "");
                gv_images.setAdapter(reportDetailImsAdapter);
                reportDetailImsAdapter.notifyDataSetChanged();
                /*监听图片*/
                gv_images.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(context, ImageBrowserActivity.class);
                        Bundle b = new Bundle();
                        // The raw semicolon-joined string is passed, not the split list, together
                        // with the tapped index.
                        b.putString("picture", item.getImg());
                        b.putInt("position", position);
                        intent.putExtras(b);
                        startActivity(intent);
                    }
                });
                /*
                 * 删除该条数据
                 */
                medicine_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDeleteDialog();
                    }

                    // Builds a confirm dialog from a custom layout. show() is called first so the
                    // window exists, and setContentView then replaces the default alert layout
                    // with the custom view.
                    private void showDeleteDialog() {
                        final AlertDialog mdialog = new AlertDialog.Builder(context).create();
                        View view = LayoutInflater.from(context)
                                .inflate(R.layout.medicine_item_delete, null);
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
                                // The confirm dialog closes before the loading indicator appears,
                                // so the two are not shown together.
                                mdialog.dismiss();
                                dialog.startLoding(context);
                                if (NetWorkUtils.isConnected(context)) {
                                    Api.deleteRecord(id, item.getId(), new JsonResponseHandler() {
                                        @Override
                                        public void onFailure(int i, String s) {
                                            dialog.stopLoding();
                                            ToastUtils.showToast("网络异常");
                                        }

                                        @Override
                                        public void onSuccess(int i, ApiResponse apiResponse) {
                                            // On code 0, the bound item is removed from mList and
                                            // the whole list is handed to the adapter with the
                                            // replace flag, which drops the row without a new
                                            // fetch.
                                            if (apiResponse.getCode() == 0) {
                                                dialog.stopLoding();
                                                mList.remove(item);
                                                medicineAdapter.append(mList, true);
                                                medicineAdapter.notifyDataSetChanged();
                                                ToastUtils.showToast(apiResponse.getMessage());
                                            } else {
                                                dialog.stopLoding();
                                                ToastUtils.showToast(apiResponse.getMessage());
                                            }
                                        }
                                    }, context);
                                } else {
                                    mdialog.dismiss();
                                    dialog.stopLoding();
                                    ToastUtils.showToast("当前网络不可用");
                                }
                            }
                        });
                        mdialog.show();
                        WindowManager.LayoutParams params = mdialog.getWindow().getAttributes();
                        params.gravity = Gravity.CENTER;
                        mdialog.getWindow().setAttributes(params);
                        mdialog.getWindow().setContentView(view);
                        mdialog.getWindow().setWindowAnimations(R.style.dialogstyle);
                    }
                });
            }
        };
        medicine_list.setAdapter(medicineAdapter);
    }

    /**
     * p is the page to fetch, and isAdds chooses between replacing the list (true) and appending
     * to it (false). Code 0 merges the returned page, code -2 turns load-more off, and any other
     * code shows the server message. Every path stops the matching list indicator.
     */
    private void getData(int p, final boolean isAdds) {
        if (NetWorkUtils.isConnected(this)) {
            Api.getMedicineList(id, 1, p, new JsonResponseHandler() {
                @Override
                public void onFailure(int i, String s) {
                    stopListIndicator(isAdds);
                    // Only load-more advances page, so only that mode steps it back. A refresh
                    // stays at 1.
                    if (!isAdds) {
                        page--;
                    }
                    ToastUtils.showToast("网络异常");
                }

                @Override
                public void onSuccess(int sate, ApiResponse apiResponse) {
                    if (apiResponse.getCode() == 0) {
                        List<MedicineBean> list = JSON.parseArray(apiResponse.getData(), MedicineBean.class);
                        if (isAdds == true) {
                            mList.clear();
                            mList.addAll(list);
                            // Load-more is re-enabled here because an earlier -2 response may have
                            // turned it off.
                            medicine_list.setLoadMoreEnable(true);
                            medicine_list.stopRefresh();
                            medicineAdapter.append(mList, isAdds);
                        } else {
                            // Appends only the new page to the adapter while mList keeps the full
                            // set, so a later delete can re-feed every loaded item.
                            mList.addAll(list);
                            medicineAdapter.append(list, isAdds);
                            medicine_list.stopLoadMore();
                        }
                        medicineAdapter.notifyDataSetChanged();
                        // The footer becomes visible only after the first successful load.
                        medicine_list.setGoneFootView(false);
                    } else if (apiResponse.getCode() == -2) {
                        stopListIndicator(isAdds);
                        // No further load-more requests are made until the next successful refresh
                        // turns this back on.
                        medicine_list.setLoadMoreEnable(false);
                    } else {
                        stopListIndicator(isAdds);
                        ToastUtils.showToast(apiResponse.getMessage());
                    }
                }
            }, this);
        } else {
            dialog.stopLoding();
            stopListIndicator(isAdds);
            ToastUtils.showToast("网络异常");
        }

    }

    /**
     * true stops the pull-down header, and false stops the load-more footer. This matches the
     * gesture that started the request.
     */
    private void stopListIndicator(boolean isAdds) {
        if (isAdds) {
            medicine_list.stopRefresh();
        } else {
            medicine_list.stopLoadMore();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.region_left:
                this.finish();
                break;
            case R.id.region_right:
                Intent intent = new Intent(this, AddMedicineActivity.class);
                // Request code 1 is matched in onActivityResult. A refresh happens only when the
                // add screen returns an Intent, so backing out without setting a result leaves the
                // list as it is.
                startActivityForResult(intent, 1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null && requestCode == 1) {
            onRefresh();
        }
    }

    @Override
    //刷新初始数据
    public void onRefresh() {
        isAdd = true;
        page = 1;
        // Each refresh installs a new adapter on the list, which discards the previous adapter and
        // its rows.
        initAdapter();
        getData(page, isAdd);
    }

    //加载更多数据
    @Override
    public void onLoadMore() {
        isAdd = false;
        // The page is advanced before the request and is rolled back if the call fails.
        page++;
        getData(page, isAdd);
    }
}
