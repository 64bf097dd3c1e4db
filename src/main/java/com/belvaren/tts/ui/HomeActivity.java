package com.belvaren.tts.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.belvaren.tts.R;
import com.belvaren.tts.service.SubmitService;
import com.belvaren.tts.ui.fragment.ChairFragment;
import com.belvaren.tts.ui.fragment.FindFragment;
import com.belvaren.tts.ui.fragment.MessageFragment;
import com.belvaren.tts.ui.fragment.WoDeFragment;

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
    }

    public boolean getCurrentAccountRemoved() {
        return isCurrentAccountRemoved;
    }

    /**
     * The fragment of a tab, or null while it is not in the build. Each joins here in one line when
     * its issue brings it in: 0 MessageFragment, 1 ChairFragment, 2 FindFragment, 3 WoDeFragment.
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
