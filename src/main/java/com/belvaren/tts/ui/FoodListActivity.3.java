package com.belvaren.tts.ui;

import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

public class FoodListActivity
    extends BaseActivity
    implements View.OnClickListener
{
  private int one;
  private int two;
  private int three;
  private int bmpW;
  private TextView tv_food_1;
  private ImageView scrollbar;
  private int currIndex = 0;
  private TextView tv_food_2;
  private TextView tv_food_3;
  private TextView tv_food_4;

  /**
   * Moves the tab indicator and recolours the food tab labels when the pager changes page.
   */
  public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener
  {
    @Override
    public void onPageSelected(int arg0)
    {
      Animation animation = null;
      // Only pages 0 to 3 set an animation. Any other index leaves it null, so setFillAfter would
      // throw; the pager must hold exactly these four pages.
      switch (arg0)
      {
        case 0:
          // The arguments are fromX, toX, fromY, toY in pixels. Each case slides from a fixed
          // start offset rather than from currIndex, so a jump across several pages starts the
          // indicator from that fixed position.
          animation = new TranslateAnimation(one, 0, 0, 0);
          // The selected tab turns green (54, 201, 119) and the rest dark grey (51, 51, 51). Each
          // case sets all four labels, so no earlier colour is left behind.
          tv_food_1.setTextColor(Color.rgb(54, 201, 119));
          tv_food_2.setTextColor(Color.rgb(51, 51, 51));
          tv_food_3.setTextColor(Color.rgb(51, 51, 51));
          tv_food_4.setTextColor(Color.rgb(51, 51, 51));
          break;
        case 1:
          animation = new TranslateAnimation(bmpW, one, 0, 0);
          tv_food_1.setTextColor(Color.rgb(51, 51, 51));
          tv_food_2.setTextColor(Color.rgb(54, 201, 119));
          tv_food_3.setTextColor(Color.rgb(51, 51, 51));
          tv_food_4.setTextColor(Color.rgb(51, 51, 51));
          break;
        case 2:
          animation = new TranslateAnimation(one, two, 0, 0);
          tv_food_1.setTextColor(Color.rgb(51, 51, 51));
          tv_food_2.setTextColor(Color.rgb(51, 51, 51));
          tv_food_3.setTextColor(Color.rgb(54, 201, 119));
          tv_food_4.setTextColor(Color.rgb(51, 51, 51));
          break;
        case 3:
          animation = new TranslateAnimation(two, three, 0, 0);
          tv_food_1.setTextColor(Color.rgb(51, 51, 51));
          tv_food_2.setTextColor(Color.rgb(51, 51, 51));
          tv_food_3.setTextColor(Color.rgb(51, 51, 51));
          tv_food_4.setTextColor(Color.rgb(54, 201, 119));
          break;
      }
      currIndex = arg0;
      animation.setFillAfter(true);// true:图片停在动画结束位置
      // The indicator slide lasts 200 ms.
      animation.setDuration(200);
      scrollbar.startAnimation(animation);
    }

    @Override
    public void onPageScrollStateChanged(int arg0)
    {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2)
    {
    }

  }
}
