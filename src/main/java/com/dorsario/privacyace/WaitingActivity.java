/*
 * Ten-second countdown screen that cannot be left with the back key and closes itself at zero.
 */
package com.dorsario.privacyace;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.TextView;

import com.justlock.applock.security.privacy.fingerprint.free.R;

import java.util.Timer;
import java.util.TimerTask;

public class WaitingActivity extends Activity {
	Timer timer; // 定义一个计时器
	int i; // 用作计数
	TextView textView; // 定义一个文本框，用来显示信息
	final int timeOut = 10; // 最大个数
	final Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ai);
		textView = (TextView) findViewById(R.id.fv);

		timer = new Timer(); // 开启计时器

		i = 0;
		// The first tick comes after one second, then one every second. Each tick is posted to
		// handler, so the TextView is updated on the thread that created the activity.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				handler.post(new Runnable() {
					@Override
					public void run() {
						i++; 
						// %2d pads to two places, so the first tick shows 00: 9. The tenth tick
						// shows 00: 0, then the timer is cancelled and the screen closes.
						textView.setText(String.format("00:%2d", timeOut - i));
						if (timeOut - i == 0) {
							timer.cancel();
							finish();
						}

					}
				});
			}
		}, 1000, 1000);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		switch (keyCode) {
		// Back is consumed; other keys get default handling.
		case KeyEvent.KEYCODE_BACK:
			result = true;
			break;
		default:
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
}
