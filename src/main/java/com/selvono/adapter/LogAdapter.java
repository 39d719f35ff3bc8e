/*
 * Lists stored log entries, one row per LogItem, showing a level letter, a time, the tag and the
 * message, all drawn in one color picked by the level. Rows are recycled through a LogViewHolder
 * kept as the view tag.
 */
package com.selvono.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvono.R;
import com.selvono.data.db.LogDao.LogItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class LogAdapter extends BaseAdapter {
private Context context;
private List<LogItem> logs = new ArrayList<LogItem>();

public LogAdapter(final Context context, final List<LogItem> logs) {
    super();
    this.context = context;
    this.logs = logs;
}

@Override
public final int getCount() {
    return (logs != null) ? logs.size() : 0;
}

@Override
public final Object getItem(final int position) {
    // A null list yields null here, matching getCount returning zero.
    return (logs != null) ? logs.get(position) : null;
}

@Override
public final long getItemId(final int position) {
    return position;
}

@Override
public final View getView(final int position, final View convertView,
        final ViewGroup parent) {
    final LogViewHolder viewHolder;
    View view = convertView;
    if (view == null) {
        viewHolder = new LogViewHolder(this);
        view = View.inflate(context, R.layout.item_log, null);
        viewHolder.levelView = (TextView) view
                .findViewById(R.id.item_log_level);
        viewHolder.timeView = (TextView) view.findViewById(R.id.item_log_time);
        viewHolder.tagView = (TextView) view.findViewById(R.id.item_log_tag);
        viewHolder.messageView = (TextView) view
                .findViewById(R.id.item_log_message);
        view.setTag(viewHolder);
    } else {
        viewHolder = (LogViewHolder) view.getTag();
    }
    final LogItem item = logs.get(position);

    // "V" with this color is the default, so a level outside the five cases below keeps it.
    int color = Color.parseColor("#000000");
    String text = "V"; // verbose
    // Each android.util.Log level maps to its first letter and its own color, e.g. Log.ERROR gives
    // "E".
    switch (item.level) {
    case Log.VERBOSE:
        color = Color.parseColor("#000000");
        text = "V";
        break;
    case Log.DEBUG:
        color = Color.parseColor("#00007f");
        text = "D";
        break;
    case Log.INFO:
        color = Color.parseColor("#007f00");
        text = "I";
        break;
    case Log.WARN:
        color = Color.parseColor("#ff7f00");
        text = "W";
        break;
    case Log.ERROR:
        color = Color.parseColor("#ff0000");
        text = "E";
        break;
    }
    viewHolder.levelView.setTextColor(color);
    viewHolder.timeView.setTextColor(color);
    viewHolder.tagView.setTextColor(color);
    viewHolder.messageView.setTextColor(color);

    viewHolder.levelView.setText(text);
    // item.dt is read as epoch milliseconds and shown as 24-hour time of day in the device's zone;
    // the date part is dropped.
    viewHolder.timeView.setText(new SimpleDateFormat("HH:mm:ss")
            .format(new Date(item.dt)));
    viewHolder.tagView.setText(item.tag);
    String msg = item.msg;
    // Messages longer than 500 characters are cut to their first 500, e.g. a 620-character message
    // shows characters 0 to 499.
    if (msg.length() > 500) {
        msg = msg.substring(0, 500);
    }
    viewHolder.messageView.setText(msg);
    return view;
}
}
