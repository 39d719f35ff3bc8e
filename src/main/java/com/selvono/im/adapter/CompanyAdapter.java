/*
 * Shows company members with a name, a picture and an optional check mark. Each row's views are
 * cached in a CompanyHolder that is kept as the row tag and reused when rows are recycled. Users
 * of type 1 get a fixed picture and never a check mark. For every other user, the picture comes
 * from imgUrl, which is resolved against empImgAddrPath unless it already holds an http or https
 * URL.
 */
package com.selvono.im.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selvono.AppContext;
import com.selvono.im.entity.User;
import com.selvono.im.manager.IMMsgCenter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public final class CompanyAdapter extends BaseAdapter {

    /**
     * When true, rows for users whose type is not 1 show the check view, with a background picked
     * by isCheck.
     */
    private boolean showCheck;
    /**
     * May be null, which makes getCount return 0; getItem and getView expect a non-null list.
     */
    private List<CompanyAdapter.ContactItem> contacts;
    private Context context;
    @SuppressWarnings("unused")
    private ListView listView;

    public CompanyAdapter(Context context, List<CompanyAdapter.ContactItem> contacts,
            boolean showCheck, ListView listView) {
        this.context = context;
        this.contacts = contacts;
        this.showCheck = showCheck;
        this.listView = listView;
    }

    @Override
    public int getCount() {
        return contacts != null ? contacts.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getContactItem(position);
    }

    /**
     * Typed accessor shared by getItem and getView so that each reads rows the same way.
     */
    private CompanyAdapter.ContactItem getContactItem(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        CompanyHolder holder = null;

        // Only new rows are inflated; a recycled convertView already holds its CompanyHolder as a
        // tag.
        if (convertView == null) {
            holder = new CompanyHolder(this);
            convertView = View.inflate(context,
                    2130903159, null);
            holder.checkView = (ImageView) convertView
                    .findViewById(2131427880);
            holder.avatarView = (ImageView) convertView
                    .findViewById(2131427687);
            holder.nameView = (TextView) convertView
                    .findViewById(2131427688);
            convertView.setTag(holder);
        } else {
            holder = (CompanyHolder) convertView.getTag();
        }

        CompanyAdapter.ContactItem item = getContactItem(position);
        User user = item.user;

        holder.nameView.setText(user.getName());

        // Type 1 skips the URL rules below entirely, so imgUrl may be null for such users.
        if (1 == user.type) {
            holder.avatarView.setImageResource(2130837717);
        } else {
            // An imgUrl equal to the bare base path means there is no picture, so the placeholder
            // is set directly. A value containing "http:" or "https:" is used as is. Anything else is treated
            // as relative, so "x/y.png" becomes empImgAddrPath + "x/y.png". imgUrl must not be
            // null.
            if (!user.imgUrl.equals(IMMsgCenter.empImgAddrPath)) {
                String url;
                if (!user.imgUrl.contains("http:") && !user.imgUrl.contains("https:")) {
                    url = IMMsgCenter.empImgAddrPath + user.imgUrl;
                } else {
                    url = user.imgUrl;
                }
                ImageLoader.getInstance().displayImage(
                        url,
                        new com.nostra13.universalimageloader.core.imageaware.ImageViewAware(holder.avatarView, false),
                        AppContext.getInstance().getOptions(2130837845));
            } else {
                holder.avatarView.setImageResource(2130837845);
            }

        }

        // The check view is hidden whenever showCheck is false or the user is type 1; otherwise
        // isCheck picks one of two backgrounds.
        if (showCheck && 1 != user.type) {
            holder.checkView.setVisibility(View.VISIBLE);
            if (item.isCheck) {
                holder.checkView.setBackgroundResource(2130837839);
            } else {
                holder.checkView.setBackgroundResource(2130837852);
            }

        } else {
            holder.checkView.setVisibility(View.GONE);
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
