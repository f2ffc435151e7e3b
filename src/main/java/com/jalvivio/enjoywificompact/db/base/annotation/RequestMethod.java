/*
 * Runtime-retained method annotation holding one string value, readable through reflection while
 * the app runs.
 */
package com.jalvivio.enjoywificompact.db.base.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface RequestMethod {
	String value();
}
