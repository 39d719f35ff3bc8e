/*
 * Maps an im_user row to a User built from the id, type, name, image, phone, tel and mail columns,
 * and stores it in the static UserManager.userCache by id, so any query run through this mapper
 * also refreshes that cache.
 */
package com.selvono.im.manager;

import android.database.Cursor;

import com.selvono.im.database.RowMapper;
import com.selvono.im.entity.User;

final class UserRowMapper implements RowMapper {
	final UserManager manager;

	UserRowMapper(UserManager psm) {
		this.manager = psm;
	}

	@Override
	public final Object mapRow(Cursor rs) {
		String id = rs.getString(rs.getColumnIndex("user_id"));
		int type = rs.getInt(rs.getColumnIndex("type"));
		String name = rs.getString(rs.getColumnIndex("name"));
		String imgUrl = rs.getString(rs.getColumnIndex("img"));
		String phone = rs.getString(rs.getColumnIndex("phone"));
		String tel = rs.getString(rs.getColumnIndex("tel"));
		String mail = rs.getString(rs.getColumnIndex("mail"));
		User u = new User(id,name,type,imgUrl,phone,tel,mail);
		UserManager.userCache.put(u.id, u);
		return u;
	}
}
