/*
 * Runtime-retained field annotation holding one string, so reflection can read an alternative name
 * for the field.
 */
package com.calvira.sdk;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface FieldAlias {
	
	String value();

}
