package com.callevik.android.ui.poll;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.callevik.android.ui.base.BaseActivity2;
import com.callevik.policeERP.R;

import java.util.ArrayList;

/**
 * Lists the voters of a poll, passed as the "votersList" extra.
 */
public class ShowResultActivity extends BaseActivity2 {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.show_all_votes);
        ArrayList<String> voters = getIntent().getStringArrayListExtra("votersList");
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                voters == null ? new ArrayList<String>() : voters));
        setContentView(listView);
    }
}
