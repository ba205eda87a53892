/*
 * Display callbacks for a user profile screen, added to ToastPresenterView: showing the company
 * user profile, a media list or a pair of media lists, and a contact, plus showing and hiding a
 * progress bar.
 */
package com.callevik.android.ui.profile;

import android.util.Pair;

import com.callevik.android.models.ModelCompanyUserProfile;
import com.callevik.android.models.ModelContact;
import com.callevik.android.ui.base.ToastPresenterView;
import com.callevik.android.ui.media.BaseMediaInterface;

import java.util.ArrayList;
import java.util.List;

public interface UserProfileView extends ToastPresenterView {
	void showProfile(ModelCompanyUserProfile profile);
	void showMediaList(List<BaseMediaInterface> mediaList);

	void showProgressBar();

	void hideProgressBar();

	void showMediaPair(Pair<ArrayList<BaseMediaInterface>, ArrayList<BaseMediaInterface>> mediaPairs);

	void showContact(ModelContact item);
}
