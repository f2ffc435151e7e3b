/*
 * Declares the generic data-access contract for a model type M: insert, update and delete single
 * objects, fetch every row or rows filtered by SQL query clauses, and clear the table.
 */
package com.jalvivio.enjoywificompact.db.base;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public interface DAO<M> {

	public abstract long insert(M m);

	public abstract int delete(M m, Serializable id);

	public abstract int update(M m);

	public abstract ArrayList<M> findAll();

	public abstract List<M> findByCondition(String[] columns, String selection, String[] selectionArgs, String limit);

	public abstract List<M> findByCondition(String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit);

	public abstract void deleteAll();
}
