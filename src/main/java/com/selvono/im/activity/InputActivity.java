/*
 * Single-field editor for a group's name or notice: optional "hint" and "data" extras prefill the
 * field, and "title" sets the header. The submit listener is chosen by comparing the title with
 * the exact text GroupInfoActivity sends for renaming. Any other title, including a missing one,
 * gets the notice listener.
 */
package com.selvono.im.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.selvono.R;
import com.selvono.im.other.IMBaseActivity;
import com.selvono.im.widget.ActionBar;

public class InputActivity extends IMBaseActivity
{

    EditText inputEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input);

        ActionBar actionBar = (ActionBar) findViewById(R.id.action_bar);
        inputEdit = (EditText) this.findViewById(R.id.setnick_edt);
        Intent intent = this.getIntent();
        if (intent.hasExtra("hint"))
        {
            inputEdit.setHint(intent.getStringExtra("hint"));
        }
        if (intent.hasExtra("data"))
        {
            inputEdit.setText(intent.getStringExtra("data"));
        }
        actionBar.setTitle(intent.getStringExtra("title"));
        actionBar.setRightTxt("提交");
        if ("修改群组名称".equals(intent.getStringExtra("title")))
        {
            actionBar.setRightListenner(new ModifyNameClickListener(this));
        }
        else
        {
            actionBar.setRightListenner(new ModifyNoticeClickListener(this));
        }

    }

}
