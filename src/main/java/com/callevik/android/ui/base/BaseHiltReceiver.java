package com.callevik.android.ui.base;

/**
 * Gathers the listed interfaces only, with no fields or methods of its own.
 */
public abstract class BaseHiltReceiver implements zm.e_2, cn.c_2.b_2,
        en.a_2 {
}
