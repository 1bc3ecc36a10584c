package com.cynera.ndtv.cricket.common.api

import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

abstract class ApiTask<E> : Callback<E> {

    override fun onResponse(call: Call<E>, response: Response<E>) {
        // On success only a non-null body reaches onSuccess; a null body calls nothing.
        if (response.isSuccessful) {
            try {
                val res = response.body()
                if (null != res) {
                    onSuccess(res)
                }
            } catch (t: Throwable) {
                onFailure(call, t)
            }
        } else {
            // An error response reaches onError, with showMsg true, only when its body is
            // non-null. Retrofit gives error responses no body, so those reach onFailure.
            val res = response.body()
            if (null != res) {
                onError(res, true)
            } else {
                onFailure(call, HttpException(response))
            }
        }
    }

    protected fun onError(response: E, showMsg: Boolean) {

    }

    override fun onFailure(call: Call<E>, t: Throwable) {

    }

    /**
     * Class which overides ApiTask must implement this.
     *
     * @param response response data object.
     */
    protected abstract fun onSuccess(response: E)
}
