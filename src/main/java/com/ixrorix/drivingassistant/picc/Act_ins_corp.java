/*
 * Lists the insurance companies passed in the intent's corpList extra and sends row taps to a
 * CorpClickListener built around this activity.
 */
package com.ixrorix.drivingassistant.picc;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.ixrorix.drivingassistant.Act_Base;
import com.ixrorix.drivingassistant.R;

import java.util.ArrayList;

public class Act_ins_corp extends Act_Base {
    private ListView listView;
    /**
     * Package-private, unlike the list view and the adapter, so other classes in this package can
     * reach it.
     */
    ArrayList corpList;

    private InsCorpAdapter adapter;

    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_ins_corp);
        setTitleText("保险公司");

        intent = getIntent();

        // The list arrives from the caller as a Serializable; if the extra is missing, corpList is
        // null when the adapter is built.
        corpList = (ArrayList) intent.getSerializableExtra("corpList");

        adapter = new InsCorpAdapter(this, corpList);

        listView = (ListView) findViewById(R.id.lvCorp);
        listView.setOnItemClickListener(new CorpClickListener(this));
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.part_top_text_left:
                finish();
                break;
            default:
                break;
        }
    }
}
