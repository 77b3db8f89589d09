/*
 * Lets a tab panel react when ExpandTabView shows or hides it.
 */
package com.garvimex.fybao.module.house.expandTab;

public interface ViewBaseAction {

    /**
     * 显示点击下拉菜单后的popwindow
     */
    public void show();

    /**
     * 隐藏点击下拉菜单后的popwindow
     */
    public void hide();

}
