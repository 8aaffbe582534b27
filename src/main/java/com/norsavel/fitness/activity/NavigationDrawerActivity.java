/*
 * Wraps any subclass layout in a navigation drawer that holds a fixed menu. A subclass calls
 * setContentView with its own layout id. The override inflates the drawer shell, nests that layout
 * inside the shell's content frame, installs the shell and then builds the menu. Row taps reach
 * onItemClick, which closes the drawer and dispatches on the row's title to the share, rate or
 * exit actions. The share and rate actions launch external intents. The title and icon lists run
 * in parallel: initMenu fills them together, and the adapter reads both by the same position.
 */
package com.norsavel.fitness.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

import com.norsavel.fitness.R;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;

public class NavigationDrawerActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {
    /**
     * Assigned in setContentView and used by the adapter to inflate rows and read colors, so it
     * stays null until a layout has been set.
     */
    Context context;
    DrawerLayout drawerLayout;
    ListView menuList;
    /**
     * Index i of the titles belongs with index i of the icons, so both lists must be edited
     * together.
     */
    ArrayList<String> menuTitles;
    ArrayList<Integer> menuIcons;
    DrawerMenuAdapter menuAdapter;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context routes this activity's view inflation through the ViewPump
        // interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * First tries a send intent pinned to one mail app package. If startActivity throws, for
     * example because that app is absent, it builds an unpinned wildcard-type intent. That intent
     * is started only when resolveActivity finds a handler, so with no handler nothing happens.
     */
    public void sendFeedbackEmail() {
        try {
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("plain/text");
            sendIntent.setPackage("com.google.android.gm");
            sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
            // The subject line is the app name string resource.
            if (getResources().getString(R.string.app_name) != null)
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
            startActivity(sendIntent);
        } catch (Exception ex) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
            if (getResources().getString(R.string.app_name) != null)
                intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
            if (intent.resolveActivity(getPackageManager()) != null) {
               startActivity(intent);
            }
        }
    }

    public void openDeveloperPage(){
        // Opens the store developer page in whatever app handles the https link.
        Uri uri=Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer");
        Intent gotoMoreApp=new Intent(Intent.ACTION_VIEW,uri);
        startActivity(gotoMoreApp);
    }
    /**
     * Tries the market scheme first. If no app handles it and ActivityNotFoundException is thrown,
     * it opens the same listing as an https page.
     */
    public void rateApp() {
        final String APP_PACKAGE_NAME = getPackageName();
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + APP_PACKAGE_NAME));
            startActivity(intent);
        } catch (ActivityNotFoundException ex1) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + APP_PACKAGE_NAME));
            startActivity(intent);
        }
    }
    public void shareApp() {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        // The shared text is the store listing link built from this app's package name.
        shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
        shareIntent.setType("text/plain");
        // The chooser forces a picker titled with the app name, even when one default share target
        // exists.
        startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.app_name)));
    }
    /**
     * Requires menuList to be set already; setContentView looks it up just before calling this.
     * The order of the adds fixes row positions, so "Home" is position 0 and "Exit" is position 3.
     */
    public void initMenu() {
        menuTitles = new ArrayList<>();
        menuTitles.add("Home");
        menuTitles.add("Share");
        menuTitles.add("Rate This App");
        menuTitles.add("Exit");

        menuIcons = new ArrayList<>();
        menuIcons.add(R.drawable.ic_menu_home);
        menuIcons.add(R.drawable.ic_menu_share_app);
        menuIcons.add(R.drawable.ic_menu_app_rate);
        menuIcons.add(R.drawable.ic_menu_exit);
        menuAdapter = new DrawerMenuAdapter();
        menuList.setAdapter(menuAdapter);
        // The activity itself is the listener, so onItemClick receives positions that index
        // menuTitles.
        menuList.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Every tap closes the drawer before the dispatch below.
        drawerLayout.closeDrawer(Gravity.START);
        // Dispatch goes by the title at the tapped position, so renaming a title in initMenu also
        // requires changing the matching branch here.
        if (menuTitles.get(position) == "Contact Us") {
            sendFeedbackEmail();
        } else if (menuTitles.get(position) == "Rate This App") {
            rateApp();
        } else if (menuTitles.get(position) == "Share") {
            shareApp();
        }else if (menuTitles.get(position) == "More App") {
            openDeveloperPage();
        } else if (menuTitles.get(position) == "Home") {
            drawerLayout.closeDrawer(Gravity.START);
        }else if (menuTitles.get(position) == "Exit") {
            drawerLayout.closeDrawer(Gravity.START);
            // Ends only this activity; activities below it on the back stack stay.
            finish();
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        // The shell is inflated without a parent. The subclass layout is then inflated into the
        // activity_content frame with attachToRoot true, so it becomes that frame's child.
        drawerLayout = (DrawerLayout) LayoutInflater.from(this).inflate(R.layout.activity_base, null);
        FrameLayout activtyContainer = (FrameLayout) drawerLayout.findViewById(R.id.activity_content);
        LayoutInflater.from(this).inflate(layoutResID, activtyContainer, true);
        super.setContentView(drawerLayout);
        context = this;
        // The lookup runs after super.setContentView, because findViewById searches the content
        // that has just been installed.
        menuList = (ListView) findViewById(R.id.listOfMenuItem);
        initMenu();
    }

    /**
     * Reads the outer activity's lists directly. getCount follows the title list, and getItem
     * returns the position, not the title.
     */
    class DrawerMenuAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return menuTitles.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            // Each call inflates a fresh row; convertView is not reused.
            view = LayoutInflater.from(context).inflate(R.layout.row_of_drawer_item, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.imgItem);
            TextView textView = (TextView) view.findViewById(R.id.txtItem);
            imageView.setImageResource(menuIcons.get(position));
            textView.setText(menuTitles.get(position));
            textView.setTextColor(context.getResources().getColor(R.color.white));
            return view;
        }
    }
}
