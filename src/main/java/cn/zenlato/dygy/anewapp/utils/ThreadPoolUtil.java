/*
 * Provides a lazily created shared instance and a helper that shuts down a given ExecutorService
 * in two stages. It does an orderly shutdown first, then forces interruption if tasks outlast the
 * timeout.
 */
package cn.zenlato.dygy.anewapp.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 线程池工具
 */
public class ThreadPoolUtil {

    private static ThreadPoolUtil sInstance;

    public static synchronized ThreadPoolUtil getInstache() {
        if (sInstance == null) {
            sInstance = new ThreadPoolUtil();
        }
        return sInstance;
    }

    /**
     * Stops the pool: running tasks get up to timeMillis to end, then are interrupted.
     */
    public void setShutDown(ExecutorService service, long timeMillis) {
        if (service == null) {
            return;
        }
        service.shutdown();
        try {
            // awaitTermination returns false when the time runs out; shutdownNow then interrupts
            // running tasks and drops any queued ones.
            if (!service.awaitTermination(timeMillis, TimeUnit.MILLISECONDS)) {
                service.shutdownNow();
            }
        } catch (InterruptedException e) {
            service.shutdownNow();
            // The interrupt flag is restored so that code further up the calling thread still sees
            // the interruption.
            Thread.currentThread().interrupt();
        }
    }
}
