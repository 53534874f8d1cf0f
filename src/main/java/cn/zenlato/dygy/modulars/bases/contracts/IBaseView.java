/*
 * Contract for views that show toasts and progress dialogs, including showProgress overloads that
 * take extra int or String arguments.
 */
package cn.zenlato.dygy.modulars.bases.contracts;

public interface IBaseView {

    void showToast(String msg);

    void showProgress(String msg);

    void showProgress(String msg, int x, int y, int z);

    void showProgress(String msg, int x, int y, int z, int xc);

    void showProgress(String msg, String x, String y, String z);

    void hideProgress();
}
