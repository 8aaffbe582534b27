/*
 * Lists the exercises of the level chosen in AppState, with a header image picked from the level
 * name and a workout count. initViews loads the rows from DatabaseHelper. For each row it then
 * lists the asset images in the folder that row names, keeping both lists parallel by index. The
 * adapter shows each row with a looping frame animation and a formatted time. Tapping a row stores
 * its index in AppState and opens the description screen with both lists. The start button hands
 * the same lists to StartStopWorkActivity and finishes this screen. onPause and onDestroy cancel
 * the timer field when it is set.
 */
package com.norsavel.fitness.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.norsavel.fitness.AppState;
import com.norsavel.fitness.R;
import com.norsavel.fitness.database.DatabaseHelper;
import com.norsavel.fitness.util.StorageUtils;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class WorkOutListByLevelActivity extends AppCompatActivity {
    TextView levelNoText;
    TextView workoutCountText;
    TextView categoryNameText;
    ListView workoutList;
    ImageView categoryImage;
    WorkOutListAdapter adapter;
    CountDownTimer timer;
    DatabaseHelper database;
    Context context;
    AssetManager assetManager;
    ArrayList<HashMap<String,String>>workDetails;
    ArrayList<ArrayList<String>>workImages;
    private void initViews(){
        // DatabaseHelper and the asset manager both need context, which is why onCreate assigns it
        // before calling initViews.
        database=new DatabaseHelper(context);
        assetManager=context.getAssets();
        levelNoText=(TextView)findViewById(R.id.txtLevelNo);
        categoryNameText=(TextView)findViewById(R.id.txtCategoryName);
        workoutCountText=(TextView)findViewById(R.id.txtWorkOutsNo);
        workoutList=(ListView)findViewById(R.id.listOfWorkouts);
        categoryImage=(ImageView)findViewById(R.id.imgCategory);
        loadCategoryImage();
        levelNoText.setText("LEVEL "+AppState.levelNo);
        // Newlines in the level name are shown as spaces in the header.
        categoryNameText.setText(AppState.levelName.replace("\n"," "));
        loadWorkoutList();
    }
    private void loadCategoryImage(){
        // The first matching substring wins, so a name containing both "Arm" and "Leg" gets the
        // arm image. A name with no match leaves the image view as the layout set it.
        if(AppState.levelName.contains("Arm")){
            Glide.with(context).load(R.drawable.arm_chest).into(categoryImage);
        }else if(AppState.levelName.contains("Abs")){
            Glide.with(context).load(R.drawable.abs).into(categoryImage);
        }else if(AppState.levelName.contains("Leg")){
            Glide.with(context).load(R.drawable.leg).into(categoryImage);
        }else if(AppState.levelName.contains("Shoulder")){
            Glide.with(context).load(R.drawable.shouder).into(categoryImage);
        }
    }
    private void loadWorkoutList(){
        workDetails=database.queryLevelData();
        workImages=new ArrayList<>();
        int i;
        for(i=0;i<workDetails.size();i++){
            // One image list is added per row, in row order, so workImages.get(i) always belongs
            // to workDetails.get(i).
            workImages.add(listAssetImages(workDetails.get(i).get(AppState.workFolderKey)));
        }
        workoutCountText.setText(workDetails.size()+" Workouts");
        adapter=new WorkOutListAdapter(workDetails,workImages);
        workoutList.setAdapter(adapter);

    }
    public ArrayList<String> listAssetImages(String folderName) {
        ArrayList<String> images = new ArrayList<>();
        try {
            String[] list = assetManager.list(folderName);
            if(list != null)
                for(int i=0; i<list.length; ++i)
                {
                    images.add("file:///android_asset/"+folderName + "/" + list[i]);
                }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return images;
    }
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }


    public  void onClickBack(View view){
        finish();
    }
    public void onClickStartWorkOut(View view){
       Intent gotoStartWorkOut=new Intent(context,StartStopWorkActivity.class);
       gotoStartWorkOut.putExtra("ArrayOfWorkDetails",workDetails);
       gotoStartWorkOut.putExtra("ArrayOfImages",workImages);
       startActivity(gotoStartWorkOut);
       // Finishing removes this screen from the back stack; SummaryActivity reopens this class
       // explicitly when the user backs out of a finished level.
       finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_list);
        getSupportActionBar().hide();
        context=this;
        initViews();

    }
    class WorkOutListAdapter extends BaseAdapter {
        ArrayList<HashMap<String,String>>workDetails;
         ArrayList<ArrayList<String>>workImages;
        public WorkOutListAdapter(ArrayList<HashMap<String,String>>workDetails,
                                  ArrayList<ArrayList<String>>workImages){
            this.workDetails=workDetails;
            this.workImages=workImages;
        }
        @Override
        public int getCount() {
            return workDetails.size();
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
            ViewHolder viewHolder;
            // A new row gets a ViewHolder stored as its tag. A recycled row reads that tag back,
            // which avoids repeated findViewById lookups.
            if(convertView==null){
                viewHolder=new ViewHolder();
                view= LayoutInflater.from(context).inflate(R.layout.row_of_workouts,null);
                viewHolder.nameText=(TextView)view.findViewById(R.id.txtWorkOutsName);
                viewHolder.timeText=(TextView)view.findViewById(R.id.txtTime);
                viewHolder.imageView=(ImageView)view.findViewById(R.id.imgWorkOuts);
                view.setTag(viewHolder);
            }else{
                viewHolder=(ViewHolder)convertView.getTag();
                view=convertView;
            }

            // A fresh animation is built on every getView call, including for recycled rows, and
            // it replaces the row's previous background.
            AnimationDrawable animationDrawable=new AnimationDrawable();
            for(int i=0;i<workImages.get(position).size();i++){
                Drawable drawable = StorageUtils.loadAssetDrawable(workImages.get(position).get(i));
                animationDrawable.addFrame(drawable,700);
            }
            animationDrawable.setOneShot(false);
            viewHolder.imageView.setBackgroundDrawable(animationDrawable);
            animationDrawable.start();

            viewHolder.nameText.setText(workDetails.get(position).get(AppState.workNameKey));
            // A time containing "x" is shown unchanged. Any other value gets a "00:" prefix, so
            // "30" is shown as "00:30".
            if(workDetails.get(position).get(AppState.workTimeKey).contains("x")){
                viewHolder.timeText.setText(workDetails.get(position).get(AppState.workTimeKey));
            }else{
                viewHolder.timeText.setText("00:"+workDetails.get(position).get(AppState.workTimeKey));
            }
            view.setOnClickListener(v -> {
                StorageUtils.onStop(context);
                // The index is stored before launching, because the description screen reads its
                // starting page and counter from AppState.currentWorkIndex.
                AppState.currentWorkIndex=position;
                Intent gotoWorkDetails=new Intent(context,WorkDescriptionActivity.class);
                gotoWorkDetails.putExtra("ArrOfWorkListDetails",workDetails);
                gotoWorkDetails.putExtra("ArrOfImages",workImages);
                startActivity(gotoWorkDetails);
            });
            return view;
        }
        class ViewHolder {
            TextView nameText;
            TextView timeText;
            ImageView imageView;
        }
    }
    @Override
    protected void onDestroy() {
        // The timer is cancelled before super.onDestroy, so no tick arrives on a destroyed
        // activity.
        if(timer!=null){
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // The timer is also cancelled when the screen leaves the foreground, not only on destroy.
        if(timer!=null){
            timer.cancel();
        }
        super.onPause();
    }
}
