/*
 * Runtime field annotation marking a model field as persisted and naming the database column it
 * maps to.
 */
package com.jalvivio.enjoywificompact.db.base.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Coloumn {
	String value();
}
