/*
 * Maps a prefix string and a list of items to a result list.
 */
package com.elvitor.listadapter.interfaces;

import java.util.List;

public interface FunDapterFilter<T> {
    public List<T> filter(String prefix, List<T> originalLists);
}
