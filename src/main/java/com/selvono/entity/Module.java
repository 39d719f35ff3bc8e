/*
 * Holds one module record, stored through LitePal's DataSupport, with its id, title, display-order
 * string msid and its list of ModuleFunc entries. compareTo lets a list of modules be sorted by
 * msid read as an integer.
 */
package com.selvono.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

import org.litepal.annotation.Column;
import org.litepal.crud.DataSupport;

public class Module extends DataSupport implements Serializable, Comparable<Module> {
	/**
	 * Kept fixed so that Java-serialized instances stay readable while the field layout stays
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;
	// 模块的ID
	@Column(unique = true, nullable = false)
	private String mid;
	// 模块的名字
	private String mtitle;
	// 模块的显示顺序
	private String msid;
	private String mk;
	// 模块下面的应用集合
	private List<ModuleFunc> funcs;

	public String getMid() {
		return mid;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public String getMtitle() {
		return mtitle;
	}

	public void setMtitle(String mtitle) {
		this.mtitle = mtitle;
	}

	public String getMsid() {
		return msid;
	}

	public void setMsid(String msid) {
		this.msid = msid;
	}

	public List<ModuleFunc> getFuncs() {
		return funcs;
	}

	public void setFuncs(List<ModuleFunc> funcs) {
		this.funcs = funcs;
	}

	public String getMk() {
		return mk;
	}

	public void setMk(String mk) {
		this.mk = mk;
	}

	@Override
	public int compareTo(Module another) {
		// Both order strings must be non-empty before comparing; they are compared as numbers, so
		// "2" sorts before "10" (2 < 10 gives a negative result), where a string comparison would
		// put "10" first; a non-numeric msid makes parseInt throw NumberFormatException.
		if (!TextUtils.isEmpty(this.getMsid())
				&& !TextUtils.isEmpty(another.getMsid()))
			return Integer.valueOf(Integer.parseInt(this.getMsid()))
					.compareTo(Integer.parseInt(another.getMsid()));

		// A null or empty msid on either side makes the pair count as equal.
		return 0;
	}

}
