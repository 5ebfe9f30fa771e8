/*
 * Shows a finished order: onCreate reads the order code and amount from the launching intent's
 * extras, writes them into the two text views and sets the page title. The pay-finish button
 * closes the page.
 */
package com.ixrorix.drivingassistant.rescue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixrorix.drivingassistant.Act_Base;
import com.ixrorix.drivingassistant.R;

public class Act_rs_order extends Act_Base {

    private String indentId;
    private String orderNo;
    private Double orderMoney;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_rs_order_layout);
        readExtras();
        TextView textIndentId = (TextView) findViewById(R.id.tvIndentId);
        TextView textOrderMoney = (TextView) findViewById(R.id.tvOrderMoney);
        textIndentId.setText(String.format("订单号:%s", orderNo));
        // %s prints the Double through its string form, so 25.5 shows as "25.5" and 30 as "30.0".
        textOrderMoney.setText(String.format("订单金额: ¥ %s", orderMoney));
        TextView textView = (TextView) findViewById(R.id.part_top_text_title);
        textView.setText("我的订单");
    }

    /**
     * A missing key is not an error here: Bundle.getDouble returns 0.0 and getInt returns 0, so
     * indentId becomes "0". The tvIndentId view shows orderNo, taken from "oldcode".
     */
    private void readExtras() {
        Intent intent = getIntent();
        orderNo = intent.getExtras().getString("oldcode");
        orderMoney = intent.getExtras().getDouble("indentMoney");
        indentId = String.valueOf(intent.getExtras().getInt("indentId"));
    }
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            case R.id.bPayFinish:
                this.finish();
                break;
        }

    }
}
