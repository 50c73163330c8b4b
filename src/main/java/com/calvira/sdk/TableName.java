/*
 * A type annotation that carries a table name in value(). RUNTIME retention keeps it readable
 * through reflection.
 */
package com.calvira.sdk;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 本地数据库表名，DatabaseManager 按此注解建表
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface TableName {
    String value();
}
