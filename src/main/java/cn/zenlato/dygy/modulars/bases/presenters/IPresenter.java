/*
 * Presenter contract that exposes an IModel and releases the views it holds.
 */
package cn.zenlato.dygy.modulars.bases.presenters;

import cn.zenlato.dygy.mvpmodel.IModel;

public interface IPresenter {

    IModel getModel();

    void destoryViews();
}
