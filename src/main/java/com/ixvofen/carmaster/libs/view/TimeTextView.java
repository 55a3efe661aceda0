package com.ixvofen.carmaster.libs.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Shows a server time ("yyyy-MM-dd HH:mm:ss") relative to now: 刚刚 under a minute, N分钟前 under
 * an hour, N小时前 under a day, otherwise the date. Text that does not parse is shown as it is.
 */
public class TimeTextView extends TextView {

	private static final long MINUTE = 60 * 1000L;
	private static final long HOUR = 60 * MINUTE;
	private static final long DAY = 24 * HOUR;

	public TimeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTime(String dateadd) {
		Date date;
		try {
			date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(dateadd);
		} catch (ParseException e) {
			setText(dateadd);
			return;
		}
		// A time slightly ahead of this device's clock also counts as just now.
		long elapsed = System.currentTimeMillis() - date.getTime();
		if (elapsed < MINUTE) {
			setText("刚刚");
		} else if (elapsed < HOUR) {
			setText(elapsed / MINUTE + "分钟前");
		} else if (elapsed < DAY) {
			setText(elapsed / HOUR + "小时前");
		} else {
			setText(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date));
		}
	}
}
