/*
 * Builds a pruned version of a nested answer map, working on the map FileHelpers.deepCopy returns
 * and editing only that result. sanitize drops entries that are null, MediaAnswer values, empty
 * maps or maps holding "localUri". It also drops lists that are empty, that start with a
 * MediaAnswer, or that end up empty after cleaning. It recurses into map values and into lists of
 * maps, and cuts list elements that still hold "localUri" down to their "url" through
 * copyMediaFields. Any exception is printed, and the map is returned as far as the cleaning got.
 */
package app.formfields;

import com.callevik.android.models.MediaAnswer;
import com.callevik.android.utils.FileHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import app.util.CollectionUtils;

public class MediaMapSanitizer {

    // Returns a copy of the map without null values, media answers, empty maps/lists and local media entries.
    public static HashMap sanitize(HashMap map) {
        HashMap outMap = FileHelpers.deepCopy(map,HashMap.class);
        ArrayList keys = new ArrayList();
        // Keys are copied first so that entries can be removed from outMap inside the loop without
        // changing the set being iterated.
        for (Object key:outMap.keySet()) keys.add(key);
        try
        {
            for (Object key :keys){

                Object object  = outMap.get(key);
                if (object == null){
                    outMap.remove(key);
                    continue;
                }

                if (object instanceof MediaAnswer){
                    outMap.remove(key);
                } else if (object instanceof HashMap){
                    HashMap hashMap = (HashMap) object;
                    // Emptiness is checked before cleaning, so a value like {b: null} is cleaned
                    // into an empty map that stays in the result.
                    if(hashMap.size() == 0) outMap.remove(key);
                    else  {
                        outMap.put(key,sanitize(hashMap));
                        if(hashMap.containsKey("localUri")){
                            outMap.remove(key);
                        }

                    }
                } else if (object instanceof ArrayList){
                    ArrayList sourceList = (ArrayList) object;
                    CollectionUtils.removeNulls(sourceList);
                    if(sourceList.size() == 0) outMap.remove(key);
                    else{
                        if(sourceList.get(0) instanceof MediaAnswer){
                            outMap.remove(key);
                        } else if(sourceList.get(0) instanceof HashMap) {
                            for(int j=0;j< (sourceList.size()); j++){
                                HashMap curMap = sanitize((HashMap) sourceList.get(j));
                                // Emptied elements are set to null instead of being removed, so
                                // the index loop keeps its positions; the removeNulls call after
                                // the loop sweeps them out.
                                if(curMap.size() == 0) sourceList.set(j, null);
                                else {
                                    if(curMap.containsKey("localUri")){
                                        // Replaces the entry with a map holding only the
                                        // fields copyMediaFields keeps.
                                        curMap = copyMediaFields(curMap);
                                    }
                                    sourceList.set(j, curMap);
                                }
                            }
                        }
                        CollectionUtils.removeNulls(sourceList);
                        if(sourceList.size() == 0) outMap.remove(key);
                    }
                }

            }
        }catch(Exception ex) {
            ex.printStackTrace();
        }
        return outMap;
    }

    /**
     * Copies only the keys listed in the array, now just "url". A source without "url" gives an
     * empty map, which is still stored in the list.
     */
    private static HashMap copyMediaFields(HashMap source) {
        HashMap map = new HashMap();
        String[] keys = new String[]{"url"};
        for(int i=0;i<keys.length;i++){
            String key = keys[i];
            if(source.containsKey(key)){
                if(key.equalsIgnoreCase("thumbnail")){
                    map.put(key,Arrays.toString((byte[])source.get(key)));
                }else{
                    map.put(key,source.get(key));
                }
            }
        }
        return map;
    }
}
