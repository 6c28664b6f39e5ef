// Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: view field injection.
package com.lidroid.xutils;

import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.lang.reflect.Field;

public class ViewUtils {

	/**
	 * Sets every field of target (and of its superclasses) annotated with @ViewInject(id) to
	 * root.findViewById(id); an id missing from root leaves the field null.
	 */
	public static void inject(Object target, View root) {
		for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				ViewInject inject = field.getAnnotation(ViewInject.class);
				if (inject == null) {
					continue;
				}
				field.setAccessible(true);
				try {
					// An id that is not found sets the field to null; xUtils 2 leaves the field as
					// it was.
					field.set(target, root.findViewById(inject.value()));
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		}
	}
}
