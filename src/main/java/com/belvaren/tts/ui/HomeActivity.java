package com.belvaren.tts.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.belvaren.tts.R;
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.service.SubmitService;
import com.belvaren.tts.ui.fragment.ChairFragment;
import com.belvaren.tts.ui.fragment.FindFragment;
import com.belvaren.tts.ui.fragment.MessageFragment;
import com.belvaren.tts.ui.fragment.WoDeFragment;
import com.easemob.EMConnectionListener;
import com.easemob.EMError;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;

/**
 * Home screen: four tabs (messages, lectures, discover, me) over one content area; a tab shows its
 * fragment, the others are hidden.
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener {

    // Chat account state, read by MessageFragment when it saves its state.
    public boolean isConflict = false;
    private boolean isCurrentAccountRemoved = false;

    private TextView[] tabs;
    private int current = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        tabs = new TextView[]{(TextView) findViewById(R.id.tab_message), (TextView) findViewById(R.id.tab_chair),
                (TextView) findViewById(R.id.tab_find), (TextView) findViewById(R.id.tab_wode)};
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
        showTab(0);
        // uploads the meals and posts that the notes and publish screens hand to it
        startService(new Intent(this, SubmitService.class));
        EMChatManager.getInstance().registerEventListener(noticeListener,
                new EMNotifierEvent.Event[]{EMNotifierEvent.Event.EventNewCMDMessage});
        EMChatManager.getInstance().addConnectionListener(connectionListener);
    }

    @Override
    protected void onDestroy() {
        EMChatManager.getInstance().unregisterEventListener(noticeListener);
        EMChatManager.getInstance().removeConnectionListener(connectionListener);
        super.onDestroy();
    }

    /**
     * The server's notices come as chat CMD messages. A reply on one of my notes (action PUSH_NOTE,
     * the note's id in note_id) marks the discover tab and the notes feed, and tells the replies
     * screen which note to load.
     */
    private final EMEventListener noticeListener = new EMEventListener() {
        @Override
        public void onEvent(EMNotifierEvent event) {
            final EMMessage message = (EMMessage) event.getData();
            if (!"PUSH_NOTE".equals(((CmdMessageBody) message.getBody()).action)) {
                return;
            }
            // Chat events may arrive off the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LoginManager.getInstance().setString(HomeActivity.this, "note_push", "1");
                    LoginManager.getInstance().setString(HomeActivity.this, "note_id", message.getStringAttribute("note_id", ""));
                    FindFragment find = (FindFragment) getSupportFragmentManager().findFragmentByTag("tab2");
                    if (find != null) {
                        find.refesh();
                    }
                }
            });
        }
    };

    /** Shows the messages tab's connection bar while the chat connection is lost, and why. */
    private final EMConnectionListener connectionListener = new EMConnectionListener() {
        @Override
        public void onConnected() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showConnectionBar(null);
                }
            });
        }

        @Override
        public void onDisconnected(final int error) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    isConflict = error == EMError.CONNECTION_CONFLICT;
                    showConnectionBar(isConflict ? "帐号在其他设备登录" : "网络不可用,请检查网络");
                }
            });
        }
    };

    /** The bar with this text, or no bar for null. */
    private void showConnectionBar(String text) {
        MessageFragment messages = (MessageFragment) getSupportFragmentManager().findFragmentByTag("tab0");
        if (messages == null || messages.errorItem == null) {
            return;
        }
        messages.errorItem.setVisibility(text == null ? View.GONE : View.VISIBLE);
        if (text != null) {
            messages.errorText.setText(text);
        }
    }

    public boolean getCurrentAccountRemoved() {
        return isCurrentAccountRemoved;
    }

    /**
     * The fragment of a tab: 0 MessageFragment, 1 ChairFragment, 2 FindFragment, 3 WoDeFragment;
     * null for any other index.
     */
    private Fragment newTab(int index) {
        switch (index) {
            case 0:
                return new MessageFragment();
            case 1:
                return new ChairFragment();
            case 2:
                return new FindFragment();
            case 3:
                return new WoDeFragment();
            default:
                return null;
        }
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] == v) {
                showTab(i);
            }
        }
    }

    private void showTab(int index) {
        if (index == current) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == index);
            tabs[i].setTextColor(i == index ? 0xFF2BB673 : 0xFF888888);
            // Found by tag, so fragments the system restored are reused rather than added twice.
            Fragment f = fm.findFragmentByTag("tab" + i);
            if (i != index) {
                if (f != null) {
                    ft.hide(f);
                }
            } else if (f != null) {
                ft.show(f);
            } else if ((f = newTab(i)) != null) {
                ft.add(R.id.home_content, f, "tab" + i);
            }
        }
        ft.commit();
        current = index;
    }
}
