/*
 * Extends the generic DAO for UserInfo with batch insert, lookups by id or phone number, and
 * updates of a user's password and photo bytes keyed by phone number.
 */
package com.jalvivio.enjoywificompact.db.base.dao;

import com.jalvivio.enjoywificompact.db.base.DAO;
import com.jalvivio.enjoywificompact.db.bean.UserInfo;

import java.util.List;

// 泛型为实体
public interface UserInfoDao extends DAO<UserInfo> {
	public abstract long insertList(List<UserInfo> targets);

	//增 删 改 查
	public abstract UserInfo getUserInfoById(String id);
	public abstract int modifyUserInfo(String phone_number,String new_password);

	public abstract int updatePhoto(String phone_number, byte[] photo);

	public abstract UserInfo getUserInfoPhoneNumber(String phoneNumber);

}
