// Stand-in for com.example.appcenter.activity.HomePageActivity (the maker's own helper library): the
// "more apps" page, here a plain screen built in code.
package com.example.appcenter.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class HomePageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView textView = new TextView(this);
        textView.setText("More apps");
        textView.setGravity(Gravity.CENTER);
        setContentView(textView);
    }
}
