/*
 * Shows a date-picker calendar screen, inherited from MainActivity, with a list of the user's
 * schedules for the chosen day. Picking a date converts it to the dash-separated form sent in the
 * query, clears the shared schedules list and requests that day again; CalendarResponseCallback
 * receives each response. The adapter and onDatePicked share the same schedules list. selectedDate
 * remembers the last picked day so that an EventBus "1" event can reload it. The activity
 * registers with EventBus in onCreate and unregisters in onDestroy, so events only arrive while it
 * exists.
 */
package com.selvono.app.other;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvono.R;
import com.selvono.net.OkHttpManager;
import com.selvono.net.library.OkHttpUtils;
import com.rentario.datepicker.MainActivity;
import com.rentario.datepicker.view.MListview;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.json.JSONObject;

public class MycalendarActivity extends MainActivity {
    
    MListview listView;

    private TextView prevDateView;

    /**
     * Holds the last successfully parsed pick as yyyy-MM-dd; it stays empty until a date is
     * picked, so an EventBus reload before then sends an empty today value.
     */
    private String selectedDate = "";
    com.selvono.adapter.SubjectAdapter scheduleAdapter;

    Context context;
    RelativeLayout emptyLayout;

    private TextView todayView;

    /**
     * Backing list handed to the adapter in onCreate; onDatePicked clears it in place, so the
     * adapter keeps pointing at the same instance.
     */
    List<JSONObject> schedules = new ArrayList<JSONObject>();
    /** 加载数据 */
    private void loadSchedules(String date) {
    	// Always asks for the first page of up to 30 entries; the date is appended to the query as
    	// is, without encoding.
    	String url = "https://api.example/xweb/v1/my_schedules/today?today="+date+"&pageNo=1&pageSize=30";
		OkHttpManager.request(context, OkHttpManager.REQUEST_TYPE.get)
				.setUrl(url)
				.setHeaders(Collections.singletonMap("Cookie", OkHttpUtils.getInstance().xWebLoginSession)) // 设置登录的cookie
				.setShowDialog(true)
				.execute(new CalendarResponseCallback(this));
	}

    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        com.selvono.utils.ActivityInitUtil.init(this);
        context = this;
        prevDateView = (TextView) findViewById(R.id.prev_date);
        todayView = (TextView) findViewById(R.id.today);
        listView = (MListview) findViewById(R.id.listView);
        emptyLayout = (RelativeLayout) findViewById(R.id.rl_empty_calendar);

        todayView.setBackground(getResources().getDrawable(R.drawable.calendar_close));

        prevDateView.setOnClickListener(new CalendarCloseClickListener(this));
        todayView.setOnClickListener(new CalendarOpenClickListener(this));

        // The first load runs with an empty date, before any pick and before the adapter below is
        // created.
        loadSchedules("");
        
        EventBus.getDefault().register(this);

        scheduleAdapter = new com.selvono.adapter.SubjectAdapter(schedules, this);
        listView.setAdapter(scheduleAdapter);
        listView.setOnItemClickListener(new CalendarItemClickListener(this));
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /** EventBus：网页返回（"1"）时重新加载所选日期的日程 */
    public void onEventMainThread(String event) {
        if ("1".equals(event)) {
            loadSchedules(selectedDate);
        }
    }

    /** 按选中的日期重新加载日程 */
    @Override
    public final void onDatePicked(String date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd");
        try {
            Date d = simpleDateFormat.parse(date);
            GregorianCalendar calendar = new GregorianCalendar();
            calendar.setTime(d);
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            selectedDate = formatter.format(calendar.getTime());
        } catch (ParseException e) {
            // On a parse failure selectedDate keeps its previous value, and that earlier day is
            // what gets reloaded.
            e.printStackTrace();
        }
        // Clearing and notifying empties the visible list at once; the new day's entries come back
        // through CalendarResponseCallback.
        schedules.clear();
        loadSchedules(selectedDate);
        scheduleAdapter.notifyDataSetChanged();
    }

}
