/*
 * Runtime class annotation naming the table a model type is stored in, read by
 * DBDaoSupport.getTableName.
 */
package com.jalvivio.enjoywificompact.db.base.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

// 表名注解
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface TableName {
	String value();
}
