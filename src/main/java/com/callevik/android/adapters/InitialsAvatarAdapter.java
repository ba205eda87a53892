/*
 * Shows a filterable list of arbitrary objects by their toString text, optionally beside a tinted
 * badge holding the text's first letter. The constructor copies, cleans and optionally sorts the
 * input into items and mirrors it into filteredItems. filter, resetFilter and setItems change only
 * filteredItems, which getCount, getItem and getView read. colorFor maps text to one of eleven
 * color resources, so the same text always gets the same tint.
 */
package com.callevik.android.adapters;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.ui.outline.RoundedOutlineProvider2;
import app.util.CollectionUtils;
import validation.ValidationUtils;

import com.callevik.android.models.ReportData;
import com.callevik.policeERP.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class InitialsAvatarAdapter extends ArrayAdapter {
    /**
     * Off by default, which hides both the initial and its colored cover in getView.
     */
    boolean showInitials = false;
    public ArrayList items;
    public ArrayList filteredItems;
    int[] colorPalette;


    public Context context;


    public InitialsAvatarAdapter(ArrayList objects, Context context, boolean sortItems) {
        // ArrayAdapter gets no objects. The overrides below serve rows from filteredItems.
        super(context, R.layout.single_selection_tab, R.id.textViewItem);



        // The copy keeps the caller's list unchanged by the null removal and the sort. When
        // isNotEmpty reports false, the list passed in is stored as is.
        if (ValidationUtils.isNotEmpty(objects)) {
            objects = new ArrayList<>(objects);
            CollectionUtils.removeNulls(objects);
        }

        if (ValidationUtils.isNotEmpty(objects) && sortItems) {
            // Case-insensitive order by toString, e.g. "apple" before "Banana". Nulls were
            // removed from the copy above, so no null element reaches this comparator.
            Collections.sort(objects, new Comparator<Object>() {
                @Override
                public int compare(Object leftHs, Object rightHs) {

                    return leftHs.toString()
                            .toLowerCase()
                            .compareTo(rightHs.toString().toLowerCase());
                }
            });
        }

        this.items = objects;
        this.filteredItems = new ArrayList();

        if (ValidationUtils.isNotEmpty(objects)) {
            CollectionUtils.removeNulls(objects);
        }

        if (ValidationUtils.isNotEmpty(objects)) {
            filteredItems.addAll(objects);
        }

        this.context = context;

        // Holds color resource ids, not color values. getView resolves them with
        // ContextCompat.getColor.
        colorPalette = new int[11];
        colorPalette[0] = R.color.Red500;
        colorPalette[1] = R.color.Yellow500;
        colorPalette[2] = R.color.Purple500;
        colorPalette[3] = R.color.colorTertiary;
        colorPalette[4] = R.color.colorTertiaryDark;
        colorPalette[5] = R.color.Cyan600;
        colorPalette[6] = R.color.Orange600;
        colorPalette[7] = R.color.Green500;
        colorPalette[8] = R.color.Blue600;
        colorPalette[9] = R.color.Wine500;
        colorPalette[10] = R.color.RB500;

    }



    public void applyRoundedOutline(RelativeLayout profileSectionCircular) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            profileSectionCircular.setOutlineProvider(new RoundedOutlineProvider2());
            profileSectionCircular.setClipToOutline(true);
        }
    }


    /**
     * Restarts from all items each time, so queries do not narrow one another. Matching is a
     * case-insensitive substring test on toString: "an" keeps "Banana" and "Andrew", and an empty
     * query keeps everything.
     */
    public void filter(String filterQuery) {
        filteredItems.clear();
        filteredItems.addAll(this.items);

        // This local list shadows the field of the same name. The field is refilled from it at the
        // end.
        ArrayList filteredItems = new ArrayList();

        for (Object o : this.filteredItems) {

            if (o.toString()
                    .toLowerCase()
                    .contains(filterQuery.toLowerCase())) {
                filteredItems.add(o);
            }

        }

        this.filteredItems.clear();
        this.filteredItems.addAll(filteredItems);
        notifyDataSetChanged();
    }


    /**
     * Sums the char codes and takes the remainder by the palette size. For example, "Al" gives 65
     * + 108 = 173, and 173 % 11 = 8, which is Blue600. An empty name gives index 0, Red500.
     */
    public int colorFor(String name) {

        int num = 0;
        int len = name.length();

        for (int i = 0; i < len; ++i) {
            num += name.charAt(i);
        }

        return colorPalette[num % colorPalette.length];

    }


    /**
     * Returns the live filtered list, not a copy.
     */
    public ArrayList<Object> getItems() {
        return filteredItems;
    }

    public ArrayList<Object> getAllItems() {
        return items;
    }



    public void resetFilter() {
        filteredItems.clear();
        filteredItems.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Replaces only the visible list and removes nulls from the caller's list in place. items is
     * untouched, so filter or resetFilter return to the full list, and no redraw is requested
     * here.
     */
    public void setItems(ArrayList<Object> objects) {
        filteredItems = objects;
        CollectionUtils.removeNulls(objects);

    }

    public Context getContext() {
        return context;
    }

    public int getCount() {
        return filteredItems.size();
    }

    /**
     * Indexes filteredItems, as getCount and getView do.
     */
    public Object getItem(int position) {
        return filteredItems.get(position);
    }


    public long getItemId(int position) {
        return 0;
    }


    public View getView(int position, View convertView, ViewGroup parent) {


        View formItem;
        if (convertView == null) {
            formItem = View.inflate(context, R.layout.single_selection_tab, null);

        } else {
            formItem = convertView;

        }
        TextView itemTextView = formItem.findViewById(R.id.textViewItem);
        TextView initialsTextView = (TextView) formItem.findViewById(R.id.initials);
        RelativeLayout cover = formItem.findViewById(R.id.cover);


        Object item = filteredItems.get(position);

        if (item instanceof ReportData) {
            Log.d("", "");
        } else {
            Log.d("", "");
        }

        cover.setBackgroundColor(ContextCompat.getColor(context, colorFor(item.toString())));
        // 51 of 255 is about 20% opacity, so the cover shows a pale tint of the color used for the
        // initial.
        cover.getBackground().setAlpha(51);

        initialsTextView.setTextColor(ContextCompat.getColor(context, colorFor(item.toString())));

        // Empty text makes substring throw. The catch then sets the upper-cased text itself, which
        // is empty.
        try {
            initialsTextView.setText(item.toString().toUpperCase().substring(0, 1));
        } catch (Exception e) {
            initialsTextView.setText(item.toString().toUpperCase());
            e.printStackTrace();
        }

        itemTextView.setText(item.toString());


        initialsTextView.setVisibility(showInitials ? View.VISIBLE : View.GONE);

        applyRoundedOutline(cover);
        cover.setVisibility(showInitials ? View.VISIBLE : View.GONE);

        return formItem;
    }

    public void setShowInitials(boolean showInitials) {
        this.showInitials = showInitials;
    }
}
