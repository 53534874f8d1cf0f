package cn.zenlato.dygy.interfaces;

/**
 * FileName: ShowOrHideInterface
 * Description: 显示隐藏view
 */
public interface ShowOrHideInterface {
    /**
     * 隐藏
     */
    void hide();

    /**
     * 显示
     */
    void show();
}
