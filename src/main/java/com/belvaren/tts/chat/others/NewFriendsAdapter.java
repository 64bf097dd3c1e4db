/*
 * Backs a list of friend requests. Each row shows the requester's name, remark and avatar, and
 * either an accept button or an "added" label, chosen by the item's status. Tapping accept calls
 * the add-friend API; on a zero result code it sends a chat text to the requester's phone account,
 * marks the item accepted and updates that row's views in place. Tapping the avatar opens a
 * profile screen chosen by user type. A long press opens a dialog whose option calls the delete
 * API and removes the item. The list passed in is held by reference and changed here by status
 * updates and removals.
 */
package com.belvaren.tts.chat.others;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.belvaren.tts.R;
import com.belvaren.tts.api.Api;
import com.belvaren.tts.bean.NewFriendListBean;
import com.belvaren.tts.bean.PersonInfo;
import com.belvaren.tts.chat.fx.HosUserInforActivity;
import com.belvaren.tts.chat.fx.UserInfoActivity;
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.provider.InfoResolver;
import com.belvaren.tts.ui.DoctorUserInfoActivity;
import com.belvaren.tts.utils.LodingDialog;
import com.belvaren.tts.utils.NetWorkUtils;
import com.belvaren.tts.utils.ToastUtils;
import com.belvaren.tts.widget.CircleImageView;
import com.tsy.sdk.myokhttp.response.ApiResponse;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.util.List;

public class NewFriendsAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Row data. Each item's status, user type, id, phone and rid drive both the row display and
     * its click actions.
     */
    private List<NewFriendListBean> list;
    private Context context;

    public NewFriendsAdapter(Context context, List<NewFriendListBean> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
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
        // Ids are plain positions, so they shift whenever the delete dialog removes an item.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its child views are cached in a ViewHolder tag only when no
        // recycled view is passed in. Otherwise the cached holder is read back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_newfriendsmsag, null);
            holder.iv_avatar = (CircleImageView) convertView
                    .findViewById(R.id.iv_avatar);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_reason = (TextView) convertView
                    .findViewById(R.id.tv_reason);
            holder.tv_added = (TextView) convertView
                    .findViewById(R.id.tv_added);
            holder.btn_add = (Button) convertView.findViewById(R.id.btn_add);
            holder.re_mes = (RelativeLayout) convertView.findViewById(R.id.re_mes);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tv_name.setText(list.get(position).getName());
        holder.tv_reason.setText(list.get(position).getRemark());
        // Status "1" means the request is already accepted: only the "added" label shows. Both
        // branches set visibility, and the button is enabled again, because recycled rows keep
        // the state of their previous item.
        if (list.get(position).getStatus().equals("1")) {
            holder.tv_added.setVisibility(View.VISIBLE);
            holder.btn_add.setVisibility(View.GONE);
        } else {
            holder.tv_added.setVisibility(View.GONE);
            holder.btn_add.setVisibility(View.VISIBLE);
            holder.btn_add.setEnabled(true);
            // The anonymous listener needs a final reference to capture the holder.
            final ViewHolder holder1 = holder;
            holder.btn_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the row's own button and label so acceptInvitation can switch this
                    // row to its accepted look without a rebind.
                    acceptInvitation(list.get(position), holder1.btn_add, list.get(position).getPhone(), holder1.tv_added, list.get(position).getId(), list.get(position).getUser_type());
                }
            });

        }
        showUserAvatar(holder.iv_avatar, list.get(position).getImg());
        holder.iv_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone=list.get(position).getPhone();
                // User type picks the screen. "1" opens UserInfoActivity with the phone as hxid.
                // "0" opens DoctorUserInfoActivity with the item id. Any other value opens
                // HosUserInforActivity with the phone and a chatMessage type.
                if(list.get(position).getUser_type().equals("1")){
                    Intent intent = new Intent(context, UserInfoActivity.class);
                    intent.putExtra("hxid", phone);
                    context.startActivity(intent);
                }else if(list.get(position).getUser_type().equals("0")){
                    Intent doctor = new Intent(context, DoctorUserInfoActivity.class);
                    doctor.putExtra("doc_id",list.get(position).getId());
                    context.startActivity(doctor);
                }else {
                    Intent intent = new Intent(context, HosUserInforActivity.class);
                    intent.putExtra("hxid",list.get(position).getPhone());
                    intent.putExtra("messageType","chatMessage");
                    context.startActivity(intent);
                }
            }
        });
        holder.re_mes.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The rid identifies the record for the delete API, and the position is used for
                // the local removal on success.
                showMyDialog(list.get(position).getRid(),position);
                return true;
            }
        });
        return convertView;
    }

    private static class ViewHolder {
        CircleImageView iv_avatar;
        TextView tv_name;
        TextView tv_reason;
        TextView tv_added;
        Button btn_add;
        RelativeLayout re_mes;
    }
    /**
     * setContentView runs after show() because AlertDialog installs its own content when first
     * shown, which would replace a layout set earlier. The dialog's only option sends the delete
     * request for rid.
     */
    private void showMyDialog(final String rid,final int position){
        final AlertDialog dlg = new AlertDialog.Builder(context).create();
        dlg.show();
        Window window = dlg.getWindow();
        window.setContentView(R.layout.alertdialog);
        TextView tv_content2 = (TextView) window.findViewById(R.id.tv_content2);
        tv_content2.setText("删除");
        tv_content2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Api.delFriendList(rid, new JsonResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, String error_msg) {

                    }

                    @Override
                    public void onSuccess(int state, ApiResponse response) {
                        // Code 0 means success: the item at the captured position is removed, the
                        // list is redrawn and the dialog is closed. Any other code toasts the
                        // server message and leaves the dialog open.
                        if (response.getCode()==0) {
                            list.remove(position);
                            NewFriendsAdapter.this.notifyDataSetChanged();
                            dlg.cancel();
                        } else {
                            ToastUtils.showToast(response.getMessage());
                        }
                    }
                }, context);
            }
        });
    }
    /**
     * Loads only a non-empty URL, showing the default placeholder until the image arrives. A null
     * or empty URL leaves the view untouched.
     */
    private void showUserAvatar(ImageView iamgeView, String avatar) {
        if (!TextUtils.isEmpty(avatar)) {
            Glide.with(context).load(avatar).placeholder(R.mipmap.default_h)
                    .into(iamgeView);
        }
    }

    /**
     * 同意好友请求
     */
    private void acceptInvitation(final NewFriendListBean item, final Button button, final String phone, final TextView textview, final String friend_id, final String user_type) {
        // When there is no connection, nothing happens: no request, no loading dialog and no
        // message.
        if (NetWorkUtils.isConnected(context)) {
            LodingDialog.getInstance().startLoding(context);
            // Sends the logged-in user's id, the requester's id and the requester's user type. The
            // loading dialog stays up until one of the callbacks stops it.
            Api.addFriend(LoginManager.getInstance().getUserID(context), friend_id, user_type, new JsonResponseHandler() {
                @Override
                public void onFailure(int statusCode, String error_msg) {
                    LodingDialog.getInstance().stopLoding();
                    showError(error_msg);
                }

                @Override
                public void onSuccess(int state, ApiResponse response) {
                    // The loading dialog is stopped in both branches. The failure callback stops
                    // it as well.
                    if (response.getCode() == 0) {
                        // On success, the chat message is sent first. The item's status is then
                        // set to "1" so a later rebind shows the accepted label, and the passed
                        // row views are switched at once.
                        sendMessageto(phone);
                        item.setStatus("1");
                        textview.setVisibility(View.VISIBLE);
                        button.setEnabled(false);
                        button.setVisibility(View.GONE);
                        LodingDialog.getInstance().stopLoding();
                        ToastUtils.showToast(response.getMessage());
                    } else {
                        LodingDialog.getInstance().stopLoding();
                        ToastUtils.showToast(response.getMessage());
                    }
                }
            }, context);
        }

    }

    /**
     * Builds a text message addressed to the account in from, which is the requester's phone. It
     * attaches the current user's small avatar and nickname plus fixed mType and is_doctor
     * attributes, stores the message in that conversation and sends it. The send outcome is only
     * logged.
     */
    private void sendMessageto(final String from) {
        // Requires stored info for the logged-in user, since po is used below without a null
        // check.
        PersonInfo po = InfoResolver.getInstance(context).queryInfo(LoginManager.getInstance().getUserID(context));
        EMConversation conversation = EMChatManager.getInstance().getConversation(from);    //获取Conversation对象
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT); //创建一条消息
        TextMessageBody txtBody = new TextMessageBody("我们已经是好友了,现在可以聊天了.");
        message.addBody(txtBody);   //增加消息内容
        message.setReceipt(from);//设置对方的accountId
        message.setAttribute("useravatar", po.getHeadsmall());
        message.setAttribute("usernick", po.getNickname());
        message.setAttribute("mType", "TXT");
        message.setAttribute("is_doctor", "1");
        conversation.addMessage(message);
        EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
            @Override
            public void onSuccess() {
                Log.e("messageSendSure", "messageSendSure");
            }

            @Override
            public void onError(int i, String s) {
                Log.e("messageSendError", "messageSendErroe" + s);
            }

            @Override
            public void onProgress(int i, String s) {

            }
        });
    }

    /**
     * Shows the API's failure text as a short toast.
     */
    private void showError(String strE) {
        Toast.makeText(context, strE, Toast.LENGTH_SHORT).show();
    }
}
