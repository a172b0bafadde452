package com.ralnoro.dcm.services.common.plugins;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollectionUtil {
    /**
     * Returns null for a null or empty list, and also when the first element itself is null.
     */
    public static Object getFirst(List<?> coll)
    {
        if( hasEntries(coll)) {
            return coll.get(0);
        } else {
            return null;
        }
    }
    /**
     * Zero arguments give an empty map. A repeated key keeps its last value: ("a",1,"a",2) gives
     * {a=2}.
     */
    public static Map<?,?> createMap(Object ... keyValuePairs) throws Exception
    {
        if ( !( keyValuePairs.length % 2 == 0) ) {
            throw new Exception("There must be an even number of values and keys.");
        }

        Map<Object,Object> vals = new HashMap<Object,Object>(keyValuePairs.length/2);
        for ( int i=0; i < keyValuePairs.length; i++ ) {
            Object o = keyValuePairs[i];
            // ++i consumes the value, so each iteration reads one key and one value.
            vals.put(o, keyValuePairs[++i]);
        }
        return vals;
    }
    
    /**
     * Creates a completely separate ArrayList from an existing List
     * @param fromList
     * @return
     */
    public static <T> ArrayList<T> copyToArrayList(List<T> fromList){
         // Only the list is new; both lists hold the same element objects.
         return (fromList != null) ? new ArrayList<T>(fromList) : null;
    }
    
    /**
     * Converts a List into an ArrayList
     * @param fromList
     * @return
     */
    public static <T> ArrayList<T> toArrayList(List<T> fromList){
        if (fromList != null){
            // Exact class match: an ArrayList is returned as the same instance, so changes show in
            // the input, while ArrayList subclasses are copied.
            if (ArrayList.class.equals(fromList.getClass())){
                return (ArrayList<T>)fromList;
            } else {
                return new ArrayList<T>(fromList);
            }  
        } else {
            return null;
        }
    }
    
    public static boolean isEmpty(Collection<?> collection)
    {
        if ( null == collection ) {
            return true;
        }else{
            return collection.isEmpty();
        }
    }

    public static boolean hasEntries(Collection<?> collection)
    {
        if ( null == collection ) {
            return false;
        }else{
            return !collection.isEmpty();
        }
    }

    /**
     * Returns true if the map is not null and not empty.
     *
     * @param map
     * @return
     */
    public static boolean hasEntries(Map<?, ?> map)
    {
        if ( null == map ) {
            return false;
        }
        return !map.isEmpty();
    }

    /**
     * This will return a empty list if input is null.
     * @param input
     * @return input list or a empty list.
     */
    public static <T> List<T> nonNullList(List<T> input){
        // A non-null input is returned as is, not copied.
        return null == input ? new ArrayList<T>(0) : input;
    }

}
