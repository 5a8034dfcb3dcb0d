/*
 * Runs a countdown on a text view by posting itself back to its own message queue once a second.
 * startCountdown disables the view, sets a grey background and runs the first step. Each run shows
 * the waiting text with the count; tick then lowers the count and, at zero or below, re-enables
 * the view and restores its background and label.
 */
package com.miroren.bigchar2.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class ShowTimeTextView extends AppCompatTextView implements Runnable {

    //倒计时的秒数
    private int countdown;
    //判断是否倒计时
    private boolean running = false;

    public ShowTimeTextView(Context context) {
        super(context);
    }

    public ShowTimeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    //开始倒计时
    public void startCountdown() {
        this.setEnabled(false);

        this.setBackgroundColor(Color.GRAY);
        running = true;
        this.run();
    }

    //是否正在运行为倒计时
    public boolean isRunning() {
        return running;
    }

    //停止倒计时
    public void stopCountdown() {
        // Only clears the flag. The next scheduled run removes its callbacks and stops, leaving
        // the view disabled and grey, because only tick restores it.
        running = false;
    }

    //设置时间
    public void setTime(int countdown) {
        this.countdown = countdown;
    }

    //运行
    @Override
    public void run() {
        if (running) {
            try {
                this.setText("等待(" + countdown + ")");//设定显示文字
                tick();
            } catch (Exception e) {
            }
            //递归调用本runnable对象，实现每隔一秒一次的刷新
            this.postDelayed(this, 1000);
        } else {

            this.removeCallbacks(this);
        }
    }


    //控制逻辑
    private void tick() {
        countdown--;
        // A start value of 0 or less ends on the first run, right after the waiting text is set.
        if (countdown <= 0) {
            this.stopCountdown();
            //结束倒计时，事件
            try {
                this.setEnabled(true);
                //设置恢复原来的颜色
                this.setBackgroundColor(Color.parseColor("#1E90FF"));
                this.setText("获取验证码");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
