/*
 * The contract the case presenter relies on: a fragment manager and a breadcrumb view where it
 * stacks fragments and crumbs, the group and member used to build submission lists, and a setter
 * for a freshly fetched answer.
 */
package com.callevik.android.ui.caseManagement;

import androidx.fragment.app.FragmentManager;

import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.ui.base.ToastPresenterView;
import com.callevik.android.widgets.breadCrumb.BreadCrumbView;

public interface CaseManagementView extends ToastPresenterView {
    FragmentManager getChildFragmentManager2();

    BreadCrumbView getBreadCrumbView2();

    ModelGroup getGroup();

    ModelGroupMember getGroupMember();

    void setFormAnswer(ModelFormAnswer formAnswer);
}
