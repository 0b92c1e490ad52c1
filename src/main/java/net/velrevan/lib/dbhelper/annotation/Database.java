package net.velrevan.lib.dbhelper.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Database annotation marks a Class that represents a Database.
 *
 * Version means database version.
 * It can be ignored if the value equals to 1, default is 1
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface Database {
    int version() default 1;
}
