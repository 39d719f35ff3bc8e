/*
 * Working replacement for LitePal's org.litepal.crud.ClusterQuery (LitePal is not served): the
 * query object returned by DataSupport.select/where/order. Only the members the project calls:
 * where, order, find, findFirst. It runs on the replacement's SQLite tables (see LitePalDatabase).
 */
package org.litepal.crud;

import java.util.List;

public class ClusterQuery {

	String[] columns;
	String[] conditions;
	String orderBy;

	ClusterQuery() {
	}

	public ClusterQuery where(String... conditions) {
		this.conditions = conditions;
		return this;
	}

	public ClusterQuery order(String column) {
		this.orderBy = column;
		return this;
	}

	public <T> List<T> find(Class<T> modelClass) {
		synchronized (DataSupport.class) {
			return DataSupport.query(modelClass, columns, conditions, orderBy, null);
		}
	}

	/** 第一条满足条件的记录，没有则为null */
	public <T> T findFirst(Class<T> modelClass) {
		synchronized (DataSupport.class) {
			List<T> list = DataSupport.query(modelClass, columns, conditions, orderBy, "1");
			return list.isEmpty() ? null : list.get(0);
		}
	}

	/**
	 * With isEager LitePal also loads the model's associated models. No association is stored by
	 * this replacement (Module.funcs is filled by its callers, not from the database), so eager and
	 * lazy give the same object.
	 */
	public <T> T findFirst(Class<T> modelClass, boolean isEager) {
		return findFirst(modelClass);
	}
}
