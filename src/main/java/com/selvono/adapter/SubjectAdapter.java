/*
 * Lists schedule messages from JSON objects, one row per object with subject text, time, type name
 * and a type icon. When an audio URL is present, the row shows a button that plays the clip in
 * place of the subject text. The button's AudioClickListener plays a cached copy or downloads and
 * then plays, reaching this adapter's context through its adapter field.
 */
package com.selvono.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvono.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class SubjectAdapter extends BaseAdapter {
private List<JSONObject> items = null;
/**
 * Package-visible so the audio listeners can load drawables through it.
 */
Context context;
/**
 * Shared across rows and overwritten on every bind, so it holds the length from the row bound
 * last.
 */
private String audioLength = null;

public SubjectAdapter(final List<JSONObject> list, final Context context) {
    this.items = list;
    this.context = context;
}

public final int getCount() {
    return (items != null) ? items.size() : 0;
}

public final Object getItem(final int position) {
    return items.get(position);
}

@Override
public final long getItemId(final int position) {
    return position;
}

@Override
public final View getView(final int position, final View convertView,
        final ViewGroup parent) {
    final SubjectViewHolder viewHolder;
    View view = convertView;
    if (view == null) {
        viewHolder = new SubjectViewHolder(this);
        view = View.inflate(context, R.layout.fragment_message_listview_item,
                null);
        viewHolder.container = (RelativeLayout) view
                .findViewById(R.id.msg_listview_item_rl);
        viewHolder.subjectView = (TextView) view
                .findViewById(R.id.msg_listview_item_abstract_tv);
        viewHolder.audioButton = (Button) view
                .findViewById(R.id.msg_listview_item_abstract_btn);
        viewHolder.typeView = (TextView) view
                .findViewById(R.id.msg_listview_item_type);
        viewHolder.timeView = (TextView) view
                .findViewById(R.id.msg_listview_item_time);
        viewHolder.typeIconView = (TextView) view
                .findViewById(R.id.msg_listview_item_icon);
        view.setTag(viewHolder);
    } else {
        viewHolder = (SubjectViewHolder) view.getTag();
    }

    // 主题
    final JSONObject jsonObject = (JSONObject) getItem(position);
    // optString yields an empty string, not null, when the key is absent, which the empty check
    // below relies on.
    final String audioPath = jsonObject.optString("audioSubjectFileUrl");
    String subject = null;
    String time = null;
    String scheduleTypeName = null;
    // The reads stop at the first missing key: a missing "subject" leaves all three strings null
    // and keeps audioLength from the row bound before.
    try {
        subject = jsonObject.getString("subject");
        time = jsonObject.getString("taskTime");
        // 类型
        scheduleTypeName = jsonObject.getString("scheduleTypeName");
        audioLength = jsonObject.optString("audioSubjectFileLength");

    } catch (final JSONException e) {
        e.printStackTrace();
    }
    viewHolder.subjectView.setText(subject);
    viewHolder.timeView.setText(time);
    viewHolder.typeView.setText(scheduleTypeName);

    // The type name picks one of four icons; any other name, including null, falls back to the
    // meet icon.
    if ("生日".equals(scheduleTypeName)) {
        viewHolder.typeIconView.setBackgroundResource(R.drawable.birthday);
    } else if ("日程".equals(scheduleTypeName)) {
        viewHolder.typeIconView.setBackgroundResource(R.drawable.jiri);
    } else if ("活动".equals(scheduleTypeName)) {
        viewHolder.typeIconView.setBackgroundResource(R.drawable.inform);
    } else {
        viewHolder.typeIconView.setBackgroundResource(R.drawable.meet);
    }

    if (audioPath.equals("")) {
        viewHolder.subjectView.setVisibility(View.VISIBLE);
        viewHolder.audioButton.setVisibility(View.GONE);
    } else {
        // Audio rows hide the subject text and show the clip length on the button; a new listener
        // is set on each bind so a recycled button plays this row's clip.
        viewHolder.subjectView.setVisibility(View.GONE);
        viewHolder.audioButton.setVisibility(View.VISIBLE);
        viewHolder.audioButton.setText(audioLength);
        viewHolder.audioButton.setOnClickListener(new AudioClickListener(this, audioPath, viewHolder));
    }
    return view;
}

}
