/*
 * Callback type for a click on a search item, passing the clicked item.
 */
package com.garvimex.fybao.module.search.inf;

public interface AreaSearchItemOnClickListener<T> {
    void Onclick(T area);
}
