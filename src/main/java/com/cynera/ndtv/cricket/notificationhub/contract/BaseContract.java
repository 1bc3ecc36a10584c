/*
 * Base MVP pair: a view that toggles progress and shows an error message, and a presenter bound to
 * it.
 */
package com.cynera.ndtv.cricket.notificationhub.contract;

import android.support.annotation.NonNull;

public class BaseContract {
    public interface View extends BaseMvpView {
        void showProgress(boolean show);

        void showErrorMessage(@NonNull String message);
    }

    public interface Presenter extends BaseMvpPresenter<BaseContract.View> {

    }
}
