/*
 * Presenter contract tied to one view type through attach and detach.
 */
package com.cynera.ndtv.cricket.notificationhub.contract;

public interface BaseMvpPresenter<V extends BaseMvpView> {
    void attachView(V view);

    void detachView();
}
