/*
 * Shows the ten levels of the category picked on the previous screen and opens the workout list
 * for the level tapped. onCreate binds the views, then setTitleText writes the title and calls
 * setupAdapter, which fills the image table before the list first asks for its row count. A tap
 * stores the one-based level number in AppState and starts WorkOutListByLevelActivity.
 */
package com.norsavel.fitness.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.norsavel.fitness.AppState;
import com.norsavel.fitness.R;
import com.norsavel.fitness.util.StorageUtils;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class LevelActivity extends AppCompatActivity {

    /**
     * Holds one drawable per level. Its length sets the row count, so adding a level means adding
     * an entry in initLevelImages.
     */
    int[] levelImages;
    TextView titleText;
    ListView levelList;
    LevelAdapter levelAdapter;
    /**
     * Set to the activity in onCreate. The adapter uses it to inflate rows and to load images.
     */
    Context context;

    private void setTitleText() {
        // Newlines in the category name become spaces, so a name that spans two lines elsewhere
        // shows on one line here.
        titleText.setText(AppState.selectedCategory.replace("\n"," "));
        // This needs levelList to be bound already, which is why onCreate calls initViews before
        // setTitleText.
        setupAdapter();
    }

    private void initViews() {
        titleText = (TextView)findViewById(R.id.txtActivityTitle);
        levelList = (ListView)findViewById(R.id.listOfLevel);
    }

    private void setupAdapter() {
        initLevelImages();
        levelAdapter = new LevelAdapter();
        levelList.setAdapter(levelAdapter);
    }

    class LevelAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return levelImages.length;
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

            // A fresh row is inflated for every position. The recycled view passed in is not
            // reused.
            view = LayoutInflater.from(context).inflate(R.layout.row_of_level,null);

            TextView txtLevel = (TextView)view.findViewById(R.id.txtLevel);
            TextView txtLevelNo = (TextView)view.findViewById(R.id.txtLevelNo);
            ImageView imgLevel = (ImageView)view.findViewById(R.id.imgLevel);

            //set up image
           com.bumptech.glide.Glide.with(context).load(levelImages[pos])
                    .into(imgLevel);

            //put text to views
            txtLevel.setText((pos+1)+"");
            // Positions are zero-based but shown one-based: row 0 reads "1" and "Level 1".
            txtLevelNo.setText("Level "+(pos+1));

            //add click listeners
            view.setOnClickListener(v -> {
                StorageUtils.trackLaunch(context);
                // Both AppState fields get the same one-based number, so tapping the third row
                // sets both to 3.
                AppState.selectedLevel = AppState.levelNo = pos+1;
                Intent intent = new Intent(context, WorkOutListByLevelActivity.class);
                startActivity(intent);
            });
            return view;
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so views inflated here pass through its inflation
        // interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Index i holds the image for level i + 1.
     */
    public void initLevelImages(){
        levelImages = new int[10];
        levelImages[0] = R.drawable.level_1;
        levelImages[1] = R.drawable.level_2;
        levelImages[2] = R.drawable.level_3;
        levelImages[3] = R.drawable.level_4;
        levelImages[4] = R.drawable.level_5;
        levelImages[5] = R.drawable.level_6;
        levelImages[6] = R.drawable.level_7;
        levelImages[7] = R.drawable.level_8;
        levelImages[8] = R.drawable.level_9;
        levelImages[9] = R.drawable.level_10;
    }

    /**
     * Ends this activity, returning to whatever lies below it on the back stack.
     */
    public void onClickBack(View view) {
        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain txtActivityTitle and listOfLevel, which initViews looks up.
        setContentView(R.layout.activity_category);

        getSupportActionBar().hide();

        context = this;

        initViews();

        setTitleText();
    }
}
