/*
 * Presenter contract that returns a model of type T and lets the view be released.
 */
package cn.zenlato.dygy.modulars.bases.presenters;

public interface IBasePresenter<T> {
    T getModel();

    void onDestroyView();
}
