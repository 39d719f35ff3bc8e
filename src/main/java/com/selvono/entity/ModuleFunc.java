/*
 * Holds one function entry under a module: its fid, the owning module's id in mid, a title, the
 * order string fsid, and package, icon, download URL, version, size, status and update-flag
 * values, all kept as strings. It is stored through LitePal's DataSupport, and the @Column
 * annotation makes fid a unique, non-null column. compareTo orders entries numerically by fsid, in
 * the same way Module orders by msid.
 */
package com.selvono.entity;

import android.text.TextUtils;

import java.io.Serializable;

import org.litepal.annotation.Column;
import org.litepal.crud.DataSupport;

public class ModuleFunc extends DataSupport implements Serializable, Comparable<ModuleFunc> {
	/**
	 * Fixed serial version, so serialized entries stay readable as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;
	// 功能的ID
	@Column(unique = true, nullable = false)
	private String fid;
	// 功能对应的模块ID
	private String mid;
	// 功能的名字
	private String title;
	// 功能的顺序
	private String fsid;
	private String k2;
	private String key;
	private String zver;
	// 功能的压缩包名称
	private String zip;
	// 功能的图标名称
	private String icon;
	// 功能的ZIP包下载URL
	private String url;
	// 功能的版本
	private String ver;
	// 功能的ZIP包大小
	private String size;
	// 功能的状态
	private String status;
	// 功能是否需要更新
	private String isUpdate;
	
	public String getFid() {
		return fid;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}

	public String getK2() {
		return k2;
	}

	public void setK2(String k2) {
		this.k2 = k2;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getMid() {
		return mid;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getVer() {
		return ver;
	}

	public void setVer(String ver) {
		this.ver = ver;
	}

	public String getZip() {
		return zip;
	}

	public void setZip(String zip) {
		this.zip = zip;
	}

	public String getFsid() {
		return fsid;
	}

	public void setFsid(String fsid) {
		this.fsid = fsid;
	}

	public String getZver() {
		return zver;
	}

	public void setZver(String zver) {
		this.zver = zver;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getIsUpdate() {
		return isUpdate;
	}

	public void setIsUpdate(String isUpdate) {
		this.isUpdate = isUpdate;
	}

	@Override
	public int compareTo(ModuleFunc another) {
		// Both fsid values must be non-empty before comparing; they are compared as integers, so
		// fsid "3" against "12" gives a negative result and 3 sorts first; a value that is not an
		// int, or is outside int range, makes parseInt throw NumberFormatException.
		if (!TextUtils.isEmpty(this.getFsid())
				&& !TextUtils.isEmpty(another.getFsid()))
			return Integer.valueOf(Integer.parseInt(this.getFsid()))
					.compareTo(Integer.parseInt(another.getFsid()));

		// If either fsid is null or empty, returns 0 and treats the two entries as equal.
		return 0;
	}

}
