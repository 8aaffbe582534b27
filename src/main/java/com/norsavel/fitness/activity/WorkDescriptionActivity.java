/*
 * Shows exercise descriptions one per page in a pager, starting at the index held in
 * AppState.currentWorkIndex. The exercise detail maps and the per-exercise image path lists arrive
 * as serializable extras from the level list screen. Each page gets a looping frame animation, a
 * name, a description and a video link. The prev and next buttons move the shared index by one and
 * the pager follows, while the page listener also writes the index back. The counter, the pager
 * and the video link therefore all read the same AppState value.
 */
package com.norsavel.fitness.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.norsavel.fitness.AppState;
import com.norsavel.fitness.NonSwipeAbleViewPager;
import com.norsavel.fitness.R;
import com.norsavel.fitness.util.StorageUtils;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.HashMap;

public class WorkDescriptionActivity extends AppCompatActivity {
    NonSwipeAbleViewPager viewPager;
    WorkDescriptionPagerAdapter pagerAdapter;
    TextView countText;
    /**
     * Parallel with workImages: index i of the details matches index i of the image lists.
     */
    ArrayList<HashMap<String,String>>workDetails;
    ArrayList<ArrayList<String>>workImages;
    Context context;
    private void initViews(){
        viewPager=(NonSwipeAbleViewPager)findViewById(R.id.viewPager);
        countText=(TextView)findViewById(R.id.txtNoOfWorkOut);
        setupPager();
    }
    private void setupPager(){
        Intent intent=getIntent();
        workDetails=(ArrayList<HashMap<String, String>>)intent.getSerializableExtra("ArrOfWorkListDetails");
        workImages=(ArrayList<ArrayList<String>>) intent.getSerializableExtra("ArrOfImages");
        // The counter is one-based, so index 0 of 5 exercises shows "1/5".
        countText.setText((AppState.currentWorkIndex+1)+"/"+workDetails.size());
        pagerAdapter=new WorkDescriptionPagerAdapter(workDetails,workImages);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(AppState.currentWorkIndex);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                // Mid-scroll i is the page on the left, so only a resting page is taken.
                if(v==0){
                    AppState.currentWorkIndex=i;
                }
            }
            @Override
            public void onPageSelected(int i) {
                AppState.currentWorkIndex=i;
            }
            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
    public void onClickBack(View view){
        finish();
    }
    public void onClickNext(View view){
        // The upper bound stops at the last page. With 5 exercises, next works from index 3 to 4,
        // and at index 4 nothing happens.
        if(AppState.currentWorkIndex<workDetails.size()-1){
            StorageUtils.onPause(context);
            AppState.currentWorkIndex+=1;
            viewPager.setCurrentItem(AppState.currentWorkIndex);
            countText.setText((AppState.currentWorkIndex+1)+"/"+workDetails.size());
        }
    }
    public void onClickPrev(View view){
        // Prev does nothing at the first page, so the index never drops below zero.
        if(AppState.currentWorkIndex!=0){
            StorageUtils.onPause(context);
            AppState.currentWorkIndex-=1;
            viewPager.setCurrentItem(AppState.currentWorkIndex);
            countText.setText((AppState.currentWorkIndex+1)+"/"+workDetails.size());
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_description);
        getSupportActionBar().hide();
        context=this;
        initViews();

    }
    class WorkDescriptionPagerAdapter extends PagerAdapter {
        ArrayList<HashMap<String,String>>workDetails;
        ArrayList<ArrayList<String>>workImages;
        public WorkDescriptionPagerAdapter(ArrayList<HashMap<String,String>>workDetails,
                                           ArrayList<ArrayList<String>>workImages){
            this.workDetails=workDetails;
            this.workImages=workImages;
        }
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The page is inflated with attachToRoot false and added manually below, because
            // instantiateItem must add the view and return it.
            View view= LayoutInflater.from(context).inflate(R.layout.row_of_viewpager,container,false);
            ImageView workImages=(ImageView)view.findViewById(R.id.imgWorkOuts);
            TextView workVideo=(TextView)view.findViewById(R.id.imgVideo);
            TextView workName=(TextView)view.findViewById(R.id.txtWorkoutName);
            TextView workNameDetails=(TextView)view.findViewById(R.id.txtWorkOutsName);
            TextView workDescription=(TextView)view.findViewById(R.id.txtDescription);

            AnimationDrawable animationDrawable=new AnimationDrawable();
            // One frame is added per image path, each shown for 700 ms, so 3 images loop every 2.1
            // seconds. An empty path list gives an animation with no frames.
            for(int i=0;i<this.workImages.get(position).size();i++){
                Drawable drawable = StorageUtils.loadAssetDrawable(this.workImages.get(position).get(i));
                    animationDrawable.addFrame(drawable,700);
            }
            animationDrawable.setOneShot(false);
            workImages.setBackgroundDrawable(animationDrawable);
            animationDrawable.start();

            workName.setText(workDetails.get(position).get(AppState.workNameKey));
            workNameDetails.setText(workDetails.get(position).get(AppState.workNameKey));
            workDescription.setText(workDetails.get(position).get(AppState.workDescriptionKey));
            // The click reads AppState.currentWorkIndex rather than this page's position, so it
            // plays the video of the exercise at the shared index.
            workVideo.setOnClickListener(v -> {
                Intent intent=new Intent(context,VideoPlayerActivity.class);
                intent.putExtra(AppState.videoUrlKey,workDetails.get(AppState.currentWorkIndex).get(AppState.workVideoKey));
                startActivity(intent);
            });
            container.addView(view);
            return view;
        }

        @Override
        public int getCount() {
            return workDetails.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the view itself as the page key, so identity comparison
            // matches page and key.
            return (view==o);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The cast requires the root of row_of_viewpager to be a RelativeLayout; any other
            // root type throws here.
            container.removeView((RelativeLayout)object);
        }
    }
}
