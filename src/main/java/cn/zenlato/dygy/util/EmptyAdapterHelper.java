/*
 * Keeps a registry of EmptyAdapter placeholders keyed by a string id, creating each one either
 * with a fixed height or with the height of a parent view once that view has run its posted work.
 * Creation through a view is deferred with View.post, so the styling setters and addEmptyAdapter
 * also accept an id that is not registered yet. In that case they hand a task to a lazily built
 * thread pool that checks the map until the id appears, then apply the change, with most UI work
 * posted through a Handler. getEmptyAdapter is the single lookup that the other methods and
 * callers share.
 */
package cn.zenlato.dygy.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import cn.zenlato.dygy.R;
import cn.zenlato.dygy.modulars.other.adapters.EmptyAdapter;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.layout.BaseLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EmptyAdapterHelper {
    private Context mContext;
    /**
     * Read from pool threads while entries are added from posted runnables; an id counts as
     * registered only once it has an entry here.
     */
    private Map<String, EmptyAdapter> mEmptyAdapterMap = null;
    /**
     * Height stored for each id created through the fixed-height overload; the view-based overload
     * never writes here.
     */
    private Map<String, Float> mHeightValueMap = null;
    /**
     * Parent view recorded for each id created through the view-based overload, written in the
     * same posted runnable as the adapter.
     */
    private Map<String, View> mParenetViewMap=null;
    /**
     * Built lazily and bound to Looper.myLooper() of the thread that first takes a deferred path,
     * so posted updates run on that thread's loop.
     */
    private Handler mHandler = null;
    /**
     * Cached pool created on the first deferred request; each pending request keeps one of its
     * threads busy until its id appears.
     */
    private ExecutorService mExecutorService;

    public EmptyAdapterHelper(Context mContext) {
        this.mContext = mContext;
        this.mEmptyAdapterMap = new ConcurrentHashMap<>();
        this.mHeightValueMap = new HashMap<>();
        this.mParenetViewMap=new HashMap<>();
    }

    /**
     * Both lazy initialisers must run before a deferred task is submitted, because the task body
     * uses mExecutorService and mHandler.
     */
    private void initExecutorService() {
        if (mExecutorService == null) {
            mExecutorService = Executors.newCachedThreadPool();
        }
    }

    private void initHandler() {
        if (mHandler == null) {
            mHandler = new Handler(Looper.myLooper());
        }
    }

    /**
     * height默认显示图标和提示文字
     */
    public EmptyAdapterHelper createEmptyAdapter(String emptyId, float height, BaseLayoutHelper layoutHelper) {
        // An empty id is ignored and the helper is still returned, so chained calls keep working.
        if (TextUtils.isEmpty(emptyId)) {
            return this;
        }
        // An existing adapter is kept only when the same layout helper instance (compared by
        // reference) and an equal height are passed again. For example, two calls with ("list",
        // 300f, helperA) leave one adapter, while a later call with 400f or another helper
        // replaces it.
        if (mEmptyAdapterMap.containsKey(emptyId)) {
            EmptyAdapter emptyAdapter = mEmptyAdapterMap.get(emptyId);
            if (emptyAdapter != null) {
                Float tempHeight = mHeightValueMap.get(emptyId);
                if (emptyAdapter.onCreateLayoutHelper() == layoutHelper
                        && tempHeight != null && tempHeight == height) {
                    return this;
                }
            }
        }

        // A null helper is swapped for a fresh LinearLayoutHelper with divider height 10 and top
        // margin 4. The reuse check above compares against the null argument, so it matches only
        // if the stored adapter's onCreateLayoutHelper() returns null.
        if (layoutHelper == null) {
            LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
            linearLayoutHelper.setDividerHeight(10);
            linearLayoutHelper.setMarginTop(4);
            layoutHelper = linearLayoutHelper;
        }
        // New adapters start with the default no-data icon and tip text; callers restyle them
        // afterwards through the setters below.
        EmptyAdapter emptyAdapter = new EmptyAdapter(mContext, layoutHelper, height);
        emptyAdapter.setEmptyViewIconAndTipmessage(R.mipmap.icon_nonedata, "暂时没有活动信息");
        mEmptyAdapterMap.put(emptyId, emptyAdapter);
        mHeightValueMap.put(emptyId, height);

        return this;
    }

    /**
     * 此方法仅供matchView的线性列表使用
     * 这里用父View的高度设置tempEmptyView高度
     * */
    public EmptyAdapterHelper createEmptyAdapter(final String _tempAddEmptyId,
                                                 final View _tempParentView,
                                                 BaseLayoutHelper layoutHelper) {
        // Per the doc, this overload is meant for linear lists that fill the parent; a null parent
        // view or an empty id is ignored.
        if (TextUtils.isEmpty(_tempAddEmptyId)
                ||_tempParentView==null) {
            return this;
        }
        // Reuse needs the same layout helper instance and any parent view already recorded for
        // this id. A different parent view under the same id still matches, and the stored adapter
        // keeps its old height.
        if (mEmptyAdapterMap.containsKey(_tempAddEmptyId)) {
            EmptyAdapter emptyAdapter = mEmptyAdapterMap.get(_tempAddEmptyId);
            if (emptyAdapter != null) {
                if (emptyAdapter.onCreateLayoutHelper() == layoutHelper
                        && mParenetViewMap.containsKey(_tempAddEmptyId)) {
                    return this;
                }
            }
        }
        if (layoutHelper == null) {
            LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
            linearLayoutHelper.setDividerHeight(10);
            linearLayoutHelper.setMarginTop(4);
            layoutHelper = linearLayoutHelper;
        }

        final BaseLayoutHelper _tempEmptyLayoutHelper=layoutHelper;
        // Posting delays the read of getHeight() until the view's queue runs, usually after
        // layout, so the height is not 0. Until then the id is absent from the maps, so callers
        // have to go through the deferred paths.
        _tempParentView.post(new Runnable() {
            @Override
            public void run() {
                EmptyAdapter emptyAdapter = new EmptyAdapter(mContext, _tempEmptyLayoutHelper,_tempParentView.getHeight());
                emptyAdapter.setEmptyViewIconAndTipmessage(R.mipmap.icon_nonedata, "暂时没有活动信息");
                mEmptyAdapterMap.put(_tempAddEmptyId, emptyAdapter);
                mParenetViewMap.put(_tempAddEmptyId,_tempParentView);
            }
        });
        return this;
    }

    /**
     * Applies the icon and tip at once when the id is registered; otherwise the change is queued
     * until it is.
     */
    public void setEmptyViewIconAndTipmessage(final String _addEmptyId, final Integer _iconId, final String _tipMsg) {
        if (TextUtils.isEmpty(_addEmptyId)) {
            return;
        }

        if (mEmptyAdapterMap.containsKey(_addEmptyId)) {
            EmptyAdapter emptyAdapter = mEmptyAdapterMap.get(_addEmptyId);
            if (emptyAdapter != null) {
                emptyAdapter.setEmptyViewIconAndTipmessage(_iconId, _tipMsg);
            }
        } else {
            // Deferred path: a pool thread checks the map repeatedly. Once the adapter exists, it
            // posts the change to mHandler so the setter runs on that handler's looper thread,
            // then leaves the loop.
            initExecutorService();
            initHandler();

            mExecutorService.execute(new Runnable() {
                @Override
                public void run() {
                    while (true) {
                        if (mEmptyAdapterMap.containsKey(_addEmptyId)) {
                            final EmptyAdapter emptyAdapter = mEmptyAdapterMap.get(_addEmptyId);
                            if (emptyAdapter != null) {
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        emptyAdapter.setEmptyViewIconAndTipmessage(_iconId, _tipMsg);
                                    }
                                });
                                break;
                            }
                        }
                    }
                }
            });
        }
    }

    public void setEmptyViewIconAndTipmessage(final String _addEmptyId,
                                              final Integer _iconId,
                                              final String _tipMsg,
                                              final boolean _isHideIcon,
                                              final boolean _isHideTip) {
        if (TextUtils.isEmpty(_addEmptyId)) {
            return;
        }

        // Same immediate-or-deferred flow as the three-argument version, with the two flags passed
        // through to hide the icon or the tip.
        if (mEmptyAdapterMap.containsKey(_addEmptyId)) {
            EmptyAdapter emptyAdapter = mEmptyAdapterMap.get(_addEmptyId);
            if (emptyAdapter != null) {
                emptyAdapter.setEmptyViewIconAndTipmessage(_iconId, _tipMsg,
                        _isHideIcon,
                        _isHideTip);
            }
        } else {
            initExecutorService();
            initHandler();

            mExecutorService.execute(new Runnable() {
                @Override
                public void run() {
                    while (true) {
                        if (mEmptyAdapterMap.containsKey(_addEmptyId)) {
                            EmptyAdapter emptyAdapter = mEmptyAdapterMap.get(_addEmptyId);
                            if (emptyAdapter != null) {
                                emptyAdapter.setEmptyViewIconAndTipmessage(_iconId, _tipMsg,
                                        _isHideIcon,
                                        _isHideTip);
                                break;
                            }
                        }
                    }
                }
            });
        }
    }

    public void setEmptyViewBgAndIconColorAndTipColor(final String _addEmptyId,
                                                      final Integer _bgColor,
                                                      final Integer _iconColor,
                                                      final Integer _tipColor) {
        if (TextUtils.isEmpty(_addEmptyId)) {
            return;
        }

        // Background colour, icon colour and tip colour follow the same immediate-or-deferred rule
        // as the setters above.
        if (mEmptyAdapterMap.containsKey(_addEmptyId)) {
            EmptyAdapter emptyAdapter = mEmptyAdapterMap.get(_addEmptyId);
            if (emptyAdapter != null) {
                emptyAdapter.setEmptyViewBgAndIconColorAndTipColor(_bgColor, _iconColor, _tipColor);
            }
        } else {
            initExecutorService();
            initHandler();

            mExecutorService.execute(new Runnable() {
                @Override
                public void run() {
                    while (true) {
                        if (mEmptyAdapterMap.containsKey(_addEmptyId)) {
                            EmptyAdapter emptyAdapter = mEmptyAdapterMap.get(_addEmptyId);
                            if (emptyAdapter != null) {
                                emptyAdapter.setEmptyViewBgAndIconColorAndTipColor(_bgColor,
                                        _iconColor, _tipColor);
                                break;
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Index -1 means append at the end of the DelegateAdapter's list.
     */
    public void addEmptyAdapter(String emptyId, DelegateAdapter delegateAdapter, boolean isAdd) {
        addEmptyAdapter(emptyId, delegateAdapter, -1, isAdd);
    }

    public void addEmptyAdapter(final String _tempAddEmptyId,
                                final DelegateAdapter _delegateAdapter,
                                final int _adapterIndex,
                                final boolean _isAdd) {
        // A null DelegateAdapter is ignored, but an unknown id is not, since a pending posted
        // creation may still register it.
        if (_delegateAdapter == null) {
            return;
        }

        EmptyAdapter emptyAdapter = getEmptyAdapter(_tempAddEmptyId);
        if (emptyAdapter == null) {
            initExecutorService();
            initHandler();
            // The pool task checks once per second. When the adapter turns up, the add or remove
            // is posted to mHandler so the DelegateAdapter changes on the handler's looper thread.
            // An interrupt during the sleep is only printed and the loop goes on.
            mExecutorService.execute(new Runnable() {
                @Override
                public void run() {
                    while (true) {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        final EmptyAdapter _emptyAdapter = getEmptyAdapter(_tempAddEmptyId);
                        if (_emptyAdapter != null) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (_isAdd) {
                                        _delegateAdapter.removeAdapter(_emptyAdapter);
                                        if (_adapterIndex >= 0) {
                                            _delegateAdapter.addAdapter(_adapterIndex, _emptyAdapter);
                                        } else {
                                            _delegateAdapter.addAdapter(_emptyAdapter);
                                        }
                                    } else {
                                        _delegateAdapter.removeAdapter(_emptyAdapter);
                                    }
                                }
                            });
                            break;
                        }
                    }
                }
            });
        } else {
            // Adding removes first, so a repeated call moves the adapter instead of adding it
            // again. For example, index 0 puts it at the front, and isAdd false only removes it.
            if (_isAdd) {
                _delegateAdapter.removeAdapter(emptyAdapter);
                if (_adapterIndex >= 0) {
                    _delegateAdapter.addAdapter(_adapterIndex, emptyAdapter);
                } else {
                    _delegateAdapter.addAdapter(emptyAdapter);
                }
            } else {
                _delegateAdapter.removeAdapter(emptyAdapter);
            }

        }
    }

    /**
     * Returns null for an empty id and for any id not yet registered, including one whose
     * view-based creation is still waiting in the view's queue.
     */
    public EmptyAdapter getEmptyAdapter(String emptyId) {
        if (TextUtils.isEmpty(emptyId)) {
            return null;
        }

        if (!mEmptyAdapterMap.containsKey(emptyId)) {
            return null;
        }

        return mEmptyAdapterMap.get(emptyId);
    }
}
