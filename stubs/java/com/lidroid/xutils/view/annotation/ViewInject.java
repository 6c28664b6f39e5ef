// Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: the view field annotation.
package com.lidroid.xutils.view.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field that ViewUtils.inject fills with the view of this id.
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewInject {
	/**
	 * There is no parentId; xUtils 2's ViewInject also has parentId(), defaulting to 0.
	 */
	int value();
}
