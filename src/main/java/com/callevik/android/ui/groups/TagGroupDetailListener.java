/*
 * Callback interface that passes an ActivityTagGroupDetail instance to onTagGroupDetail.
 */
package com.callevik.android.ui.groups;

public interface TagGroupDetailListener {
    void onTagGroupDetail(ActivityTagGroupDetail tagGroupDetail);
}
