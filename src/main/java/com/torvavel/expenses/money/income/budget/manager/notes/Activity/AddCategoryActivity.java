/*
 * Shows the income or expense categories stored through DatabaseHelper in a RecyclerView and lets
 * the user add new ones. Status 1 selects income and 0 expense. The incomeexpense field ("Income"
 * or "expense") picks the status for inserts. incomecatarray holds the rows now on screen and is
 * reloaded from the database after each insert. There are two dialogs: an add dialog, and a copy
 * dialog reached from a row's edit icon through a bottom sheet. Each launches ImageCategory for an
 * icon and gets the pick back in onActivityResult, under request code 1111 for the add dialog and
 * 11111 for the copy dialog.
 */
package com.torvavel.expenses.money.income.budget.manager.notes.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.torvavel.expenses.money.income.budget.manager.notes.Adepter.CategoryAdepter;
import com.torvavel.expenses.money.income.budget.manager.notes.Common.DisplayMetricsHandler;
import com.torvavel.expenses.money.income.budget.manager.notes.Common.Share;
import com.torvavel.expenses.money.income.budget.manager.notes.Database.DatabaseHelper;
import com.torvavel.expenses.money.income.budget.manager.notes.Database.Model.Incomecatecat;
import com.torvavel.expenses.money.income.budget.manager.notes.R;
import com.example.appcenter.ads_helper.BannerHelper;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/**
 * Acts as the click listener for its own header views. Through CategoryAdepter.clickeventlistner
 * it also handles each row's edit icon, which lands in clickonediticon.
 */
public class AddCategoryActivity extends AppCompatActivity implements View.OnClickListener,CategoryAdepter.clickeventlistner {

    private static final String TAG = "AddCategoryActivity";
    private CategoryAdepter categoryAdepter;
    private AddCategoryActivity activity;
    private RecyclerView rvcatrgories;
    private ImageView imgback,imgaddnewcat,imgiconcta;
    private ConstraintLayout connoitem;
    /**
     * Icon resource picked in the add dialog through request 1111. A value of 0 means nothing was
     * picked, and it is reset to 0 when the dialog opens and after each successful save.
     */
    private int image;
    /**
     * Source read from the "incomeexpensefrom" extra. initView acts only on
     * "clickonnewcataddincome" and "clickonnewcatsetting", compared ignoring case.
     */
    private String fromwhere;
    /**
     * Rows of the selected type as loaded from the database. Both dialogs check for duplicate
     * names against this list, and the position passed to the copy dialog indexes it.
     */
    private ArrayList<Incomecatecat> incomecatarray=new ArrayList<>();
    /**
     * The add dialog; AddNewCategory replaces it with a new Dialog on every call.
     */
    Dialog categoryDialog=null;
    private DatabaseHelper db;
    /**
     * Matched case-sensitively in the switches, mapping "Income" to status 1 and "expense" to
     * status 0. With any other value a save stores nothing and does not reload the list.
     */
    private String incomeexpense;
    private ConstraintLayout settinginex;
    private TextView txtsettingincome,txtsettingexpesne;
    private ImageView imgiconctaedit;
    /**
     * Last icon returned for request 11111; onActivityResult also copies it into tempimage.
     */
    private int imageupdate;
    /**
     * Icon the copy dialog will save. It starts as the original row's image and is replaced only
     * when the picker returns RESULT_OK.
     */
    private int tempimage;
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_TRANSLUCENT_STATUS exists only from KitKat on, so older versions keep the normal
        // status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        setContentView(R.layout.activity_add_category);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // initView must run before initViewListner, because it finds the views that the listeners
        // are attached to.
        initView();
        initViewAction();
        initViewListner();
    }

    private void initView() {
        activity =this;
        db = new DatabaseHelper(this);

        Intent intent=getIntent();
        rvcatrgories=findViewById(R.id.rv_catrgories);
        imgback=findViewById(R.id.img_back);
        imgaddnewcat=findViewById(R.id.img_addnewcat);

        settinginex=findViewById(R.id.setting_inex);
        txtsettingincome=findViewById(R.id.txt_income);
        txtsettingexpesne=findViewById(R.id.txt_expense);
        connoitem=findViewById(R.id.con_noitem);

        // The caller must supply both extras. fromwhere is called on directly and incomeexpense is
        // switched on, and neither tolerates null.
        fromwhere=intent.getStringExtra("incomeexpensefrom");
        incomeexpense = intent.getStringExtra("incomeexpense");

        // From the add-income entry the income/expense toggle is hidden and the list follows the
        // passed type. From settings the toggle is shown and income (status 1) is loaded, whatever
        // incomeexpense holds.
        if(fromwhere.equalsIgnoreCase("clickonnewcataddincome")){
            settinginex.setVisibility(View.GONE);
            switch (incomeexpense) {
                case "Income":
                    incomecatarray = new ArrayList<>();
                    incomecatarray.addAll(db.getAllInExcomeCategory(1));
                    break;
                case "expense":
                    incomecatarray = new ArrayList<>();
                    incomecatarray.addAll(db.getAllInExcomeCategory(0));
                    break;
            }
        }else if(fromwhere.equalsIgnoreCase("clickonnewcatsetting")){
            incomecatarray.addAll(db.getAllInExcomeCategory(1));
            settinginex.setVisibility(View.VISIBLE);
        }
        setadepter();

        // The banner loads only when Share.isNeedToAdShow allows it. The lifecycle methods at the
        // end null-check BannerHelper.adView for this reason.
        if(Share.isNeedToAdShow(activity)) {
            BannerHelper.load((AdView) findViewById(R.id.ad_view));
        }


    }

    private void initViewAction() {
    }

    private void initViewListner() {
        imgaddnewcat.setOnClickListener(this);
        imgback.setOnClickListener(this);
        settinginex.setOnClickListener(this);
        txtsettingincome.setOnClickListener(this);
        txtsettingexpesne.setOnClickListener(this);
    }

    private void setadepter() {
        // Builds a new layout manager and adapter on each call. When the list is empty it creates
        // no adapter, hides the RecyclerView and shows con_noitem instead.
        if(incomecatarray.size()>0){
            rvcatrgories.setLayoutManager(new LinearLayoutManager(activity,LinearLayoutManager.VERTICAL,false));
            categoryAdepter=new CategoryAdepter(activity,incomecatarray,this,"cat");
            rvcatrgories.setAdapter(categoryAdepter);
            rvcatrgories.setVisibility(View.VISIBLE);
            connoitem.setVisibility(View.GONE);
        }else {
            rvcatrgories.setVisibility(View.GONE);
            connoitem.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        // settinginex is registered with this listener but has no case here, so taps on it do
        // nothing.
        switch (view.getId()){
            case R.id.img_back:
                onBackPressed();
                break;
            case R.id.img_addnewcat:
                AddNewCategory();
                break;
            // Each tab sets incomeexpense for later saves and swaps the selected and unselected
            // styling between the two labels. It then reloads a new list for status 1 (income) or
            // 0 (expense) and rebuilds the adapter.
            case R.id.txt_income:
                incomeexpense = "Income";
                txtsettingincome.setTextColor(getResources().getColor(R.color.white));
                txtsettingincome.setBackgroundResource(R.drawable.back_txt_left_selected);
                txtsettingexpesne.setTextColor(getResources().getColor(R.color.colorAccent));
                txtsettingexpesne.setBackgroundResource(R.drawable.back_txt_right_unselected);
                incomecatarray = new ArrayList<>();
                incomecatarray.addAll(db.getAllInExcomeCategory(1));
                setadepter();
                break;
            case R.id.txt_expense:
                incomeexpense = "expense";
                txtsettingexpesne.setTextColor(getResources().getColor(R.color.white));
                txtsettingexpesne.setBackgroundResource(R.drawable.back_txt_right_selected);
                txtsettingincome.setTextColor(getResources().getColor(R.color.colorAccent));
                txtsettingincome.setBackgroundResource(R.drawable.back_txt_left_unselected);
                incomecatarray = new ArrayList<>();
                incomecatarray.addAll(db.getAllInExcomeCategory(0));
                setadepter();
                break;

        }
    }

    private void AddNewCategory() {

        categoryDialog = new Dialog(activity);
        categoryDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        categoryDialog.setContentView(R.layout.dialog_edit_nameimage);
        categoryDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        categoryDialog.setCancelable(true);

        imgiconcta=categoryDialog.findViewById(R.id.img_icon);
        Glide.with(activity).load(R.drawable.clothes_1).into(imgiconcta);
        // Reset on each opening so an icon picked in an earlier dialog is not reused; the preview
        // starts at the default clothes_1.
        image=0;

        final EditText editNewCat = categoryDialog.findViewById(R.id.edit_new_cat);
        final TextView saveText = categoryDialog.findViewById(R.id.txt_save);
        TextView cancelText = categoryDialog.findViewById(R.id.txt_cancle_editnameimaeg);

        imgiconcta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The pick returns in onActivityResult under request 1111, which sets image and
                // redraws this preview.
                startActivityForResult(new Intent(activity,ImageCategory.class),1111);
            }
        });

        saveText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String cname=editNewCat.getText().toString();
                Boolean isDuplicate=false;

                // Case-insensitive match against the names loaded for the current type only. On
                // the first match a toast appears, the dialog stays open and nothing is saved. The
                // text is compared untrimmed, so "Food " does not match "Food".
                for (int i = 0; i <incomecatarray.size() ; i++) {
                    if(cname.equalsIgnoreCase(incomecatarray.get(i).getIncatname())){
                        Toast.makeText(activity, "Category name already contain !!", Toast.LENGTH_SHORT).show();
                        isDuplicate=true;
                        break;
                    }else {
                        isDuplicate=false;
                    }
                }



                if(!isDuplicate){
                    // Trimming before the length check rejects blank or spaces-only names with a
                    // toast and leaves the dialog open. The stored name is still the untrimmed
                    // text.
                    if(!cname.trim().equalsIgnoreCase(null) && cname.trim().length()!=0 ){
                        if (categoryDialog!= null && categoryDialog.isShowing()) {

                            categoryDialog.dismiss();
                        }
                        Incomecatecat categorymodel=new Incomecatecat();
                        categorymodel.setIncatname(cname);

                        // An image of 0 means nothing was picked in this dialog, so the default
                        // clothes_1 icon is stored.
                        if(image==0){
                            Glide.with(activity).load(getURLForResource(R.drawable.clothes_1)).into(imgiconcta);
                            categorymodel.setIncatimage(R.drawable.clothes_1);
                        }else {
                            Glide.with(activity).load(image).into(imgiconcta);
                            categorymodel.setIncatimage(image);
                        }

                        // Any incomeexpense value other than these two cases skips both the insert
                        // and the reload, though the dialog has already been dismissed.
                        switch (incomeexpense){
                            case "Income":
                                categorymodel.setStatus(1);
                                db.addincomeexpensecategory(categorymodel);
                                // clear() and addAll refill the list; setadepter below shows
                                // the new row.
                                incomecatarray.clear();
                                incomecatarray.addAll(db.getAllInExcomeCategory(1));
                                break;
                            case "expense":
                                categorymodel.setStatus(0);
                                db.addincomeexpensecategory(categorymodel);
                                incomecatarray.clear();
                                incomecatarray.addAll(db.getAllInExcomeCategory(0));
                                break;
                        }
                        image=0;
                    }else {
                        Toast.makeText(activity, "Please Enter Category Name!!", Toast.LENGTH_SHORT).show();
                    }


                    // Rebuilt, since the list may have been empty, leaving no adapter or one
                    // around the other type's list.
                    setadepter();

                }



            }
        });

        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (categoryDialog!= null && categoryDialog.isShowing()) {
                    categoryDialog.dismiss();
                }
            }
        });

        Window window = categoryDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        // The dialog is 90% of the screen width, for example 972 px on a 1080 px screen, and its
        // height wraps the content.
        window.setLayout((int) (DisplayMetricsHandler.getScreenWidth() * 0.90), ViewGroup.LayoutParams.WRAP_CONTENT);

        if (categoryDialog != null && !categoryDialog.isShowing()) {

            categoryDialog.show();
        }

    }

    public String getURLForResource(int resourceId) {
        return Uri.parse("android.resource://" + R.class.getPackage().getName() + "/" + resourceId).toString();
    }

    @Override
    public void clickonediticon(int position,String name,int categoryId,int catimage,TextView textView,Dialog dialog) {
        // The TextView and Dialog passed by the adapter are ignored; the row's position, name, id
        // and image go on to the bottom sheet.
        openBottomSheetDialoge(position,name,categoryId,catimage);
    }


    // Only the copy option is offered; edit and delete are hidden
    private void openBottomSheetDialoge(final int position, String name, int categoryId,int catimage) {
        final BottomSheetDialog bottomsheetDialog = new BottomSheetDialog(activity);
        bottomsheetDialog.setContentView(R.layout.bottom_sheet);
        bottomsheetDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        bottomsheetDialog.setCanceledOnTouchOutside(true);

        TextView txtedit = bottomsheetDialog.findViewById(R.id.txt_edit);
        txtedit.setVisibility(View.GONE);

        TextView txtdelete = bottomsheetDialog.findViewById(R.id.txt_delete);
        txtdelete.setVisibility(View.GONE);

        TextView copy=bottomsheetDialog.findViewById(R.id.txt_copy);
        TextView cancle=bottomsheetDialog.findViewById(R.id.txt_cancle);
        View view1=bottomsheetDialog.findViewById(R.id.view_edit);
        view1.setVisibility(View.GONE);
        View view2=bottomsheetDialog.findViewById(R.id.view_dlt);
        view2.setVisibility(View.GONE);

        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The sheet is dismissed before the copy dialog opens, and the row's position,
                // name and image are passed along.
                bottomsheetDialog.dismiss();
                OpenDialogeforeditNameImage(position, name,categoryId,catimage);
            }
        });

        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomsheetDialog.dismiss();
            }
        });


        bottomsheetDialog.show();

    }

    /**
     * Saves a new row rather than updating one: the save goes through addincomeexpensecategory and
     * categoryId is never used. The name field is prefilled with a name already in incomecatarray,
     * so saving it unchanged is rejected as a duplicate.
     */
    private void OpenDialogeforeditNameImage(final int position, String name,int categoryId,int catimage) {
        final Dialog editDialog = new Dialog(activity);
        editDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        editDialog.setContentView(R.layout.dialog_edit_nameimage);
        editDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        editDialog.setCancelable(true);

        imgiconctaedit=editDialog.findViewById(R.id.img_icon);
        // position must index the current incomecatarray, because the icon is read from the list
        // and not from the catimage argument.
        Glide.with(activity).load(incomecatarray.get(position).getIncatimage()).into(imgiconctaedit);
        final EditText editNewCat = editDialog.findViewById(R.id.edit_new_cat);
        final TextView saveText = editDialog.findViewById(R.id.txt_save);
        TextView cancelText = editDialog.findViewById(R.id.txt_cancle_editnameimaeg);
        editNewCat.setText(name);
        // Kept in a field because the save listener and onActivityResult (request 11111) both use
        // it; the save handler reads the field to get the picker's latest choice.
        this.tempimage=catimage;

        imgiconctaedit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The pick returns under request 11111, which updates this preview and tempimage.
                // Cancelling the picker keeps the original icon.
                startActivityForResult(new Intent(activity,ImageCategory.class),11111);
            }
        });

        saveText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String cname=editNewCat.getText().toString();
                Boolean isDuplicate=false;

                // Same case-insensitive check as the add dialog. A match shows a toast and keeps
                // this dialog open without saving.
                for (int i = 0; i <incomecatarray.size() ; i++) {
                    if(cname.equalsIgnoreCase(incomecatarray.get(i).getIncatname())){
                        Toast.makeText(activity, "Category name already contain !!", Toast.LENGTH_SHORT).show();
                        isDuplicate=true;
                        break;
                    }else {
                        isDuplicate=false;
                    }
                }



                if(!isDuplicate){
                    Incomecatecat categorymodel=new Incomecatecat();
                    categorymodel.setIncatname(cname);
                    categorymodel.setIncatimage(tempimage);

                    // Unlike the add dialog, the name is not trimmed, so a spaces-only name is
                    // saved. An empty name shows a toast, yet still reaches the dismiss below, so
                    // the dialog closes without saving.
                    if(cname.length()==0 || cname.equalsIgnoreCase(null)){
                        Toast.makeText(activity, "Please Enter Category Name!!", Toast.LENGTH_SHORT).show();
                    }else {
                        switch (incomeexpense){
                            case "Income":
                                categorymodel.setStatus(1);
                                db.addincomeexpensecategory(categorymodel);
                                incomecatarray.clear();
                                incomecatarray.addAll(db.getAllInExcomeCategory(1));
                                break;
                            case "expense":
                                categorymodel.setStatus(0);
                                db.addincomeexpensecategory(categorymodel);
                                incomecatarray.clear();
                                incomecatarray.addAll(db.getAllInExcomeCategory(0));
                                break;
                        }
                    }


                    // Refreshes through the existing adapter instead of rebuilding it with
                    // setadepter, and runs even when nothing was saved.
                    categoryAdepter.notifyDataSetChanged();

                    if (editDialog!= null && editDialog.isShowing()) {

                        editDialog.dismiss();
                    }
                }



            }
        });

        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (editDialog!= null && editDialog.isShowing()) {
                    editDialog.dismiss();
                }
            }
        });

        Window window = editDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout((int) (DisplayMetricsHandler.getScreenWidth() * 0.90), ViewGroup.LayoutParams.WRAP_CONTENT);

        if (!editDialog.isShowing()) {

            editDialog.show();
        }

    }

    /**
     * Decodes the drawable into a Bitmap and returns it PNG-encoded. PNG is lossless, so the
     * quality value of 100 does not change the output. The id must name a resource that
     * BitmapFactory can decode into a bitmap.
     */
    public byte[] convertInttoByte(Integer image) {
        Bitmap icon = BitmapFactory.decodeResource(getResources(),image);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        icon.compress(Bitmap.CompressFormat.PNG, 100, stream);
        return stream.toByteArray();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

        // The request code tells the two pickers apart. 1111 feeds the add dialog (image and
        // imgiconcta); 11111 feeds the copy dialog (imageupdate, tempimage and imgiconctaedit). A
        // missing "image" extra gives 0, which the add dialog's save treats as no pick and
        // replaces with clothes_1. Results other than RESULT_OK change nothing.
        if (requestCode == 1111) {
            if (resultCode == Activity.RESULT_OK) {
                String result=data.getStringExtra("pos");
                image=data.getIntExtra("image",0);
                Glide.with(activity).load(image).into(imgiconcta);
            }

        }else if(requestCode==11111){
            if (resultCode == Activity.RESULT_OK) {
                String result=data.getStringExtra("pos");
                imageupdate=data.getIntExtra("image",0);
                Glide.with(activity).load(imageupdate).into(imgiconctaedit);
                tempimage=imageupdate;
            }
        }
    }

    @Override
    protected void onPause() {
        // The ad view is a static field on BannerHelper, so it is null-checked, and it is paused
        // before super.onPause runs.
        if (BannerHelper.adView != null) {
            BannerHelper.adView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumed only after super.onResume, mirroring the order used in onPause.
        if (BannerHelper.adView != null) {
            BannerHelper.adView.resume();
        }
    }

    @Override
    protected void onDestroy() {
        // The shared banner helper is cleaned up before super.onDestroy runs.
        BannerHelper.onDestroy();
        super.onDestroy();
    }
}
