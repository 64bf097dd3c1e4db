/*
 * Backs a selectable list of phrases in which each row has a checkbox, an edit action and a delete
 * action behind a swipe. The selection lives in two lists: phrase contents in language and ids in
 * addList. The constructor seeds both from a comma-separated string, and the row checkboxes update
 * them through showCheck and delete. Clicking the external view returns the selected contents to
 * the hosting activity as one comma-joined string. The adapter also keeps at most one swipe row
 * open at a time: opening a row closes the previous one, and a touch scroll closes all of them.
 * Deleting a row calls the server first and removes the item locally only when the server answers
 * with code 0.
 */
package com.belvaren.tts.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvaren.tts.R;
import com.belvaren.tts.api.Api;
import com.belvaren.tts.bean.AddLanguageBean;
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.ui.AddCommonLanguageActivity;
import com.belvaren.tts.ui.CustomLanguageActivity;
import com.belvaren.tts.utils.LodingDialog;
import com.belvaren.tts.utils.NetWorkUtils;
import com.belvaren.tts.utils.ToastUtils;
import com.belvaren.tts.widget.SmoothListView.SmoothListView;
import com.belvaren.tts.widget.SwipeListLayout;
import com.tsy.sdk.myokhttp.response.ApiResponse;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AddLanguageAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private AddCommonLanguageActivity context;
    private SmoothListView listview;
    private List<AddLanguageBean> list;
    private RelativeLayout view;
    /**
     * Per-row checked flags indexed by list position, kept in step with list when rows are
     * deleted.
     */
    private boolean[] isCheckedArray;
    /**
     * Comma-separated phrase contents that start out selected; it may be empty.
     */
    private String add_language;
    /**
     * Swipe rows currently reported open; each Open event empties it before adding the newly
     * opened row.
     */
    private Set<SwipeListLayout> sets = new HashSet<>();
    /**
     * Selected ids; showCheck and delete add and remove entries here together with language.
     */
    private List<String> addList = new ArrayList<>();
    /**
     * Selected phrase contents, in the order they were added; this order is the order of the
     * returned string.
     */
    private List<String> language = new ArrayList<>();


    public AddLanguageAdapter(AddCommonLanguageActivity context, SmoothListView listview, List<AddLanguageBean> list,
                              RelativeLayout view, String add_language) {
        this.context = context;
        this.listview = listview;
        this.list = list;
        this.view = view;
        this.add_language = add_language;

        inflater = LayoutInflater.from(context);

        // Sized from the list at construction; getView resizes it to the list and a deleted row's
        // flag is dropped so later flags shift with their rows.
        isCheckedArray = new boolean[list.size()];

        // For "a,b", language becomes [a, b] and addList gets each piece with "as" appended.
        if (!TextUtils.isEmpty(add_language)) {
            String[] languagess = add_language.split(",");
            for (int i = 0; i < languagess.length; i++) {
                language.add(languagess[i]);
                addList.add(languagess[i] + "as");
            }
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.add_language_item, null);
            holder.tv_delete = (TextView) convertView.findViewById(R.id.tv_delete);
            holder.tv_top = (TextView) convertView.findViewById(R.id.tv_top);
            holder.tv_text = (TextView) convertView.findViewById(R.id.tv_text);
            holder.lin_check_view = (LinearLayout) convertView.findViewById(R.id.lin_check_view);
            holder.lay_view = (LinearLayout) convertView.findViewById(R.id.lay_view);
            holder.add_language_checkbox = (CheckBox) convertView.findViewById(R.id.add_language_checkbox);
            holder.sll_main = (SwipeListLayout) convertView.findViewById(R.id.sll_main);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ViewHolder finalHolder = holder;
        holder.tv_text.setText(list.get(position).getContent());
        // Tapping the whole check area toggles the box, which fires the change listener attached
        // further down.
        holder.lin_check_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalHolder.add_language_checkbox.toggle();
            }
        });

        // The shared footer view gets a new listener on every bind, but each one reads only
        // adapter fields, so the last one set behaves the same as the others.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (language.size() != 0) {
                    // Joins contents with commas and no trailing comma, e.g. [a, b, c] gives
                    // "a,b,c"; the break stops the loop after the last element.
                    StringBuilder sblan = new StringBuilder();
                    for (int i = 0; i < language.size(); i++){
                        if (i == language.size()-1){
                            sblan.append(language.get(i));
                            break;
                        }
                        sblan.append(language.get(i) + ",");
                    }

                    Intent intent = new Intent();
                    intent.putExtra("language_text", sblan.toString());
                    // The result code 83 is what the caller must match to read the "language_text"
                    // extra.
                    context.setResult(83, intent);
                    context.finish();
                }else {
                    ToastUtils.showToast("请选择常用语");
                }
            }
        });

        // Also re-set on every bind; only SCROLL_STATE_TOUCH_SCROLL does anything, closing every
        // open swipe row.
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        if (sets.size() > 0) {
                            for (SwipeListLayout s : sets) {
                                s.setStatus(SwipeListLayout.Status.Close, true);
                                sets.remove(s);
                            }
                        }
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        // Each row's listener holds its own layout, so that layout can be added to or dropped from
        // sets.
        holder.sll_main.setOnSwipeStatusListener(new MyOnSlipStatusListener(holder.sll_main));

        // An empty type marks a built-in phrase. Otherwise the editor opens with type "1", the id
        // and the current content, and its result comes back to the activity under request code
        // 2017.
        holder.tv_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finalHolder.sll_main.setStatus(SwipeListLayout.Status.Close, true);
                //语音库中默认的常用语不可编辑
                if (TextUtils.isEmpty(list.get(position).getType())) {
                    ToastUtils.showToast("默认常用语不可编辑");

                } else {
                    Intent in = new Intent(context, CustomLanguageActivity.class);
                    in.putExtra("type", "1");
                    in.putExtra("language_id", list.get(position).getId());
                    in.putExtra("language_content", list.get(position).getContent());
                    context.startActivityForResult(in, 2017);
                }

            }
        });

        holder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //语音库中默认的常用语不可删除
                if (TextUtils.isEmpty(list.get(position).getType())) {
                    finalHolder.sll_main.setStatus(SwipeListLayout.Status.Close, true);
                    ToastUtils.showToast("默认常用语不可删除");
                } else {
                    if (NetWorkUtils.isConnected(context)) {
                        LodingDialog.getInstance().startLoding(context);
                        Api.del_my_language(LoginManager.getInstance().getUserID(context), list.get(position).getId(), new JsonResponseHandler() {
                            @Override
                            public void onSuccess(int statusCode, ApiResponse response) {
                                if (response.getCode() == 0) {
                                    LodingDialog.getInstance().stopLoding();
                                    // The flags after position shift down by one before the row is
                                    // removed, e.g. length 5 and position 1 copies flags 2 to 4
                                    // into slots 1 to 3. The stale last slot is trimmed when
                                    // getView next resizes the array to the shorter list.
                                    System.arraycopy(isCheckedArray, position + 1, isCheckedArray, position, isCheckedArray.length - position - 1);
                                    list.remove(position);
                                    finalHolder.sll_main.setStatus(SwipeListLayout.Status.Close, true);
                                    notifyDataSetChanged();
                                    ToastUtils.showToast(response.getMessage());
                                } else {
                                    LodingDialog.getInstance().stopLoding();
                                    ToastUtils.showToast(response.getMessage());
                                }
                            }

                            @Override
                            public void onFailure(int statusCode, String error_msg) {
                                LodingDialog.getInstance().stopLoding();
                                ToastUtils.showToast(error_msg);
                            }
                        }, context);
                    } else {
                        ToastUtils.showToast("网络异常");
                    }
                    // Runs immediately, before the request answers; the success path notifies
                    // again once the row is actually gone.
                    notifyDataSetChanged();
                }
            }
        });
        // Arrays.copyOf pads with false when the list grew and cuts off the tail when it shrank.
        if (isCheckedArray.length != list.size()) {
            isCheckedArray = Arrays.copyOf(isCheckedArray, list.size());
        }
        // The old listener is detached first so that checking a recycled box does not fire a
        // listener captured for an earlier position.
        if (addList != null && addList.contains(list.get(position).getId())) {
            holder.add_language_checkbox.setOnCheckedChangeListener(null);
            holder.add_language_checkbox.setChecked(true);
            isCheckedArray[position] = true;
        }
        if (holder.add_language_checkbox != null) {
            holder.add_language_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The flag is stored before the selection lists change. Re-setting the box to
                    // the same state afterwards does not fire this listener again.
                    isCheckedArray[position] = isChecked;
                    if (isChecked) {
                        showCheck(list.get(position));
                    } else {
                        delete(list.get(position));
                    }
                    finalHolder.add_language_checkbox.setChecked(isCheckedArray[position]);
                }
            });
            // Content already in language forces the box on; otherwise the stored flag is
            // restored. Because the new listener is attached by now, either call can fire it when
            // the recycled box held the opposite state.
            if (language.contains(list.get(position).getContent())) {
                holder.add_language_checkbox.setChecked(true);
                isCheckedArray[position] = true;
            } else {
                holder.add_language_checkbox.setChecked(isCheckedArray[position]);
            }

        }
        return convertView;
    }

    /**
     * Removes only the first matching id and content; if neither is present, nothing changes.
     */
    private void delete(AddLanguageBean addLanguageBean) {
        addList.remove(addLanguageBean.getId());
        language.remove(addLanguageBean.getContent());
    }

    /**
     * Adds the pair only when neither the content nor the id is already selected, so this path
     * never creates duplicates.
     */
    private void showCheck(AddLanguageBean addLanguageBean) {
        if (!language.contains(addLanguageBean.getContent())) {
            if (!addList.contains(addLanguageBean.getId())) {
                addList.add(addLanguageBean.getId());
                language.add(addLanguageBean.getContent());
            }

        }
    }

    /**
     * Updates sets from a row's swipe status changes; the two animation callbacks do nothing.
     */
    class MyOnSlipStatusListener implements SwipeListLayout.OnSwipeStatusListener {
        private SwipeListLayout slipListLayout;

        public MyOnSlipStatusListener(SwipeListLayout slipListLayout) {
            this.slipListLayout = slipListLayout;
        }

        @Override
        public void onStatusChanged(SwipeListLayout.Status status) {
            if (status == SwipeListLayout.Status.Open) {
                if (sets.size() > 0) {
                    for (SwipeListLayout s : sets) {
                        s.setStatus(SwipeListLayout.Status.Close, true);
                        sets.remove(s);
                    }
                }
                sets.add(slipListLayout);
            } else {
                if (sets.contains(slipListLayout))
                    sets.remove(slipListLayout);
            }
        }

        @Override
        public void onStartCloseAnimation() {

        }

        @Override
        public void onStartOpenAnimation() {

        }

    }

    /**
     * Holds the row's child views and is stored as the view tag, so recycled rows skip the
     * findViewById lookups.
     */
    public static class ViewHolder {
        TextView tv_top;
        TextView tv_text;
        LinearLayout lin_check_view;
        LinearLayout lay_view;
        TextView tv_delete;
        SwipeListLayout sll_main;
        CheckBox add_language_checkbox;
    }
}
