/*
 * Maps an im_group row to a Group and stores it in GroupManager.groupCache by id; this side effect
 * is how GroupManager.loadGroups fills that cache.
 */
package com.selvono.im.manager;

import android.database.Cursor;

import com.selvono.im.database.RowMapper;
import com.selvono.im.entity.Group;

/**
 * 群列表
 * 
 */
final class GroupRowMapper implements RowMapper {
	final GroupManager manager;

	GroupRowMapper(GroupManager psm) {
		this.manager = psm;
	}

	@Override
	public final Object mapRow(Cursor rs) {
		String id = rs.getString(rs.getColumnIndex("id"));
		String name = rs.getString(rs.getColumnIndex("name"));
		String creater = rs.getString(rs.getColumnIndex("creater"));
		int type = rs.getInt(rs.getColumnIndex("type"));
		
		Group g = new Group(id,name,type);
		g.creater = creater;
		GroupManager.groupCache.put(g.id, g);
		return g;
	}
}
