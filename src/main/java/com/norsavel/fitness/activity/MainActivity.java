/*
 * Home screen: shows a coloured title, a welcome line and a list of workout categories built from
 * two array resources, inside a navigation drawer. onCreate stores the context and calls
 * initViews, which binds the views, asks DatabaseHelper to create its database, then fills the
 * texts and the list. Tapping a category stores its name in AppState and opens LevelActivity. Back
 * closes an open drawer first; otherwise it takes two presses within two seconds to leave.
 */
package com.norsavel.fitness.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;

import com.norsavel.fitness.AppState;
import com.norsavel.fitness.Application;
import com.norsavel.fitness.R;
import com.norsavel.fitness.database.DatabaseHelper;
import com.norsavel.fitness.util.StorageUtils;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class MainActivity extends NavigationDrawerActivity {

    /**
     * The first back press sets this and a delayed Runnable clears it 2000 ms later. A second
     * press while it is still true exits.
     */
    boolean exitPressedOnce = false;
    /**
     * Set in onCreate before initViews, because DatabaseHelper, the resource lookup and the
     * adapter all use it.
     */
    Context context2;
    TextView titleText;
    TextView welcomeText;
    CategoryAdapter categoryAdapter;
    ListView categoryList;
    DrawerLayout drawerLayout2;

    DatabaseHelper dbHelper;

    private void initViews() {
        drawerLayout2 = (DrawerLayout)findViewById(R.id.drawer_layout);
        titleText = (TextView)findViewById(R.id.txtActivityTitle);
        welcomeText = (TextView)findViewById(R.id.txtWelcome);
        categoryList = (ListView)findViewById(R.id.listOfCategory);

        dbHelper = new DatabaseHelper(context2);
        // A failure while creating the database is only printed. The screen still sets its texts
        // and builds the category list.
        try {
            dbHelper.createDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        setTitleText();
        setupWelcomeText();
        setupCategoryList();
    }

    private void setTitleText() {
        // Html.fromHtml applies the font tags, so the two halves of the title get different
        // colours.
        titleText.setText(Html.fromHtml("<font color='#00DF64'>"+"Work"+"</font>"+"<font color='#FFFFFF'>"+"Out"+"</font>"));
    }

    private void setupCategoryList() {
        // The two arrays are matched by index: the name at position i is shown with the image at
        // position i of category_image. Only the name array's length sets the row count.
        String[] categoryName = context2.getResources().getStringArray(R.array.category);
        TypedArray categoryImageArray = getResources().obtainTypedArray(R.array.category_image);

        categoryAdapter = new CategoryAdapter(categoryName,categoryImageArray);
        categoryList.setAdapter(categoryAdapter);
    }

    private void setupWelcomeText() {
        welcomeText.setText(Html.fromHtml("<font color='#FFFFFF'>"+"WELCOME TO "+"</font>"
                +"<font color='#00DF64'>"+"WORKOUT"+"</font>"));
        // The welcome line uses the typeface returned by Application.getTypeface.
        welcomeText.setTypeface(Application.getTypeface());
    }

    class CategoryAdapter extends BaseAdapter {

        String[] categories;
        /**
         * The TypedArray is kept for the adapter's whole life because each row reads its image id
         * from it as it is drawn.
         */
        TypedArray images;

        public CategoryAdapter(String[] categoryName, TypedArray categoryImageArray) {
            this.categories = categoryName;
            this.images = categoryImageArray;
        }

        @Override
        public int getCount() {
            return categories.length;
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int pos, View view, ViewGroup viewGroup) {

            // A new row is inflated for every position instead of reusing the recycled view.
            view = LayoutInflater.from(context2).inflate(R.layout.row_of_category,null);

            // The image id below uses -1 as the getResourceId default when the entry at pos holds
            // no resource reference.
            ImageView cellImgCategory = (ImageView)view.findViewById(R.id.imgCategory);
            TextView cellTxtCategoryName = (TextView)view.findViewById(R.id.txtCategoryName);

            //put names
            cellImgCategory.setImageResource(images.getResourceId(pos, -1));
            cellTxtCategoryName.setText(categories[pos]);

            //add click listeners
            view.setOnClickListener(v -> {
                StorageUtils.trackLaunch(context2);
                // Both AppState fields get the category name exactly as listed. LevelActivity
                // shows it as its title, with newlines turned into spaces.
                AppState.selectedCategory = AppState.levelName = categories[pos];
                Intent intent = new Intent(context2, LevelActivity.class);
                startActivity(intent);
            });
          return view;
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onBackPressed() {
        // An open drawer takes the back press, so closing it never counts toward the two-press
        // exit.
        if (drawerLayout2.isDrawerOpen(Gravity.START))
        {
            drawerLayout2.closeDrawer(Gravity.START);
        }
        else
        {
            if (exitPressedOnce) {
                // This is a second press within the window, so the default back handling runs and
                // the activity finishes.
                super.onBackPressed();
                return;
            }

            this.exitPressedOnce = true;

            Toast.makeText(this, "Please click again to exit", Toast.LENGTH_SHORT).show();

            // new Handler() binds to the calling thread's looper, here the main thread. After 2000
            // ms it resets the flag, so a later press starts over with the toast.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    exitPressedOnce = false;
                }
            }, 2000);
        }

    }

    /**
     * Opens the same start-edge drawer that onBackPressed checks and closes.
     */
    public void onClickMenu(View view) {
        drawerLayout2.openDrawer(Gravity.START);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        getSupportActionBar().hide();

        // This must come before initViews, which reads context2 to build the database helper and
        // the list.
        context2 = this;

        initViews();
    }
}
