package com.callevik.android.forwardMessage;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.callevik.policeERP.R;

import java.util.ArrayList;

/**
 * One tab per entry of modelTypes. Only "MODEL_CONTACT" and "MODEL_GROUP" produce a page, and the
 * same lists are handed to every new page.
 */
public class ForwardPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {

  private Context context;

  private ArrayList modelTypes;

  private ArrayList groups;

  private ArrayList contacts;

  public ForwardPagerAdapter(Context context, androidx.fragment.app.FragmentManager fragmentManager,
      ArrayList modelTypes, ArrayList groups, ArrayList contacts) {
    super(fragmentManager);
    this.context = context;
    this.modelTypes = modelTypes;
    this.groups = groups;
    this.contacts = contacts;
  }

  // show title for each tab
  private String getTabTitle(String modelType) {
    // Any type other than the two known ones gets the groups title.
    switch (modelType) {
      case "MODEL_CONTACT":
        return context.getString(R.string.contacts);
      case "MODEL_GROUP":
        return context.getString(R.string.groups);
      default:
        return context.getString(R.string.groups);
    }
  }

  // pager adapter method , return number of tabs
  @Override
  public int getCount() {
    // A null or empty modelTypes gives zero tabs.
    if (validation.ValidationUtils.isNotEmpty(modelTypes)) {
      return modelTypes.size();
    }
    return 0;
  }

  // pager adapter method , returns the title of tab
  @Override
  public CharSequence getPageTitle(int position) {
    // Entries are cast to String here, so a non-String entry throws ClassCastException, while getItem()
    // uses toString().
    return getTabTitle((String) modelTypes.get(position));
  }

  // pager adapter method , return fragment for each tab
  @Override
  public Fragment getItem(int position) {
    String modelType = modelTypes.get(position).toString();

    switch (modelType) {
      case "MODEL_CONTACT":
        // return select users/contacts fragment
        return SelectedForwardContactFragment.newInstance(contacts);
      case "MODEL_GROUP":
        // return groups fragment
        return SelectedForwardGroupFragment.newInstance(groups);
      // Any other type yields no fragment.
      default:
        return null;
    }
  }
}
