/*
 * Extends the generic DAO for Message with batch and single inserts and state updates by id, plus
 * a second set of calls on MessageDetail records: fetching all details or one by id, inserting
 * one, updating a detail's state or its title and content, and deleting. findById returns a map
 * from strings to long values.
 */
package com.jalvivio.enjoywificompact.db.base.dao;

import com.jalvivio.enjoywificompact.db.base.DAO;
import com.jalvivio.enjoywificompact.db.bean.Message;
import com.jalvivio.enjoywificompact.db.bean.MessageDetail;

import java.util.List;
import java.util.Map;

// 泛型为实体
public interface MessageDao extends DAO<Message> {
	public abstract int updateByID(long id,int state);
	
	public abstract long insertList(List<Message> targets);

	//增 减 改 查
	public abstract Map<String, Long> findById(String id);
	public abstract List<MessageDetail> findAllMessage();
	public abstract MessageDetail findDetailById(String id);
	public abstract int deleteMessageDetail(String id);
	public abstract int updateMessageDetailByID(long detailID,int state);
	public abstract int updateMessageDetailContent(long detailID,String title,String content);
	public abstract int deleteMessage(String id);
	public abstract long insertOne(Message data);
	public abstract long insertOneDetail(MessageDetail detail);

}
