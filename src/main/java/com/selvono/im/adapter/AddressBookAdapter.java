/*
 * Backs a contact list where rows are grouped under catelog letter headers and can carry a check
 * mark. getView inflates a row once, caches its child views in an AddressBookViewHolder kept as
 * the row's tag, and then binds the contact, header and picture on every call. updateCheckState
 * depends on that tag, so it works only on views this adapter produced. getPositionForSection lets
 * a letter index jump to the first contact of a letter.
 */
package com.selvono.im.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.selvono.AppContext;
import com.selvono.im.entity.User;
import com.selvono.utils.LogUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public final class AddressBookAdapter extends BaseAdapter implements SectionIndexer {
    /**
     * When true, rows for users whose type is not 1 show the avatar view with a background chosen
     * by isCheck.
     */
    private boolean showCheck;
    /**
     * May be null, in which case getCount and getPositionForSection return 0. Headers compare each
     * row with the one before it, so rows sharing a catelog must be adjacent to share a single
     * header.
     */
    private List<AddressBookAdapter.ContactItem> contacts;
    private Context context;
    @SuppressWarnings("unused")
    private ListView listView;

    public AddressBookAdapter(Context context,
            List<AddressBookAdapter.ContactItem> contacts, boolean showCheck, ListView listView) {
        this.context = context;
        this.contacts = contacts;
        this.showCheck = showCheck;
        this.listView = listView;

    }

    /**
     * Refreshes only the check background of an already bound row, without rebinding the rest.
     * convertView must carry the holder tag that getView sets.
     */
    public View updateCheckState(int position, View convertView) {
        AddressBookViewHolder holder = (AddressBookViewHolder) convertView
                .getTag();
        if (contacts.get(position).isCheck) {
            holder.avatar.setBackgroundResource(2130837839);
        } else {
            holder.avatar.setBackgroundResource(2130837852);
        }
        return convertView;
    }

    /**
     * Replaces the list reference and asks attached views to redraw, so rows are rebuilt from the
     * new list.
     */
    public void setContacts(List<AddressBookAdapter.ContactItem> contacts) {
        this.contacts = contacts;
        this.notifyDataSetChanged();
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
     * Scans from the top and returns the first index whose catelog, upper-cased, starts with the
     * section char. For example, section 'B' with catelogs "a", "b", "b" returns 1.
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
        // Reached when no catelog starts with the section letter.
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
        AddressBookViewHolder holder = null;

        // Views are inflated and looked up only for a new row; recycled rows reuse the holder from
        // their tag.
        if (convertView == null) {
            holder = new AddressBookViewHolder(this);
            convertView = View.inflate(context, 2130903154, null);
            holder.avatar = (ImageView) convertView
                    .findViewById(2131427880);
            holder.nameView = (TextView) convertView.findViewById(2131427879);
            holder.checkView = (ImageView) convertView
                    .findViewById(2131427881);
            holder.phoneView = (TextView) convertView
                    .findViewById(2131427882);
            holder.statusView = (TextView) convertView
                    .findViewById(2131427884);
            convertView.setTag(holder);
        } else {
            holder = (AddressBookViewHolder) convertView.getTag();
        }

        User user = contacts.get(position).user;

        // Type 1 users never show the check background, even when showCheck is set.
        if (showCheck && 1 != user.type) {
            holder.avatar.setVisibility(View.VISIBLE);
            if (contacts.get(position).isCheck) {
                holder.avatar.setBackgroundResource(2130837839);
            } else {
                holder.avatar.setBackgroundResource(2130837852);
            }
            holder.statusView.setVisibility(View.GONE);
        } else {
            holder.avatar.setVisibility(View.GONE);
            holder.statusView.setVisibility(View.VISIBLE);
        }

        String name = user.getName();
        // Whichever branch ran above, statusView ends hidden here.
        holder.statusView.setVisibility(View.GONE);
        holder.phoneView.setText(name);

        // A header shows at position 0 and wherever catelog differs from the previous row. For
        // catelogs "A", "A", "B", headers appear at rows 0 and 2. A null catelog always shows a
        // header.
        String letter = user.catelog;
        if (position != 0) {
            AddressBookAdapter.ContactItem previousItem = contacts.get(position - 1);
            String previousLetter = previousItem.user.catelog;
            if (letter != null && letter.equals(previousLetter)) {
                holder.nameView.setVisibility(View.GONE);
            } else {
                holder.nameView.setVisibility(View.VISIBLE);
                holder.nameView.setText(letter);
            }
        } else {
            holder.nameView.setVisibility(View.VISIBLE);
            holder.nameView.setText(letter);
        }

        // Type 1 users get a fixed image; all others load imgUrl through the shared ImageLoader
        // with the app's display options.
        if (1 == user.type) {
            holder.checkView.setImageResource(2130837750);
        } else {
            ImageLoader.getInstance().displayImage(user.imgUrl,
                    holder.checkView,
                    AppContext.getInstance().getOptions(2130837845));
        }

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
