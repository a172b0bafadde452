package com.ralnoro.dcm.services.common.plugins;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Registry of @{code Components}.
 * <strong>
 * @Deprecated Components are no longer used in favor of spring configuration.
 * See {@link com.ralnoro.dcm.services.common.plugins.CIPluginService}
 * </strong>
 */
@Deprecated
public class ComponentRegistry {

    private static Map<String, Component> components = new ConcurrentHashMap<String, Component>();

    /**
     * Returns an unmodifiable view of the registered components
     * @return
     */
    public static Collection<Component> getComponents() {
         // A live view: components registered later appear in it.
         return Collections.unmodifiableCollection(components.values());
    }

    /**
     * pluginName is ignored; a component is keyed only by its name, so a second one with the same
     * name replaces the first.
     */
    public static void register( String pluginName, Component component){
        components.put(component.getName(), component);
    }

    public static void register(Component c)
    {
        if (c != null) {
            ClassLoader cl = c.getClass().getClassLoader();
            String msg = "Component:" + c.getName() + ", classloader=" + cl;
            System.out.println(msg);
        }
        components.put( c.getName(), c );
    }
}
