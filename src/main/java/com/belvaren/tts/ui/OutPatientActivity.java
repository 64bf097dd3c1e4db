/*
 * Shows the user's outpatient records in a paged pull-to-refresh list, with a button to add a
 * record and a delete button on each row. onCreate binds views, reads the screen width and user
 * id, wires clicks and list listeners, then calls onRefresh. onRefresh builds a fresh adapter and
 * loads page 1, while onLoadMore asks for the next page. getData either replaces or extends mList
 * depending on its flag and hands the rows to the adapter. Each row shows its text, a formatted
 * time and an image grid, and deletes itself after a confirm dialog and a server call. Coming back
 * from the add screen with result data triggers a refresh.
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

public class OutPatientActivity extends BaseActivity implements View.OnClickListener, SmoothListView.ISmoothListViewListener {

    private TextView text_right;
    private TextView center_text;
    private RelativeLayout region_left;
    private RelativeLayout region_right;

    private SmoothListView medicine_list;
    private CommonAdapter<MedicineBean> medicineAdapter;

    /**
     * Replaced every time a row is bound, so it holds the adapter of the most recently bound row.
     */
    private ReportDetailImsAdapter reportDetailImsAdapter;

    /**
     * True for a refresh, which replaces the list, and false for load-more, which appends;
     * onRefresh and onLoadMore set it just before calling getData.
     */
    private boolean isAdd = false;
    /**
     * The current page number, starting at 1, passed to the API as the page.
     */
    private int page = 1;
    /**
     * All records loaded so far across pages; refresh and delete hand this whole list to the
     * adapter.
     */
    private List<MedicineBean> mList = new ArrayList<MedicineBean>();
    /**
     * Overwritten with the image list of each row as it is bound.
     */
    private List<String> imgUris = new ArrayList<String>();
    /**
     * The activity itself, kept as a field so the anonymous listeners can use it as a Context.
     */
    private Context context = this;
    private String id;
    private int screenWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_out_paient);
        intView();
        initData();
        initEvent();
        setListener();
        // The first load goes through onRefresh, so it starts from the same state as a
        // pull-to-refresh.
        onRefresh();
    }

    private void setListener() {

        medicine_list.setRefreshEnable(true);
        medicine_list.setLoadMoreEnable(true);
        medicine_list.setSmoothListViewListener(this);
        // The footer stays hidden until the first successful reply, where getData shows it again.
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
        // The user id is read once and reused for the list and delete requests.
        id = LoginManager.getInstance().getUserID(context);
        center_text.setText("门诊病历记录");
        text_right.setText("新增");
    }

    private void initEvent() {
        region_left.setOnClickListener(this);
        region_right.setOnClickListener(this);
    }

    private void initAdapter() {
        // A new adapter starts with null data on each refresh; rows reach it only through append
        // in getData.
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
                    medicine_content.setVisibility(View.GONE);
                }
                SimpleDateFormat sdf = new SimpleDateFormat("MM-dd  HH:mm");
                // create_time holds seconds as a string and is scaled to milliseconds, then
                // formatted as month-day hour:minute in the device zone; a non-numeric value
                // throws NumberFormatException.
                String date = sdf.format(Long.valueOf(Long.valueOf(item.getCreate_time()) * 1000));
                medicine_date.setText(date);
                WrapHeightGridView gv_images = (WrapHeightGridView) helper.getView(R.id.gv_images);
                // Splitting "a.jpg;b.jpg" gives two entries, but an empty string gives one empty
                // entry, so the grid is hidden by the equality check below and not by the array
                // length.
                String[] img = item.getImg().split(";");
                imgUris = Arrays.asList(img);
                if(item.getImg().equals("")){
                    gv_images.setVisibility(View.GONE);
                } else {
                    gv_images.setVisibility(View.VISIBLE);
                }
                // Thumbnails are 75dp square, converted to pixels for this screen.
                reportDetailImsAdapter = new ReportDetailImsAdapter(context, imgUris, DensityUtils.dp2px(context, 75), DensityUtils.dp2px(context, 75), "");
                gv_images.setAdapter(reportDetailImsAdapter);
                reportDetailImsAdapter.notifyDataSetChanged();


                gv_images.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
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
                                // The spinner starts before the connectivity check, so the offline
                                // branch has to stop it.
                                LodingDialog.getInstance().startLoding(context);
                                if (NetWorkUtils.isConnected(context)) {
                                    Api.deleteRecord(id, item.getId(), new JsonResponseHandler() {

                                        @Override
                                        public void onFailure(int statusCode, String error_msg) {
                                            LodingDialog.getInstance().stopLoding();
                                            ToastUtils.showToast("网络异常");
                                        }

                                        @Override
                                        public void onSuccess(int state, ApiResponse apiResponse) {
                                            if (apiResponse.getCode() == 0) {
                                                LodingDialog.getInstance().stopLoding();
                                                // remove matches by equals; the row's item is the
                                                // very object that getData added to mList. The whole
                                                // list is then handed back with the flag true, as a
                                                // refresh does.
                                                mList.remove(item);
                                                medicineAdapter.append(mList, true);
                                                medicineAdapter.notifyDataSetChanged();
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
                        mdialog.show();
                        // The window's gravity, content view and animation are set after show(),
                        // on the window that show() created.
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
     * The page parameter shadows the field of the same name; isAdds chooses between refresh and
     * load-more handling in both callbacks.
     */
    private void getData(final int page, final boolean isAdds) {
        if (NetWorkUtils.isConnected(this)) {
            Api.getMedicineList(id, 3, page, new JsonResponseHandler() {

                @Override
                public void onFailure(int statusCode, String error_msg) {
                    // Only the indicator matching the gesture that started the request is stopped.
                    if (isAdds) {
                        medicine_list.stopRefresh();
                    } else {
                        medicine_list.stopLoadMore();
                        OutPatientActivity.this.page--;
                    }
                    ToastUtils.showToast("网络异常");
                }

                @Override
                public void onSuccess(int state, ApiResponse apiResponse) {
                    if (apiResponse.getCode() == 0) {
                        List<MedicineBean> list = JSON.parseArray(apiResponse.getData(), MedicineBean.class);
                        // On refresh, mList is cleared and refilled, and load-more is switched
                        // back on because an earlier -2 reply may have turned it off.
                        if (isAdds) {
                            mList.clear();
                            mList.addAll(list);
                            medicine_list.setLoadMoreEnable(true);
                            medicine_list.stopRefresh();
                            medicineAdapter.append(mList, isAdds);
                        } else {
                            // On load-more, mList keeps growing while the adapter receives only
                            // the new page.
                            mList.addAll(list);
                            medicineAdapter.append(list, isAdds);
                            medicine_list.stopLoadMore();
                        }
                        medicineAdapter.notifyDataSetChanged();
                        medicine_list.setGoneFootView(false);

                    } else if (apiResponse.getCode() == -2) {// 已经获取所有完毕，标记加载更多完毕
                        medicine_list.setLoadMoreEnable(false);
                    } else {
                        LodingDialog.getInstance().stopLoding();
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
                Intent intent = new Intent(this, AddOutPatientActivity.class);
                // Request code 1 is the one onActivityResult checks before refreshing.
                startActivityForResult(intent, 1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list is refreshed only when the add screen returns with a result Intent; a null
        // Intent leaves it unchanged.
        if (data != null) {
            if (requestCode == 1) {
                onRefresh();
            }
        }
    }

    @Override
    public void onRefresh() {
        isAdd = true;
        // Resetting to page 1 and building a new adapter drops every row loaded before.
        page = 1;
        initAdapter();
        getData(page, isAdd);
    }

    @Override
    public void onLoadMore() {
        isAdd = false;
        // The page number is incremented before the request. A failed request rolls it back, so
        // that page is asked again on the next load.
        page++;
        getData(page, isAdd);
    }

}
