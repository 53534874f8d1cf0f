/*
 * Connects an attached view to the event-worker model. The view supplies the context and request
 * details, the model sends the request, and the callback returns the result to the view.
 * attachView has to be called before getEventWorkerInformation, or no request is sent.
 * onDestroyView detaches the view so that later responses are dropped. The model is created on
 * first use and reused after that.
 */
package cn.zenlato.dygy.modulars.recruit.presenters;

import cn.zenlato.dygy.modulars.bases.presenters.IBasePresenter;
import cn.zenlato.dygy.modulars.recruit.EventWorkerInfoView;
import cn.zenlato.dygy.modulars.recruit.model.EventWorkerModel;
import cn.zenlato.dygy.modulars.recruit.model.IEventWorkerModel;
import cn.zenlato.dygy.module.network.NetworkRequestUtil;
import cn.zenlato.dygy.mvpbean.EventWorkerInfoResult;

public class EventWorkerPresenter implements IBasePresenter<IEventWorkerModel> {
    private IEventWorkerModel mModel;
    private EventWorkerInfoView mView;

    @Override
    public IEventWorkerModel getModel() {
        // Lazy creation means getModel always returns the same model instance for the life of this
        // presenter.
        if(mModel == null)
        {
            mModel = new EventWorkerModel();
        }
        return mModel;
    }

    @Override
    public void onDestroyView() {
        this.mView = null;
    }

    public void attachView(EventWorkerInfoView view) {
        this.mView = view;
    }

    public void getEventWorkerInformation() {
        if(mView == null)
        {
            return ;
        }
        getModel().getEventWorkerInformation(mView.getContext(), mView.getVo(), new NetworkRequestUtil.NetworkRequestCallBack<EventWorkerInfoResult>() {
            @Override
            public void onNetworkRequestPrepare()
            {

            }

            @Override
            public void onNetworkRequestProgress(int count, int current, int progress)
            {

            }

            @Override
            public void onNetworkRequestSuccess(EventWorkerInfoResult response, int flag){
                // The view may have been detached while the request was in flight, so it is
                // checked again before use.
                if(mView != null)
                {
                    mView.refreshEventWorkerInfo(response);
                }
            }

            @Override
            public void onNetworkRequestError(String errMsg, int flag){
                if(mView != null)
                {
                    // Errors reach the view as a null result, so refreshEventWorkerInfo has to
                    // treat null as a failure.
                    mView.refreshEventWorkerInfo(null);
                }
            }

            @Override
            public void onNetworkRequestAnalysis(EventWorkerInfoResult response)
            {

            }

            @Override
            public void onNetworkRequestFinish(){

            }
        });
    }
}
