package com.callevik.android.ui.base;

/**
 * Joins ApplicationFileCallback with the listed interfaces and declares no members.
 */
public abstract class BaseHiltFragment implements ApplicationFileCallback, dagger.hilt.android.internal.managers.b_2.b_3,
        dagger.hilt.android.internal.managers.g_2.a_2, en.a_2 {
}
