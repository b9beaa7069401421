package com.torvavel.expenses.money.income.budget.manager.notes.Appstart;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.torvavel.expenses.money.income.budget.manager.notes.Activity.HomeScreenactivity;
import com.torvavel.expenses.money.income.budget.manager.notes.R;

/**
 * Opened by SplashActivity when ads are shown. It hands on to the home screen and stays below it,
 * so the home exit dialog can finish it through the static field.
 */
public class SplashHomeActivity extends AppCompatActivity {
    public static SplashHomeActivity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        activity = this;
        startActivity(new Intent(this, HomeScreenactivity.class));
    }

    /**
     * Runs only when the home screen above has closed. The app closes too.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        finishAffinity();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (activity == this) {
            activity = null;
        }
    }
}
