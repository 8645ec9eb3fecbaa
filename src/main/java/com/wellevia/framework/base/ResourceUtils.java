/*
 * Turns resource names into ids at run time, so code can find strings, layouts, drawables and
 * similar items by name instead of through generated R fields. Each lookup goes through
 * getResourceId against the static Context and its package, so setContext must be called before
 * any other method. getIdentifier returns 0 for an unknown name.
 */
package com.wellevia.framework.base;

import android.content.Context;

/**
 * 资源类
 */
public final class ResourceUtils {
    /**
     * Shared by every method; before setContext it is null and any lookup throws.
     */
    private static Context context;

    public static void setContext(Context context) {
        ResourceUtils.context = context;
    }

    public static String getString2(String string) {
        int id = getResourceId(string, "string");
        // An unknown name gives id 0, which getString cannot resolve, so it throws.
        return context.getResources().getString(id);
    }

    public static int getLayoutId(String name) {
        return getResourceId(name, "layout");
    }

    public static int getDrawableId(String name) {
        return getResourceId(name, "drawable");
    }

    public static int getStyleId(String name) {
        return getResourceId(name, "style");
    }

    public static int getId(String name) {
        return getResourceId(name, "id");
    }

    public static int getResourceId(String name, String type) {
        // Searches only the Context's own package, so resources of other packages are not found.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getColorId(String name) {
        return getResourceId(name, "color");
    }

    public static int getStyleableId(String name) {
        return getResourceId(name, "styleable");
    }

    public static int getAttrId(String name) {
        return getResourceId(name, "attr");
    }

	public static int getDimenId(String name) {
		return getResourceId(name, "dimen");
	}

    public static int getAnimatorId(String animator) {
        return getResourceId(animator, "animator");
    }


}
