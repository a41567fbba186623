/*
 * Gives page fragments an API client created in onCreate and an EventBus registration; onDestroy
 * undoes both, unregistering and cancelling the client's requests for this fragment's context.
 */
package app.core;

import android.os.Bundle;
import android.view.View;

import app.net.http.ApiClient;
import app.widgets.core.util.EventBusUtils;

import app.pager.base.adapter.PageFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EventBusFragment extends PageFragment {
    public ApiClient presenter;

    @Override
    public View createView() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = ApiClient.newInstance();
        // EventBus refuses to register an object without a @Subscribe method, and onEmptyEvent
        // supplies one; subclasses add their own handlers.
        EventBusUtils.register(this);
    }

    /**
     * 摧毁 取消注册
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
        presenter.cancelRequest(getContext());
    }

    /***
     * 需要接受的消息类型
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEmptyEvent(Object object) {
    }
}
