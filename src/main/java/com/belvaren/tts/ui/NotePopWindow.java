/*
 * A drop-down menu anchored to a view, offering six shortcuts: recording blood sugar, recording
 * body index, adding friends, two web pages and a ranking screen. The constructor inflates the
 * menu layout, sizes it to its content and makes it focusable and closable by outside touches. It
 * then wires each item to start its target from the owning activity and close the menu.
 * showPopupWindow opens or closes it from an anchor view.
 */
package com.belvaren.tts.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belvaren.tts.R;
import com.belvaren.tts.framwork.LoginManager;
import com.belvaren.tts.utils.ActivityUtils;

public class NotePopWindow extends PopupWindow {

	private View conentView;
	private Dialog dialog;
	private Animation dialog_show;
	/**
	 * The click handlers keep this activity, so screens started with startActivityForResult report
	 * back to that activity's onActivityResult.
	 */
	@SuppressLint("InflateParams")
    public NotePopWindow(final Activity context){
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.popupwindow_note, null);
        dialog = new Dialog(context, R.style.loading_dialog); // 样式
        // 动画
        dialog_show = AnimationUtils.loadAnimation(context, R.anim.slide_top_in);

        this.setContentView(conentView);

        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setOutsideTouchable(true);

        this.update();
        // 0 is a fully transparent ARGB color, so the window gets a background with no visible
        // fill.
        ColorDrawable dw = new ColorDrawable(0); //  背景不重要，为了点击外部区域将其隐藏
        this.setBackgroundDrawable(dw);

        // 设置动画
        this.setAnimationStyle(R.style.AnimationPreview);
        // 记血糖
        TextView note_pop_01 = (TextView) conentView.findViewById(R.id.note_pop_01);
        note_pop_01.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 跳转到记血糖界面
				Intent jixuetang = new Intent(context,GlycemicIndexActivity.class);
				// Request code 2 marks the blood-sugar screen's result; the body-index item uses
				// 1.
				jixuetang.putExtra("jixuetang", "1");
				context.startActivityForResult(jixuetang, 2);
				// Every handler dismisses after starting its screen, so the menu does not stay
				// open behind it.
				dismiss();
			}
		});

     // 记身体指数
        TextView note_pop_02 = (TextView) conentView.findViewById(R.id.note_pop_02);
        note_pop_02.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 跳转到记身体指数界面
				Intent jijiankang = new Intent(context,JiJianKangActivity.class);
				// Both record screens receive the value "1", each under its own extra key.
				jijiankang.putExtra("jijiankang", "1");
				context.startActivityForResult(jijiankang, 1);
				dismiss();
			}
		});

        //	添加好友
        TextView note_pop_03 = (TextView) conentView.findViewById(R.id.note_pop_03);
        note_pop_03.setOnClickListener(new View.OnClickListener() {
 			@Override
 			public void onClick(View v) {
 				// 跳转到加好友
 				ActivityUtils.jumpTo(context, SocialFriendActivity.class, false);	
 				dismiss();
 			}
 		});

        //   血糖数据
        TextView note_pop_04 = (TextView) conentView.findViewById(R.id.note_pop_04);
        note_pop_04.setOnClickListener(new View.OnClickListener() {
 			@Override
 			public void onClick(View v) {
 			 //     血糖数据
        		Intent sugar_data = new Intent(context,WebActivity.class);
				sugar_data.putExtra("type", "sugar_data");
				// The address carries the user id and the interface key from LoginManager as query
				// parameters, read when the item is tapped.
				sugar_data.putExtra("weburl","http://api.health-app.example/appapi/xuetang/history?user_id="+LoginManager.getInstance().getUserID(context)+"&is_app=1&server_sign="+LoginManager.getInstance().getInterfaceKey(context));
				context.startActivity(sugar_data);
 				dismiss();
 			}
 		});

        //     步数抵血糖
        TextView note_pop_05 = (TextView) conentView.findViewById(R.id.note_pop_05);
        note_pop_05.setOnClickListener(new View.OnClickListener() {
 			@Override
 			public void onClick(View v) {
 				//     步数抵血糖
        		Intent steps_sugar = new Intent(context,WebActivity.class);
				steps_sugar.putExtra("type", "steps_sugar");
				// Built like the blood-sugar data page, with its own path and flag/from
				// parameters.
				steps_sugar.putExtra("weburl","http://api.health-app.example/appapi/ranking/sportreward33?user_id="+LoginManager.getInstance().getUserID(context)+"&flag=1&from=1&server_sign="+LoginManager.getInstance().getInterfaceKey(context));
				context.startActivity(steps_sugar);
 				dismiss();
 			}
 		});

      //   综合排名
        TextView note_pop_06 = (TextView) conentView.findViewById(R.id.note_pop_06);
        note_pop_06.setOnClickListener(new View.OnClickListener() {
 			@Override
 			public void onClick(View v) {
 				//     综合排名
 				ActivityUtils.jumpTo(context, ComprehensiveRankingActivity.class, false);
 				dismiss();
 			}
 		});

    }

    /**
     * When hidden, the menu is shown below the anchor with no offset; when showing, it is
     * dismissed, so repeated taps on the anchor open and close it.
     */
    public void showPopupWindow(View parent){
        if (!this.isShowing()) {
            // 以下拉方式显示popupwindow
            this.showAsDropDown(parent,0,0);
            
        } else {
            this.dismiss();
        }
    }
}
