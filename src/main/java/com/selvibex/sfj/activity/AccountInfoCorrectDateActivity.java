/*
 * Lets the user pick a start and an end day and returns both to the caller. initView fills the two
 * labels from the launching intent and wires two year-month-day pickers, whose listeners write the
 * chosen day as yyyy-MM-dd text and check it with the two compare methods. Those methods parse the
 * label text back, so the labels are the only state the pickers, the checks and the OK button
 * share. A rejected pick restores the placeholder, which keeps OK from returning until both days
 * pass.
 */
package com.selvibex.sfj.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bigkoo.pickerview.TimePopupWindow;
import com.selvibex.sfj.R;
import com.selvibex.sfj.TApplication;
import com.selvibex.sfj.utils.MyToast;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AccountInfoCorrectDateActivity extends Activity implements View.OnClickListener {
	@Bind(R.id.cancel)
	ImageView mCancel;
	@Bind(R.id.ok)
	TextView mOk;
	@Bind(R.id.start)
	TextView mStart;
	@Bind(R.id.startDate)
	RelativeLayout mStartDate;
	@Bind(R.id.end)
	TextView mEnd;
	@Bind(R.id.endDate)
	RelativeLayout mEndDate;

	/**
	 * Return values of checkStartDateAndEndDate, alongside -1 for an unchosen end.
	 */
	private final int EndBiggerThanStart = 1;// 结束时间大于开始时间
	private final int EndEqualsStart = 0;// 结束时间等于开始时间
	public final int StartBiggerThanEnd = 2;// 开始时间大于结束时间
	/**
	 * Return values of checkNowDateAndStartDate.
	 */
	public final int StartDateEqualsNowDate = 3; // 开始时间等于当前时间
	public final int StartDateBiggerThanNowDate = 4; // 开始时间大于当前时间
	public final int NowDateBiggerThanStartDate = 5; // 开始时间小于当前时间

	/**
	 * pwTime1 edits the start label and pwTime2 the end label.
	 */
	TimePopupWindow pwTime1;
	TimePopupWindow pwTime2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.accountinfo_correct_date);
		TApplication.app.addActivity(this);
		// Binding must follow setContentView and precede initView, which uses the bound fields.
		ButterKnife.bind(this);
		initView();
	}

	public void initView() {
		mCancel.setOnClickListener(this);
		mStartDate.setOnClickListener(this);
		mEndDate.setOnClickListener(this);
		mOk.setOnClickListener(this);

		// 取上一个页面传过来的时间
		try {
			// The caller may pass preset days as "start" and "end"; they must already be
			// yyyy-MM-dd or the placeholder, because the compare methods parse this text.
			Intent intent = getIntent();
			String start = intent.getStringExtra("start");
			mStart.setText(start);
			String end = intent.getStringExtra("end");
			mEnd.setText(end);
		} catch (Exception e) {
			e.printStackTrace();
		}
		pwTime1 = new TimePopupWindow(this, TimePopupWindow.Type.YEAR_MONTH_DAY);
		pwTime1.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {

			@Override
			public void onTimeSelect(Date date) {
				mStart.setText(getTime(date));
				// Start is checked against today first and then against the end; when no end is
				// chosen the second check yields -1 and the pick stands. Today itself is accepted.
				if (checkNowDateAndStartDate() == NowDateBiggerThanStartDate) {
					MyToast.show(getApplicationContext(), "开始日期不能小于当前日期");
					mStart.setText("请点击选择");
				} else if (checkStartDateAndEndDate() == StartBiggerThanEnd) {
					MyToast.show(getApplicationContext(), "开始日期不能大于结束日期");
					mStart.setText("请点击选择");
				}
			}
		});

		pwTime2 = new TimePopupWindow(this, TimePopupWindow.Type.YEAR_MONTH_DAY);
		pwTime2.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {

			@Override
			public void onTimeSelect(Date date) {
				mEnd.setText(getTime(date));
				// The end only needs to be no earlier than the start; an equal day returns
				// EndEqualsStart and is kept.
				if (checkStartDateAndEndDate() == StartBiggerThanEnd) {
					MyToast.show(getApplicationContext(), "结束日期不能小于开始日期");
					mEnd.setText("请点击选择");
				}
			}
		});
	}

	public String getTime(Date date) {// 时间截取
		// MM and dd are zero-padded, which the compare methods rely on: joining the pieces gives
		// an eight-digit yyyyMMdd number whose order matches calendar order.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		return format.format(date);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel:
			finish();
			break;
		case R.id.ok:
			String sTime = mStart.getText().toString().trim();
			String eTime = mEnd.getText().toString().trim();
			// Results go back under "sDate" and "eDate" with result code 100 only when neither
			// label still shows the placeholder.
			if (!sTime.equals("请点击选择") && !eTime.equals("请点击选择")) { //选择了时间
				Intent intent = new Intent();
				Bundle data = new Bundle();
				data.putString("sDate", sTime);
				data.putString("eDate", eTime);
				intent.putExtras(data);
				setResult(100, intent);
				finish();
			} else {
				MyToast.show(getApplicationContext(), "请填写完整信息!");
			}
			break;
		case R.id.startDate:
			pwTime1.showAtLocation(mStart, Gravity.BOTTOM, 0, 0, new Date());
			break;
		case R.id.endDate:
			// The end picker opens only after a start day is chosen, so checkStartDateAndEndDate
			// always has a start to parse.
			if (!mStart.getText().toString().equals(null) && !mStart.getText().toString().equals("请点击选择")) {
				pwTime2.showAtLocation(mEnd, Gravity.BOTTOM, 0, 0, new Date());
			} else {
				MyToast.show(getApplicationContext(), "请先设置矫正开始日期");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 判断结束时间是否未选择，是则直接返回-1。如果已选择，判断开始时间和结束时间先后，
	 * 判断时间默认将年月日拼成一个整数，通过这个整数的大小来进行时间先后大小判断
	 * 
	 * @return -1表示未选择 0表示结束时间等于开始时间 1表示结束时间大于开始时间 2表示开始时间大于结束时间
	 */
	public int checkStartDateAndEndDate() {
		String startDateTime = mStart.getText().toString();
		String endDateTime = mEnd.getText().toString();

		// 结束时间没选择就直接返回-1
		if (endDateTime.equals("请点击选择")) {
			return -1;
		} else {
			// Both labels must hold three dash-separated numeric parts, as getTime writes them.
			String[] startStr = startDateTime.split("-");
			String[] endStr = endDateTime.split("-");
			String startYear = null, startMonth = null, startDay = null;
			String endYear = null, endMonth = null, endDay = null;
			for (int i = 0; i < startStr.length; i++) {
				startYear = startStr[0];
				startMonth = startStr[1];
				startDay = startStr[2];
			}
			for (int j = 0; j < endStr.length; j++) {
				endYear = endStr[0];
				endMonth = endStr[1];
				endDay = endStr[2];
			}

			// Concatenating keeps year digits leading: the last day of a year gives yyyy1231,
			// below the next year's yyyy0101 because its yyyy is smaller.
			String startValue = startYear + startMonth + startDay;
			String endValue = endYear + endMonth + endDay;
			int startVal = Integer.parseInt(startValue);
			int endVal = Integer.parseInt(endValue);
			if (endVal == startVal) {
				return EndEqualsStart;
			} else if (endVal > startVal) {
				return EndBiggerThanStart;
			} else if (endVal < startVal) {
				return StartBiggerThanEnd;
			}
		}
		return -1;
	}

	@SuppressLint("SimpleDateFormat")
	public int checkNowDateAndStartDate() {
		String startDate = mStart.getText().toString();
		String[] startStr = startDate.split("-");

		// Today is formatted the same way as the labels so both sides produce comparable yyyyMMdd
		// numbers.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		Date curDate = new Date(System.currentTimeMillis());
		String nowDateTime = df.format(curDate);
		String[] nowDate = nowDateTime.split("-");

		String startYear = null;
		String startMonth = null;
		String startDay = null;
		String nowYear = null;
		String nowMonth = null;
		String nowDay = null;
		for (int i = 0; i < startStr.length; i++) {
			startYear = startStr[0];
			startMonth = startStr[1];
			startDay = startStr[2];
		}
		for (int j = 0; j < nowDate.length; j++) {
			nowYear = nowDate[0];
			nowMonth = nowDate[1];
			nowDay = nowDate[2];
		}

		String startValue = startYear + startMonth + startDay;
		String nowValue = nowYear + nowMonth + nowDay;
		int val = Integer.parseInt(startValue);
		int nowVal = Integer.parseInt(nowValue);
		// Only a start earlier than today yields NowDateBiggerThanStartDate, the one value the
		// start picker rejects.
		if (nowVal < val) {
			return StartDateBiggerThanNowDate;
		} else if (nowVal == val) {
			return StartDateEqualsNowDate;
		} else if (val < nowVal) {
			return NowDateBiggerThanStartDate;
		}
		return -1;
	}
}
