/*
 * Robolectric tests for ResourceUtils lookups by resource name, and for ViewInjector, which fills
 * fields marked @ViewInject with views found under a root. ResourceUtils.setContext runs before
 * each test so the name lookups have a package to search. The two screen classes show which
 * class's fields an injection call processes.
 */
package com.wellevia.framework.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.app.Application;
import android.content.res.Resources;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.wellevia.framework.base.ViewInjector.ViewInject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * View injection and resource lookup, both by resource name in the application's package.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewInjectorTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Screen declares title; DetailScreen adds a field whose id name exists in no view under the
     * root.
     */
    static class Screen {
        @ViewInject(resourceName = "title", resourceType = "id")
        TextView title;
    }

    static class DetailScreen extends Screen {
        @ViewInject(resourceName = "missing", resourceType = "id")
        View missing;
    }

    @Before
    public void setContext() {
        ResourceUtils.setContext(app);
    }

    @Test
    public void resourcesAreLookedUpByName() {
        assertEquals(app.getResources().getIdentifier("lib_net_error", "string", app.getPackageName()),
                ResourceUtils.getResourceId("lib_net_error", "string"));
        // getId finds an id by name, but the same name asked for as a layout or an unknown colour
        // gives 0 instead of throwing.
        assertNotEquals(0, ResourceUtils.getId("title"));
        assertEquals(app.getString(ResourceUtils.getResourceId("lib_net_error", "string")),
                ResourceUtils.getString2("lib_net_error"));
        assertEquals(0, ResourceUtils.getLayoutId("title"));
        assertEquals(0, ResourceUtils.getColorId("unknown"));
        // Unlike the id getters, a missing string name throws Resources.NotFoundException.
        assertThrows(Resources.NotFoundException.class, () -> ResourceUtils.getString2("unknown"));
    }

    @Test
    public void annotatedFieldsGetTheViewsFoundByName() {
        FrameLayout root = new FrameLayout(app);
        TextView title = new TextView(app);
        title.setId(ResourceUtils.getId("title"));
        root.addView(title);

        DetailScreen screen = new DetailScreen();
        View before = new View(app);
        screen.missing = before;
        // injectViews uses only the runtime class's own fields: the unfound view leaves missing as
        // it was, and the inherited title stays null.
        ViewInjector.injectViews(screen, root);
        assertSame(before, screen.missing);
        assertEquals(null, screen.title);

        // injectViewsFromClass names the class whose declared fields are used, which reaches the
        // inherited title.
        ViewInjector.injectViewsFromClass(screen, Screen.class, root);
        assertSame(title, screen.title);
    }
}
