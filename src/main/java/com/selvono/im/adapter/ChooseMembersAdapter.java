/*
 * Backs a member-picking list that has two modes, chosen by its constructor. The first mode shows
 * a check mark on every row. The second hides the check mark and shows one label per row from a
 * list that parallels the contacts. getView inflates each row once and caches its views in a
 * ChooseMembersHolder stored as the row tag. updateCheckState relies on that tag to change one
 * row's check background in place. Avatars are always loaded from empImgAddrPath joined with the
 * user's imgUrl.
 */
package com.selvono.im.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.selvono.AppContext;
import com.selvono.im.entity.User;
import com.selvono.im.manager.IMMsgCenter;
import com.selvono.utils.LogUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public final class ChooseMembersAdapter extends BaseAdapter implements
        SectionIndexer {
    private boolean showCheck;
    private List<ChooseMembersAdapter.ContactItem> contacts;
    private Context context;
    /**
     * Starts empty so that the first constructor's rows skip the label branch in getView.
     */
    private List<String> labels = new ArrayList<String>();

    /**
     * Selection mode: check marks shown, no labels.
     */
    public ChooseMembersAdapter(Context context,
            List<ChooseMembersAdapter.ContactItem> contacts) {
        this.context = context;
        this.contacts = contacts;
        showCheck = true;
    }

    /**
     * Label mode: check marks hidden. When labels is non-empty it must have at least as many
     * entries as contacts, because getView reads labels.get(position) for every row. A null list
     * would fail in getView.
     */
    public ChooseMembersAdapter(Context context,
            List<ChooseMembersAdapter.ContactItem> contacts, List<String> labels) {
        this.context = context;
        this.contacts = contacts;
        showCheck = false;
        this.labels = labels;
    }

    /**
     * Changes only the check background of a row that getView already bound; convertView must hold
     * the holder tag.
     */
    public View updateCheckState(int position, View convertView) {
        ChooseMembersHolder holder = (ChooseMembersHolder) convertView
                .getTag();
        if (contacts.get(position).isCheck) {
            holder.checkView.setBackgroundResource(2130837839);
        } else {
            holder.checkView.setBackgroundResource(2130837852);
        }
        return convertView;
    }

    @Override
    public int getCount() {
        return contacts != null ? contacts.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns the first index whose catelog starts with the section char after upper-casing, 0 for
     * a null list, and -1 when no row matches. A null or empty catelog is logged and skipped.
     */
    @Override
    public int getPositionForSection(int section) {
        if (contacts == null) {
            return 0;
        }
        for (int i = 0; i < contacts.size(); i++) {
            try {
                char firstChar = (contacts.get(i).user.catelog).toUpperCase()
                        .charAt(0);

                if (firstChar == section) {
                    return i;
                }
            } catch (Exception e) {
                LogUtil.exception(e);
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int arg0) {
        return 0;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChooseMembersHolder holder = null;

        // Inflation and view lookups happen only for new rows; recycled rows take the cached
        // holder.
        if (convertView == null) {
            holder = new ChooseMembersHolder(this);
            convertView = View.inflate(context, 2130903154, null);
            holder.checkView = (ImageView) convertView
                    .findViewById(2131427880);
            holder.hintView = (TextView) convertView.findViewById(2131427879);
            holder.avatarView = (ImageView) convertView
                    .findViewById(2131427881);
            holder.nameView = (TextView) convertView
                    .findViewById(2131427882);
            holder.extraText = (TextView) convertView
                    .findViewById(2131427883);
            holder.hiddenView = (TextView) convertView
                    .findViewById(2131427884);
            convertView.setTag(holder);
        } else {
            holder = (ChooseMembersHolder) convertView.getTag();
        }

        User user = contacts.get(position).user;

        // The background follows isCheck even in label mode, where the view is then hidden just
        // below.
        if (contacts.get(position).isCheck) {
            holder.checkView.setBackgroundResource(2130837839);
        } else {
            holder.checkView.setBackgroundResource(2130837852);
        }

        if (showCheck) {
            holder.checkView.setVisibility(View.VISIBLE);
        } else {
            holder.checkView.setVisibility(View.GONE);
        }

        // An empty label string hides extraText for that row. For example, labels "", "Admin" show
        // text only on the second row.
        if ((labels.size() > 0)
                && (!"".equals(labels.get(position)))) {
            holder.extraText.setText(labels.get(position));
            holder.extraText.setVisibility(View.VISIBLE);
        } else {
            holder.extraText.setVisibility(View.GONE);
        }

        // hiddenView is made visible and then hidden again below, so it always ends hidden.
        holder.hiddenView.setVisibility(View.VISIBLE);

        String name = user.getName();
        holder.hiddenView.setVisibility(View.GONE);
        holder.nameView.setText(name);

        holder.hintView.setVisibility(View.GONE);

        // Unlike the company list, imgUrl is always prefixed here, so it must be a path relative
        // to the base. A null imgUrl becomes the text "null" appended to the base.
        String url = IMMsgCenter.empImgAddrPath + user.imgUrl;

        // The false flag tells Universal Image Loader not to measure the view's actual size when
        // decoding.
        ImageLoader.getInstance().displayImage(url,
                new com.nostra13.universalimageloader.core.imageaware.ImageViewAware(holder.avatarView, false),
                AppContext.getInstance().getOptions(2130837845));

        return convertView;
    }

	public static class ContactItem {
	    public User user;
	    public boolean isCheck;

	    public ContactItem(User user, boolean isCheck) {
	        super();
	        this.user = user;
	        this.isCheck = isCheck;
	    }

	}
}
