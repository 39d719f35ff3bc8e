/*
 * Working replacement for LitePal's org.litepal.annotation.Column (LitePal is not served).
 * Only the elements the models use: unique and nullable. The replacement DataSupport reads them
 * when it creates a model's table.
 */
package org.litepal.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {

	/** 列值是否唯一 */
	boolean unique() default false;

	/** 列值是否可以为空 */
	boolean nullable() default true;
}
