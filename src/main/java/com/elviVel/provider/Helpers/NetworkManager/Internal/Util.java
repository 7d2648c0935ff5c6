package com.elviVel.provider.Helpers.NetworkManager.Internal;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A collection of util methods.
 */
public class Util {
    /**
     * Static helpers only; the private constructor blocks instantiation.
     */
    private Util() { }

    /**
     * Make a copy of the items in a collection of objects.
     *
     * @param collection The collection to copy
     * @return A an ArrayList containing the same elements as the collection.
     */
    public static <T> List<T> getSnapshot(Collection<T> collection) {
        // Presized to avoid regrowth; a null collection throws NullPointerException.
        List<T> result = new ArrayList<>(collection.size());
        for (T item : collection) {
            result.add(item);
        }
        return result;
    }
}
