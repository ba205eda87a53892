package com.callevik.android.ui.base;

/**
 * Declares no members and only gathers the interfaces listed below.
 */
public abstract class HiltActivityBase implements
        zm.b_2, dagger.hilt.android.internal.managers.a_2.a_3, dagger.hilt.android.internal.managers.b_2.d_2,
        en.a_2 {
}
