/*
 * Counts view holder instances: the constructor raises both counters and finalize lowers only
 * existing. As a result, existing tracks holders not yet finalized, while createdTimes keeps the
 * running total.
 */
package cn.zenlato.dygy.modulars.bases.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * ViewHolder 有的App的资源消耗的瓶颈，却是频繁的创建和销毁
 * 创建一个Finalized 的类
 * 每次调用Viewholder的时候，就加一
 * 每次被GC 的时候 就减一
 * 这样子就能查看内存中存在的ViewHolder的总数
 */
public class MainViewHolder extends RecyclerView.ViewHolder {

    public static volatile int existing;
    public static int createdTimes;

    public MainViewHolder(View itemView) {
        super(itemView);
        createdTimes ++;
        synchronized (MainViewHolder.class) { existing ++; }
    }

    @Override
    protected void finalize() throws Throwable {
        synchronized (MainViewHolder.class) { existing --; }
        super.finalize();
    }
}
