package com.torvavel.expenses.money.income.budget.manager.notes;

import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import java.io.File;

import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric uses this in place of DailyExpenseApplication. It only plays the installer's part
 * that Robolectric leaves out: a native library folder (Fresco) and the signing certificates.
 */
public class TestDailyExpenseApplication extends DailyExpenseApplication {

    @Override
    public void onCreate() {
        File nativeDir = new File(getFilesDir(), "lib");
        nativeDir.mkdirs();
        getApplicationInfo().nativeLibraryDir = nativeDir.getAbsolutePath();
        PackageInfo info = shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName());
        info.signatures = new Signature[]{new Signature(new byte[]{1, 2, 3})};
        super.onCreate();
    }
}
