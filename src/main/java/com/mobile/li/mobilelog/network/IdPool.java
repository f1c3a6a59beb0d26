/*
 * Tracks the ids of requests still waiting for a result; an id is added when issued and removed by
 * the first of cancel or result, which decides whether a callback fires.
 */
package com.mobile.li.mobilelog.network;

import java.util.Vector;

public class IdPool {

    private static Vector<Integer> ids = new Vector<>();
    private static int counter = 0;

    public static Integer nextId() {
        counter++;
        Integer id = new Integer(counter);
        ids.add(id);
        return id;
    }

    // Returns true only if the id was still pending
    public static boolean release(Integer id) {
        if (ids.contains(id)) {
            // Because id is an Integer, remove(id) resolves to remove(Object) and removes by
            // value, not by index.
            ids.remove(id);
            return true;
        }
        return false;
    }

    public static void discard(Integer id) {
        if (ids.contains(id)) {
            ids.remove(id);
        }
    }

    public static int size() {
        return ids.size();
    }

}
