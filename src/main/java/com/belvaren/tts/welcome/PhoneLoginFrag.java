/*
 * Phone-number login form shown as a LoginFragment. onAttach creates the LoginPresenter before
 * onCreateView wires the views, so the presenter exists before any click. Each button passes the
 * trimmed phone and code text to the presenter, either to send an authorization code or to log in.
 */
package com.belvaren.tts.welcome;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.belvaren.tts.R;
import com.belvaren.tts.presenter.LoginPresenter;

public class PhoneLoginFrag extends LoginFragment implements LoginFragment.Login {

    private TextView text_left;
    private EditText phone_num_input;
    private EditText password_imput;
    private LoginPresenter presenter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        presenter = new LoginPresenter(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_phone_login, container, false);
        setTitle(view);
        return view;
    }

    /**
     * Binds the two inputs and the title bar. The left image is hidden, and the left region shows
     * "取消" and finishes the hosting activity when tapped.
     */
    private void setTitle(View view) {
        phone_num_input = (EditText) view.findViewById(R.id.phone_num_input);
        password_imput = (EditText) view.findViewById(R.id.password_imput);
        view.findViewById(R.id.img_left).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.center_text)).setText(R.string.phone_login_title);
        text_left = (TextView) view.findViewById(R.id.text_left);
        view.findViewById(R.id.region_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhoneLoginFrag.this.getActivity().finish();
            }
        });
        text_left.setText("取消");
        // The text is read and trimmed at click time, so edits made up to the tap are sent.
        view.findViewById(R.id.login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                testInput(phone_num_input.getText().toString().trim(), password_imput.getText().toString().trim());
            }
        });

        view.findViewById(R.id.get_auth_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped button view is passed along with the trimmed phone number.
                presenter.sendAuthCode(v, phone_num_input.getText().toString().trim());
            }
        });
    }

    /**
     * The login button goes here. The presenter sends the login and, once it succeeds, closes the
     * hosting activity.
     */
    @Override
    public void testInput(String phone, String authCode) {
        presenter.login(phone, authCode);
    }

}
