/*
 * Shows details for a chat target taken from the launching intent's "id" and "type" extras: type 0
 * is a single user looked up through UserManager, and any other type is a group looked up through
 * GroupManager. onCreate fills the member grid, notice text and pin switch, and requests group
 * data from IMMsgCenter asynchronously through callback objects that are given this activity. Taps
 * either open a confirmation dialog, whose action code goes to GroupInfoDialogClickListener, or
 * start other screens for a result. onActivityResult then routes request codes 0 to 4 to the
 * matching IMMsgCenter call.
 */
package com.selvono.im.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selvono.R;
import com.selvono.im.adapter.MemberGridAdapter;
import com.selvono.im.entity.Group;
import com.selvono.im.entity.User;
import com.selvono.im.manager.GroupManager;
import com.selvono.im.manager.IMMsgCenter;
import com.selvono.im.manager.NoticeManager;
import com.selvono.im.manager.UserManager;
import com.selvono.im.other.IMBaseActivity;
import com.selvono.im.util.Util;
import com.selvono.im.widget.SwitchButton;
import com.selvono.msgsync.SyncCenter;
import com.selvono.utils.ActivityStack;
import com.selvono.im.widget.ActionBar;
import com.selvono.widget.LoadingDialog;
import com.selvono.widget.MGirdView;

import java.util.ArrayList;
import java.util.List;

public class GroupInfoActivity extends IMBaseActivity implements View.OnClickListener
{
    /**
     * Chat target for the whole screen; it is set once in onCreate, and member loading, dialogs
     * and result handling all branch on its type and use its id.
     */
    User targetUser;

    private MGirdView membersGrid;

    TextView nameText;

    ActionBar actionBar;

    boolean enabled = false;

    MemberGridAdapter memberAdapter;

    /**
     * Backing list for memberAdapter; refreshMembers replaces both the list and the adapter on
     * each call, so a reference kept to an older list no longer drives the grid.
     */
    List<User> members = new ArrayList<User>();

    int pageIndex = 1;

    /**
     * Compared with the current SyncCenter login name to allow owner-only actions: editing the
     * notice and getting the owner variant of the quit dialog.
     */
    String ownerId;

    /**
     * Only the first entry is ever read; onActivityResult adds it to the users picked for request
     * code 4.
     */
    ArrayList<String> extraUserIds = new ArrayList<String>();

    /**
     * Together with ownerId, this decides the quit dialog; the owner warning needs a value above
     * 1.
     */
    int memberCount;

    TextView noticeText;

    private TextView membersTitleText;

    private Button quitButton;

    private TextView mobileText;

    private TextView emailText;

    private TextView phoneText;

    /**
     * Current notice text; it prefills the notice editor and is carried unchanged in the Group
     * sent for a rename.
     */
    String notice;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_info);
        actionBar = (ActionBar) findViewById(R.id.action_bar);
        actionBar.setTitle(R.string.group_info_title);
        membersGrid = (MGirdView) this.findViewById(R.id.nim_notice_grid);
        phoneText = (TextView) findViewById(R.id.phone_text);
        noticeText = (TextView) findViewById(R.id.notice_text);
        membersTitleText = (TextView) findViewById(R.id.group_setting_title);
        mobileText = (TextView) findViewById(R.id.mobile_text);
        emailText = (TextView) findViewById(R.id.email_text);
        phoneText.setOnClickListener(this);
        mobileText.setOnClickListener(this);
        emailText.setOnClickListener(this);
        nameText = (TextView) this.findViewById(R.id.group_name_text);
        this.findViewById(R.id.btn_del).setOnClickListener(this);
        quitButton = (Button) this.findViewById(R.id.quit_group_button);
        quitButton.setOnClickListener(this);

        RelativeLayout groulHeadLayout = (RelativeLayout) this.findViewById(R.id.ll_group_head);
        this.findViewById(R.id.group_name_text).setOnClickListener(this);
        this.findViewById(R.id.notice_text).setOnClickListener(this);
        this.findViewById(R.id.pic_lay).setOnClickListener(this);
        this.findViewById(R.id.file_lay).setOnClickListener(this);
        String targetId = getIntent().getStringExtra("id");
        // The type defaults to 0 when the extra is absent, which selects the single-user path.
        int type = getIntent().getIntExtra("type", 0);
        if (type != 0)
        {
            // A group missing from GroupManager still yields a User named "unknown", so targetUser
            // is non-null for every non-zero type.
            Group group = GroupManager.getInstance(context).getGroup(targetId);
            targetUser = new User(targetId, ((group == null) ? "unknown" : group.name), type, "");
        }
        else
        {
            targetUser = UserManager.getInstance(this).getUserById(targetId);
        }

        // The single-user view hides the group settings, header and quit button; group views show
        // the name and set the quit label by type.
        if (targetUser.type == 0)
        {
            this.findViewById(R.id.group_setting_by).setVisibility(View.GONE);
            this.findViewById(R.id.group_setting).setVisibility(View.GONE);
            groulHeadLayout.setVisibility(View.GONE);
            quitButton.setVisibility(View.GONE);
        }
        else
        {
            nameText.setText(targetUser.getName());
            this.findViewById(R.id.group_setting).setVisibility(View.GONE);
            if (targetUser.type == 1)
            {
                quitButton.setVisibility(View.GONE);
                quitButton.setText(getResources().getString(R.string.nim_btn_del2));
            }
            else
            {
                quitButton.setText(getResources().getString(R.string.nim_btn_del));
            }
        }

        // This must follow the targetUser assignment, because refreshMembers branches on its type.
        refreshMembers();

        SwitchButton topButton = (SwitchButton) this.findViewById(R.id.top_switchbtn);
        // The pin switch starts from NoticeManager's stored state for this target id, and
        // ToTopSwitchListener handles later changes.
        topButton.setChecked(NoticeManager.isTopNotice(targetUser.id));
        topButton.setOnCheckedChangeListener(new ToTopSwitchListener(this));
    }

    /**
     * Rebuilds the grid from scratch, so calling it again, as after an ownership transfer, drops
     * old entries. A single user is shown with a placeholder User whose id is "add". For type 2
     * that placeholder is shown at once, type 1 gets none, and every group requests its info and
     * member list asynchronously.
     */
    private void refreshMembers()
    {
        members = new ArrayList<User>();
        memberAdapter = new MemberGridAdapter(this, members, new KickMemberListener(this));
        membersGrid.setAdapter(memberAdapter);
        membersGrid.setOnItemClickListener(new MemberItemClickListener(this));
        if (targetUser.type == 0)
        {
            members.add(targetUser);
            members.add(new User("add", "", 0, ""));
            memberAdapter.notifyDataSetChanged();
            membersTitleText.setVisibility(View.GONE);
            noticeText.setVisibility(View.GONE);
        }
        else
        {
            if (targetUser.type == 2)
            {
                members.add(new User("add", "", 0, ""));
                memberAdapter.notifyDataSetChanged();
            }
            IMMsgCenter.loadGroupInfo(context, targetUser.id, new GroupNoticeCallback(this));
            IMMsgCenter.getGroupMembers(context, targetUser.id, new LoadGroupMembersCallback(this));
        }
    }

    /**
     * The action code reaches GroupInfoDialogClickListener when the positive button is pressed;
     * callers pass 1 for btn_del, 2 for a plain quit and 3 for the owner's quit.
     */
    private void showConfirmDialog(String msg, String positive, int action)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(msg);
        builder.setTitle(getResources().getString(R.string.nim_dialog_title));
        builder.setPositiveButton(positive, new GroupInfoDialogClickListener(this, action));
        builder.setNegativeButton(android.R.string.cancel, new DismissDialogListener(this));
        builder.create().show();
    }

    /**
     * The name starts with the current user's name and adds each picked name after a comma. With
     * more than three ids, only the first three follow and "...等" is appended: ids for A, B, C, D
     * give "Me,A,B,C...等", while A, B give "Me,A,B". The member list holds only the picked ids,
     * and the loading dialog is handed to StartChatCallback.
     */
    final void createGroupWithUsers(List<String> paramuserlist)
    {

        StringBuffer gn = new StringBuffer();
        gn.append(IMMsgCenter.userName);
        UserManager um = UserManager.getInstance(context);
        // 组合群名称
        String groupName = "";
        for (String user : paramuserlist)
        {
            gn.append("," + um.getUserById(user).getName());
        }
        String tempGroupName = gn.toString();
        if (paramuserlist.size() > 3)
        {
            groupName = (IMMsgCenter.userName + "," + um.getUserById(paramuserlist.get(0)).getName() + ","
                    + um.getUserById(paramuserlist.get(1)).getName() + "," + um.getUserById(paramuserlist.get(2)).getName() + "...等");
        }
        else
        {
            groupName = tempGroupName;
        }
        LoadingDialog pro = LoadingDialog.show(context, null, false);
        pro.show();
        List<User> members = new ArrayList<User>();
        for (String id : paramuserlist)
        {
            members.add(UserManager.getInstance(context).getUserById(id));
        }
        IMMsgCenter.createGroup(context, groupName.toString(), members, new StartChatCallback(this, pro));
    }

    // 把当前登录用户从群组中移除
    void quitGroup()
    {
        // The current user is found by the SyncCenter login name and removed by kicking a
        // one-element list; the loading dialog is handed to QuitGroupCallback.
        User self = UserManager.getInstance(context).getUserById(SyncCenter.getInstance(context).getLoginName());
        List<User> users = new ArrayList<User>();
        users.add(self);
        Group group = GroupManager.getInstance(context).getGroup(targetUser.id);
        LoadingDialog pro = LoadingDialog.show(context, null, true);
        pro.show();
        IMMsgCenter.kickGroupMembers(context, group, users, new QuitGroupCallback(this, pro));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // -1 is Activity.RESULT_OK; any other result code skips all handling and goes straight to
        // the super call.
        if (-1 == resultCode)
        {
            if (requestCode == 4)
            {
                List<String> users = data.getStringArrayListExtra("users");
                // Without a user list the method returns early, which also skips
                // super.onActivityResult.
                if (users == null)
                {
                    return;
                }
                // The extra id joins the selection, so one picked user plus that id makes two and
                // goes straight to createGroupWithUsers.
                if (extraUserIds.size() > 0)
                {
                    users.add(extraUserIds.get(0));
                }

                // With a single id, GroupInfoConfirmListener asks for confirmation before a group
                // is created.
                if (users.size() == 1)
                {
                    new AlertDialog.Builder(context)
                            .setTitle(R.string.nim_tipe_title)
                            .setMessage(R.string.nim_create_group_tip)
                            .setNegativeButton(R.string.nim_cancel, null)
                            .setPositiveButton(R.string.nim_ok, new GroupInfoConfirmListener(this,users)).show();
                }
                else
                {
                    createGroupWithUsers(users);
                }
            }
            // Request 0 adds picked users to this group: ids become User objects, type 1 uses
            // addFixGroupMember, type 2 uses addGroupMembers, and any other type returns without a
            // call.
            if (requestCode == 0)
            {
                List<String> users = data.getStringArrayListExtra("users");
                List<User> temp = new ArrayList<User>();
                for (String id : users)
                {
                    temp.add(UserManager.getInstance(context).getUserById(id));
                }
                LoadingDialog pro = LoadingDialog.show(context, null, false);
                pro.show();
                Group group = GroupManager.getInstance(context).getGroup(targetUser.id);
                GroupAddMembersCallback callback = new GroupAddMembersCallback(this, temp, pro);
                if (targetUser.type == 1)
                {
                    IMMsgCenter.addFixGroupMember(context, group, temp, callback);
                }
                else
                {
                    if (targetUser.type != 2)
                    {
                        return;
                    }
                    IMMsgCenter.addGroupMembers(context, group, temp, callback);
                }
            }
            else if (requestCode == 1)
            {
                String newName = data.getStringExtra("result");
                // The rename sends the new name together with the current type and notice.
                Group tempGroup = new Group(targetUser.id, newName, targetUser.type, notice);
                IMMsgCenter.updateGroupName(this.context, tempGroup, new SetGroupNameCallback(this, newName));
            }
            else if (requestCode == 2)
            {
                String newName = data.getStringExtra("result");
                // The notice edit mirrors the rename: current name, new notice text.
                Group tempGroup = new Group(targetUser.id, targetUser.getName(), targetUser.type, newName);
                IMMsgCenter.updateGroupRemark(this.context, tempGroup, new SetAnnouncementCallback(this, newName));
            }
            else if (requestCode == 3)
            {
                // Request 3 means ownership was handed over, so the member list is reloaded.
                Toast.makeText(context, "您已将群主转让", Toast.LENGTH_SHORT).show();
                this.refreshMembers();
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        if (R.id.btn_del == id)
        {// 显示确认清空
            this.showConfirmDialog(getResources().getString(R.string.nim_btn_alldelete), getResources()
                    .getString(R.string.nim_btn_delete), 1);
        }
        else if (R.id.quit_group_button == id)
        {
            // A login name equal to ownerId with more than one member gets the owner warning
            // (action 3). A null ownerId makes equals false, so the plain quit dialog (action 2)
            // is shown.
            String sl = SyncCenter.getInstance(context).getLoginName();
            if (sl.equals(ownerId) && memberCount > 1)
            {
                showConfirmDialog(getResources().getString(R.string.quit_group_owner), getString(R.string.op_ok), 3);

            }
            else
            {
                // 退出
                showConfirmDialog(getResources().getString(R.string.quit_group), getString(android.R.string.ok), 2);
            }

        }
        else if (R.id.phone_text == id)
        {
            // The phone, mobile and email rows pass their displayed text straight to Util, so
            // whatever the TextView shows is what gets dialed or mailed.
            Util.openPhone(context, phoneText.getText().toString());
        }
        else if (R.id.mobile_text == id)
        {
            Util.openPhone(context, mobileText.getText().toString());
        }
        else if (R.id.email_text == id)
        {
            Util.openEmail(context, emailText.getText().toString(), "", "");
        }
        else if (R.id.group_name_text == id)
        {
            // Only groups can be renamed; this title must match the text InputActivity compares to
            // choose its name listener.
            if (targetUser.type != 0)
            {
                Intent intent = new Intent(context, InputActivity.class);
                intent.putExtra("title", "修改群组名称");
                intent.putExtra("data", targetUser.getName());
                startActivityForResult(intent, 1);
            }

        }
        else if (R.id.notice_text == id)
        {
            String sl = SyncCenter.getInstance(context).getLoginName();
            // Only the owner may edit the notice; taps from anyone else do nothing.
            if (sl.equals(ownerId))
            {
                Intent intent = new Intent(context, InputActivity.class);
                intent.putExtra("title", "修改群组公告");
                intent.putExtra("data", notice);
                startActivityForResult(intent, 2);

            }

        }
        else if (R.id.pic_lay == id)
        {// 群组图片
            // Images and files share ChatFileActivity, told apart by the "type" extra and scoped
            // to this target id; FLAG_ACTIVITY_CLEAR_TOP brings an existing instance forward and
            // closes activities above it.
            Intent intent = new Intent(context,ChatFileActivity.class);
            intent.putExtra("type", "img");
            intent.putExtra("targetId", targetUser.id);// toId
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            ActivityStack.getInstance().startActivityClearTop(context, intent);   
        }
        else if (R.id.file_lay == id)
        {// 群组文件
            Intent intent2 = new Intent(context, ChatFileActivity.class);
            intent2.putExtra("type", "file");
            intent2.putExtra("targetId", targetUser.id);// toId
            intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            ActivityStack.getInstance().startActivityClearTop(context, intent2);   

        }

    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }
}
