/*
 * Declares storage for UserAction records beyond the generic DAO: add, update and look up one
 * record, list them all, and delete a batch.
 */
package com.jalvivio.enjoywificompact.db.base.user;

import com.jalvivio.enjoywificompact.db.base.DAO;
import com.jalvivio.enjoywificompact.db.bean.UserAction;

import java.util.List;

public interface UserActionDao extends DAO<UserAction>{
	public long deleteUpdateSuccess(List<UserAction> items);
	public long addItem(UserAction item);
	public long updateItem(UserAction item);
	public UserAction selectItem(UserAction item);
	public List<UserAction> getAllUserActions();
}
