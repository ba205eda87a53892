package com.callevik.android.ui.poll;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.callevik.policeERP.R;

import java.util.ArrayList;

/**
 * Lists the voters of a poll, passed as the "votersList" extra, under the screen's title.
 */
public class ShowResultActivity extends PollHiltActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout screen = new LinearLayout(this);
        screen.setOrientation(LinearLayout.VERTICAL);
        Toolbar toolbar = new Toolbar(this);
        toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        toolbar.setTitleTextColor(getResources().getColor(R.color.toolbarTextColor));
        screen.addView(toolbar);
        ArrayList<String> voters = getIntent().getStringArrayListExtra("votersList");
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                voters == null ? new ArrayList<String>() : voters));
        screen.addView(listView);
        setContentView(screen);
        setSupportActionBar(toolbar);
        setTitle(R.string.show_all_votes);
    }
}
