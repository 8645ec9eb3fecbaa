/*
 * Fills View fields by reflection from names given in an annotation. Each field marked with
 * ViewInject gives a resource name and type; the id is looked up in the Context's package, the
 * view is found under the source View, and the result is written into the field. A field whose
 * view is not found keeps its old value. injectViews reads only the fields declared directly on
 * the target's runtime class; injectViewsFromClass reads those of a chosen class, such as a
 * superclass. setContentViewAndInject sets the layout before it searches the decor view.
 */
package com.wellevia.framework.base;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;

public final class ViewInjector {
	/**
	 * 用于注入的annotation
	 */
	@Target({ElementType.FIELD, ElementType.TYPE})
	@Retention(RetentionPolicy.RUNTIME)
	public @interface ViewInject {

		// Passed to getIdentifier together with resourceType, for example "title" and "id".
		String resourceName();

		String resourceType();
	}

	/**
	 * 注入views
	 */
	public static void injectViews(Object target, View source) {
		Context context = source.getContext();
		Class<?> clazz = target.getClass();
		Field[] declaredFields = clazz.getDeclaredFields();
		View view = null;
		for (Field field : declaredFields) {
			ViewInject viewInject = field.getAnnotation(ViewInject.class);
			if (viewInject == null) {
				continue;
			}
			// An unknown name gives id 0, findViewById then returns null, and the field is
			// skipped.
			view = source.findViewById(context.getResources().getIdentifier(
					viewInject.resourceName(), viewInject.resourceType(),
					context.getPackageName()));
			if (view == null) {
				continue;
			}

			// Needed so private fields can be written.
			field.setAccessible(true);
			try {
				field.set(target, view);
			} catch (IllegalAccessException e) {
				// Turns the checked exception into an unchecked one that names the field.
				throw new RuntimeException("mapping error! \n" + field);
			}

		}

	}
	
	/**
	 * 按指定类声明的字段注入views
	 */
	public static void injectViewsFromClass(Object target, Class clazz, View source){
		Context context = source.getContext();
		// Fields inherited by clazz are not included; target must be an instance of clazz, or
		// field.set throws IllegalArgumentException, which is not caught here.
		Field[] declaredFields = clazz.getDeclaredFields();
		View view = null;
		for (Field field : declaredFields) {
			ViewInject viewInject = field.getAnnotation(ViewInject.class);
			if (viewInject == null) {
				continue;
			}
			view = source.findViewById(context.getResources().getIdentifier(
					viewInject.resourceName(), viewInject.resourceType(),
					context.getPackageName()));
			if (view == null) {
				continue;
			}

			field.setAccessible(true);
			try {
				field.set(target, view);
			} catch (IllegalAccessException e) {
				throw new RuntimeException("mapping error! \n" + field);
			}

		}
	}

	/**
	 * 设置contentView，然后自动注入控件
	 */
	public static void setContentViewAndInject(Activity activity, int layoutResID) {
		// Must run first: the decor view has no layout children to find until setContentView has
		// run.
		activity.setContentView(layoutResID);
		View view = activity.getWindow().getDecorView();
		injectViews(activity, view);
	}

}
