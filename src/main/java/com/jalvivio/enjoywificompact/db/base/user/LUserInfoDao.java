/*
 * Declares the user-info store operations on top of the generic DAO: single and batch insert, plus
 * lookup by shelfno.
 */
package com.jalvivio.enjoywificompact.db.base.user;

import com.jalvivio.enjoywificompact.db.base.DAO;
import com.jalvivio.enjoywificompact.db.bean.UserInfo;

import java.util.List;

public interface LUserInfoDao extends DAO<UserInfo>{
	public long insert(UserInfo info);
	public long insertList(List<UserInfo> infos);
	public UserInfo getUserInfoByShelfno(String shelfno);

}
