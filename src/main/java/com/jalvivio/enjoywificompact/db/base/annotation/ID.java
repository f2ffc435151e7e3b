/*
 * Runtime field annotation marking the row key; autoincrement decides whether writes include its
 * value.
 */
package com.jalvivio.enjoywificompact.db.base.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ID {
	boolean autoincrement();
}
