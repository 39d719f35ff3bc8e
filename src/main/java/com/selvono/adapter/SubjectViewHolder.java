/*
 * Holds the views of one message row, found once at inflate; AudioClickListener and its callbacks
 * use its audio button to swap icons.
 */
package com.selvono.adapter;

import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class SubjectViewHolder {
TextView subjectView;
TextView timeView;
TextView typeView;
TextView typeIconView;
Button audioButton;
final SubjectAdapter owner;

SubjectViewHolder(final SubjectAdapter owner) {
    this.owner = owner;
}

RelativeLayout container;
}
