package com.cynera.ndtv.cricket.base

/**
 * Views expose the Context presenters need, such as for reading resources, through getContext()
 * of the notification hub's BaseMvpView: a Java getter, which a Fragment already has and Kotlin
 * reads as `context`.
 */
interface BaseMvpView : com.cynera.ndtv.cricket.notificationhub.contract.BaseMvpView
