/*
 * Wraps CountDownTimer. The setters store the total and tick interval in milliseconds and the
 * listener, and start builds a new timer from them that forwards each tick and the end to the
 * listener.
 */
package util;

import android.os.CountDownTimer;

/**
 * 倒计时器（如获取验证码后的 60 秒）
 */
public class DownTimer {

	private long totalTime;
	private long intervalTime;
	private TimeListener listener;
	private CountDownTimer countDownTimer;

	public void setTotalTime(long totalTime) {
		this.totalTime = totalTime;
	}

	public void setIntervalTime(long intervalTime) {
		this.intervalTime = intervalTime;
	}

	public void setTimerLiener(TimeListener listener) {
		this.listener = listener;
	}

	public void start() {
		// Values are read here, so set them before start; cancel stops only the timer started
		// last.
		countDownTimer = new CountDownTimer(totalTime, intervalTime) {
			@Override
			public void onTick(long millisUntilFinished) {
				if (listener != null) {
					listener.onInterval(millisUntilFinished);
				}
			}

			@Override
			public void onFinish() {
				if (listener != null) {
					listener.onFinish();
				}
			}
		}.start();
	}

	/** 停止倒计时（界面销毁时调用） */
	public void cancel() {
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
	}

	public interface TimeListener {
		void onInterval(long millisLeft);

		void onFinish();
	}
}
