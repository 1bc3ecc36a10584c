/*
 * Minimal MVP view contract; presenters obtain a Context through getContext.
 */
package com.cynera.ndtv.cricket.notificationhub.contract;

import android.content.Context;

public interface BaseMvpView {
    Context getContext();
}
