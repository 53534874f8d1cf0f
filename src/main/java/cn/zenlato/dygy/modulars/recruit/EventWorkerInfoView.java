package cn.zenlato.dygy.modulars.recruit;

import cn.zenlato.dygy.modulars.bases.contracts.BaseView;
import cn.zenlato.dygy.modulars.recruit.vos.EventWorkerInfoVo;
import cn.zenlato.dygy.mvpbean.EventWorkerInfoResult;

/**
 * abstract class EventWorkerInfoView
 * <p>
 * Responsible for operating the UI and interacting with the user.
 */
public abstract class EventWorkerInfoView extends BaseView<EventWorkerInfoVo> {

    /**
     * The activity's implementation handles both a null result and a result whose data is null.
     */
    public abstract void refreshEventWorkerInfo(EventWorkerInfoResult infoResult);
}
