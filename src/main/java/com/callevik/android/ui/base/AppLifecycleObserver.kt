/*
 * Records whether the observed lifecycle is between its start and stop events, so other code can
 * read that state statically.
 */
package com.callevik.android.ui.base

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

class AppLifecycleObserver(context: Context) : LifecycleObserver {
    companion object {
        /**
         * Shared by every instance, and stays false until the first start event arrives.
         */
        private var isForeground = false
        @JvmStatic
        fun isAppForeground() = isForeground
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onEnterBackground() {
        isForeground = false
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onEnterForeground() {
        isForeground = true
    }
}
