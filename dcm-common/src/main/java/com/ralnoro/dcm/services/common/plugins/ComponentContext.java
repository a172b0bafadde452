/*
 * Keeps a name-to-object map per thread: getActive creates the calling thread's instance on first
 * use and returns that same instance afterwards, and destroy drops it so the next getActive starts
 * with an empty map.
 */
package com.ralnoro.dcm.services.common.plugins;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class ComponentContext {

    private final static ThreadLocal<ComponentContext> context = new ThreadLocal<ComponentContext>();
    private final Map<String, Object> store = new HashMap<String, Object>();

    public static ComponentContext getActive() {
        if (context.get() == null) {
            context.set( new ComponentContext() );
        }
        return context.get();
    }

    public static void destroy(){
        // Without this the values stay attached to the thread, and a pooled thread would still see
        // them in its next task.
        context.remove();
    }

    public Object get(String name) {
        return store.get( name );
    }

    public void putIfAbsent(String name, Object value) {
        // A key stored with a null value counts as present, so it is not replaced.
        if (!store.containsKey(name)) {
            store.put( name, value );
        }
    }
    
    public void put(String name, Object value)
    {
    	store.put(name,value);
    }

    public void clear() {
        store.clear();
    }

    public Object remove(String name) {
        return store.remove( name );
    }

    /**
     * Removes the named entries and returns them in a new map; absent keys map to null.
     */
    public Map<String, Object> remove(Collection<String> keys)
    {
        Map<String,Object> rtn = new HashMap<String, Object>( keys.size() );

        for(String key : keys) {
            rtn.put( key, store.remove( key ) );
        }

        return rtn;
    }

    public void add(Map<String,Object> contextValues)
    {
        store.putAll( contextValues );
    }
}
