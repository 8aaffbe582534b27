/*
 * Runs a workout session. One pager shows the current exercise as a looping animation, a second
 * pager shows an exercise during a 30-second rest, a row of indicators marks progress, and a
 * stopwatch counts active time. The exercise data and image paths arrive as Serializable intent
 * extras. AppState.currentPosition is the shared index that the pagers, dialogs, video and speech
 * read. Done/next and prev move both pagers and currentIndex together and may start a rest
 * countdown, which pauses the stopwatch until it finishes or is skipped. Passing the last exercise
 * opens SummaryActivity with the stopwatch text; back returns to the workout list with the same
 * extras.
 */
package com.norsavel.fitness.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.norsavel.fitness.AppState;
import com.norsavel.fitness.NonSwipeAbleViewPager;
import com.norsavel.fitness.R;
import com.norsavel.fitness.util.PausableCountDownTimer;
import com.norsavel.fitness.util.StorageUtils;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class StartStopWorkActivity extends AppCompatActivity {

    Context context;
    /**
     * Shows the active exercise. Its page follows AppState.currentPosition, and each page rest
     * speaks that exercise's name.
     */
    NonSwipeAbleViewPager doWorkPager;
    DoWorkPagerAdapter doWorkAdapter;

    /**
     * Shown only while the rest layout is visible. It is moved to the same index as doWorkPager.
     */
    NonSwipeAbleViewPager stopWorkPager;
    StopWorkPagerAdapter stopWorkAdapter;

    RecyclerView workDetailsList;
    IndicatorAdapter indicatorAdapter;
    TextView countDownText,timerText,pauseText;
    ProgressBar progressBar;
    /**
     * Stays null until the first startCountDown, and onClickSkip sets it back to null.
     */
    PausableCountDownTimer countDownTimer;
    RelativeLayout stopWorkLayout,doWorkLayout;
    /**
     * Counts ticks of the current rest countdown. It is reset to 0 at each start and passed
     * straight to the progress bar.
     */
    int stepProgress = 0;
    /**
     * True while the stopwatch counts. While it is false, getElapsedMinutes and getElapsedSeconds
     * return 0, and pauseTimer does not overwrite pausedElapsed.
     */
    private boolean timerRunning = false;
    /** Runs the stopwatch's once-a-second update until onDestroy removes it. */
    private final Handler timerHandler = new Handler();
    TextToSpeech tts;
    /**
     * The wall-clock millisecond the stopwatch counts from. resumeTimer shifts it forward so that
     * paused time is left out.
     */
    private long startTime = 0;
    /**
     * Elapsed stopwatch milliseconds saved at the last pause. resumeTimer adds them back.
     */
    private long pausedElapsed = 0;
    /**
     * Kept as fields so the button listeners created before the dialogs exist can dismiss them
     * later.
     */
    AlertDialog descriptionDialog,pauseDialog;
    private ImageView soundIcon;
    /**
     * When true, speakCurrentDescription flushes speech instead of reading the exercise name.
     */
    boolean soundOff = false;
    /**
     * Starts at -1, before any exercise is marked done. onClickDoneNext raises it and onClickPrev
     * lowers it; indicators at or below it are drawn in the theme colour.
     */
    int currentIndex = -1;
    /**
     * One map per exercise, read with AppState's name, duration, description and video URL keys.
     */
    ArrayList<HashMap<String,String>> workDetails;
    /**
     * For each exercise, the asset paths of its animation frames, at the same index as
     * workDetails.
     */
    ArrayList<ArrayList<String>> workImages;

    private void initViews() {
        Intent intent = getIntent();
        // The casts are unchecked. These keys match the extras this activity sends back to
        // WorkOutListByLevelActivity and on to SummaryActivity.
        workDetails = (ArrayList<HashMap<String, String>>) intent.getSerializableExtra("ArrayOfWorkDetails");
        workImages = (ArrayList<ArrayList<String>>) intent.getSerializableExtra("ArrayOfImages");

        workDetailsList = (RecyclerView)findViewById(R.id.recycleWorkDetails);
        // Both lists must be read before any adapter is built, since every adapter takes its count
        // from workDetails.size().
        setupWorkDetailsList();

        doWorkPager = (NonSwipeAbleViewPager)findViewById(R.id.viewPagerDoWork);
        setupDoWorkPager();

        stopWorkPager = (NonSwipeAbleViewPager)findViewById(R.id.viewPagerStopWork);
        setupStopWorkPager();

        timerText = (TextView)findViewById(R.id.txtTimer);
        // The stopwatch starts as soon as the screen is built. Its first update lands about a
        // second later.
        startTimerTicker();

        countDownText = (TextView)findViewById(R.id.txtCountDown);
        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        pauseText = (TextView)findViewById(R.id.txtPause);

        doWorkLayout = (RelativeLayout)findViewById(R.id.rltDoWork);
        stopWorkLayout = (RelativeLayout)findViewById(R.id.rltStopWork);

        soundIcon = (ImageView)findViewById(R.id.imgSound);

        // On a fresh start currentIndex is still -1 here, so the prev arrow starts hidden.
        if (currentIndex == -1){
            findViewById(R.id.imgPrev).setVisibility(View.GONE);
        }else {
            findViewById(R.id.imgPrev).setVisibility(View.VISIBLE);
        }
    }

    private void setupWorkDetailsList() {
        indicatorAdapter = new IndicatorAdapter();
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(context);
        // NOWRAP keeps all the indicators in a single row, one per exercise.
        layoutManager.setFlexWrap(FlexWrap.NOWRAP);
        workDetailsList.setLayoutManager(layoutManager);
        workDetailsList.setAdapter(indicatorAdapter);
    }

    //Startting timer
    public void startTimerTicker() {
        // The Runnable posts itself again every 1000 ms, so the text refreshes about once a second
        // until onDestroy removes all callbacks.
        timerHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateTimerText();
                timerHandler.postDelayed(this, 1000);
            }
        }, 1000);

        // Start time
        this.startTime = System.currentTimeMillis();
        timerRunning = true;
    }

    //Update timer text
    private void updateTimerText() {

        // Seconds are always two digits. 65 s reads "01:05", and 12 min 3 s reads "12:03"; minutes
        // from 0 to 9 get a leading 0.
        if (getElapsedMinutes() == 0){
            timerText.setText(0+""+getElapsedMinutes()+":"+String.format("%02d",getElapsedSeconds()));
        }else if (getElapsedMinutes() > 9){
            timerText.setText(getElapsedMinutes()+":"+String.format("%02d",getElapsedSeconds()));
        }else {
            timerText.setText(0+""+getElapsedMinutes()+":"+String.format("%02d",getElapsedSeconds()));
        }
    }

    //SetupDoWorkPager
    private void setupDoWorkPager() {
        // TextToSpeech starts up asynchronously. The UK locale is set only when the init status is
        // not ERROR.
        tts=new TextToSpeech(context, status -> {
            if(status != TextToSpeech.ERROR) {
                tts.setLanguage(Locale.UK);
            }
        });
        doWorkAdapter = new DoWorkPagerAdapter(workDetails,workImages);
        doWorkPager.setAdapter(doWorkAdapter);

        // Opens on the stored shared index, which onDestroy, back and onClickBack reset to 0 when
        // a session ends.
        doWorkPager.setCurrentItem(AppState.currentPosition);

        // Both overrides that receive a page index copy it into AppState.currentPosition and
        // announce that exercise, onPageScrolled only once a page rests (as at the first layout),
        // not on each frame of a scroll. This keeps the shared index in step with the visible page.
        doWorkPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int i) {

            }

            @Override
            public void onPageScrolled(int pos, float v, int i1) {
                // An offset of 0 means the page has come to rest, so the index is stored and
                // spoken once per rest, not on every scroll frame.
                if (v == 0) {
                    AppState.currentPosition = pos;
                    speakCurrentDescription();
                }
            }

            @Override
            public void onPageSelected(int pos) {
                AppState.currentPosition = pos;
                speakCurrentDescription();
            }
        });
    }

    //SetupStopWorkPager
    private void setupStopWorkPager() {
        stopWorkAdapter = new StopWorkPagerAdapter(workDetails,workImages);
        stopWorkPager.setAdapter(stopWorkAdapter);

        stopWorkPager.setCurrentItem(0);

        stopWorkPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int i) {

            }

            @Override
            public void onPageScrolled(int pos, float v, int i1) {
                // Unlike the do-work pager, this stores the position on every scroll callback,
                // whatever the offset.
                AppState.stopPosition = pos;
            }

            @Override
            public void onPageSelected(int pos) {
                AppState.stopPosition = pos;
            }
        });
    }

    class DoWorkPagerAdapter extends PagerAdapter {

        ArrayList<HashMap<String,String>> workDetails;
        ArrayList<ArrayList<String>> workImages;

        public DoWorkPagerAdapter(ArrayList<HashMap<String, String>> workDetails, ArrayList<ArrayList<String>> workImages) {
            this.workDetails = workDetails;
            this.workImages = workImages;
        }

        @Override
        public int getCount() {
            // The page count equals the number of exercises and must match workImages, which
            // instantiateItem indexes by the same position.
            return workDetails.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // PagerAdapter expects instantiateItem to add its view to the container itself and
            // return it as the page key. isViewFromObject then matches by identity, and
            // destroyItem removes that same view.
            View doWorkView = LayoutInflater.from(context).inflate(R.layout.row_of_do_work_viewpager,container,false);

            ImageView cellImgDoWork = (ImageView)doWorkView.findViewById(R.id.cellImgDoWork);
            TextView cellTxtDoWorkName = (TextView)doWorkView.findViewById(R.id.cellTxtDoWorkName);
            TextView cellTxtStep = (TextView)doWorkView.findViewById(R.id.cellTxtStep);

            // Each frame path becomes a 700 ms frame, so an exercise with three images loops every
            // 2.1 s.
            AnimationDrawable animationDrawable = new AnimationDrawable();
            for (int i = 0; i < workImages.get(position).size(); i++){
                Drawable drawable = StorageUtils.loadAssetDrawable(workImages.get(position).get(i));
                animationDrawable.addFrame(drawable,700);
            }

            animationDrawable.setOneShot(false);

            // The animation is set as the background and started at once. setOneShot(false) above
            // makes it repeat until the page is destroyed.
            cellImgDoWork.setBackgroundDrawable(animationDrawable);
            animationDrawable.start();

            //put names
            cellTxtDoWorkName.setText(workDetails.get(position).get(AppState.nameKey));

            // Durations containing "x" are shown unchanged. Any other value gets "00:" in front,
            // so "30" shows as "00:30".
            if (workDetails.get(position).get(AppState.durationKey).contains("x")){
                cellTxtStep.setText(workDetails.get(position).get(AppState.durationKey));
            }else {
                cellTxtStep.setText("00"+":"+workDetails.get(position).get(AppState.durationKey));
            }

            //add view to container
            container.addView(doWorkView);
            return doWorkView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The cast requires the row layout's root to be a RelativeLayout; any other root type
            // throws here.
            container.removeView( (RelativeLayout) object);
        }
    }

    class StopWorkPagerAdapter extends PagerAdapter {

        ArrayList<HashMap<String,String>> workDetails;
        ArrayList<ArrayList<String>> workImages;

        public StopWorkPagerAdapter(ArrayList<HashMap<String, String>> workDetails, ArrayList<ArrayList<String>> workImages) {
            this.workDetails = workDetails;
            this.workImages = workImages;
        }

        @Override
        public int getCount() {
            return workDetails.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // This inflates with a null parent, then adds the view to the container below as the
            // PagerAdapter contract requires.
            View stopWorkView = LayoutInflater.from(context).inflate(R.layout.row_of_stop_work_viewpager,null);

            TextView cellTxtStopWorkName = (TextView)stopWorkView.findViewById(R.id.cellTxtStopWorkName);
            ImageView cellImgStopWork = (ImageView)stopWorkView.findViewById(R.id.cellImgStopWork);
            TextView cellTxtRestSec = (TextView)stopWorkView.findViewById(R.id.cellTxtRestSec);

            AnimationDrawable animationDrawable = new AnimationDrawable();
            for (int i = 0; i < workImages.get(position).size(); i++){
                Drawable drawable = StorageUtils.loadAssetDrawable(workImages.get(position).get(i));
                animationDrawable.addFrame(drawable,700);
            }

            animationDrawable.setOneShot(false);

            cellImgStopWork.setBackgroundDrawable(animationDrawable);
            animationDrawable.start();

            //put views
            cellTxtStopWorkName.setText(workDetails.get(position).get(AppState.nameKey));

            //add view to parent
            container.addView(stopWorkView);
            return stopWorkView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView( (RelativeLayout) object);
        }
    }

    class IndicatorAdapter extends RecyclerView.Adapter<IndicatorAdapter.IndicatorViewHolder> {

        @Override
        public IndicatorViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // One indicator row is created per exercise, matching getItemCount.
            View view = LayoutInflater.from(context).inflate(R.layout.row_of_recycleview,null);
            return new IndicatorAdapter.IndicatorViewHolder(view);
        }

        @Override
        public void onBindViewHolder(IndicatorViewHolder viewHolder, int i) {
            // With currentIndex at -1 no indicator is coloured. After the first done press (index
            // 0), only the first one is.
            if (currentIndex >= i){
                viewHolder.indicatorView.setBackgroundColor(context.getResources().getColor(R.color.theme));
            }else {
                viewHolder.indicatorView.setBackgroundColor(context.getResources().getColor(R.color.gray));
            }
        }

        @Override
        public int getItemCount() {
            // Reads the activity's workDetails, so it needs initViews to have stored the extras
            // before the list lays out.
            return workDetails.size();
        }

        public class IndicatorViewHolder extends RecyclerView.ViewHolder {

            View indicatorView;

            public IndicatorViewHolder(View itemView) {
                super(itemView);
                indicatorView = (View)itemView.findViewById(R.id.viewIndicator);
            }
        }
    }

    //show description dialog
    public  void showDescriptionDialog() {
        // Here we need to take the build instance  in order to create Alert dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        //We need to get the instance of the LayoutInflater, use the context of this activity
        LayoutInflater inflater = this.getLayoutInflater();
        //Inflate the view from a predefined XML layout
        View layout = inflater.inflate(R.layout.description_dialog_layout, null);
        // inflate and adding xml layout to dialog
        builder.setView(layout);

        TextView txtDescription = (TextView)layout.findViewById(R.id.txtDescription);
        // Shows the description of the exercise at AppState.currentPosition, wrapped in a font tag
        // and parsed by Html.fromHtml.
        txtDescription.setText(Html.fromHtml("<font color='#828282'>"+workDetails.get(AppState.currentPosition).get(AppState.descriptionKey)+"</font>"));

        Button btnCancel = (Button)layout.findViewById(R.id.btnCancel);
        Button btnVideo = (Button)layout.findViewById(R.id.btnVideo);

        //cancel the dialog

        btnCancel.setOnClickListener(view -> {
            // descriptionDialog is assigned below before show, so it is set by the time this
            // listener can run.
            descriptionDialog.dismiss();
        });

        //play the video
        btnVideo.setOnClickListener(view -> {
            descriptionDialog.dismiss();
            Intent intent = new Intent(context,VideoPlayerActivity.class);
            // The video URL comes from the current exercise's entry under AppState.videoUrlKey and
            // is passed under AppState.videoExtraKey.
            intent.putExtra(AppState.videoExtraKey,workDetails.get(AppState.currentPosition).get(AppState.videoUrlKey));
            startActivity(intent);
        });

        //creating dailog
        descriptionDialog = builder.create();
        descriptionDialog.show();
        descriptionDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(context.getResources().getColor(R.color.theme));
        descriptionDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.theme));
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    public long getElapsedMinutes() {
        // Get milliseconds
        if (timerRunning) {
            long elapsed = System.currentTimeMillis() - startTime;
            // Whole minutes, wrapped at 60: 125,000 ms elapsed gives 125 / 60 = 2.
            return (elapsed / 1000 / 60) % 60;
        } else {
            return 0;
        }
    }

    public long getElapsedSeconds() {
        // Get milliseconds
        if (timerRunning) {
            long elapsed = System.currentTimeMillis() - startTime;
            // Whole seconds within the minute: 125,000 ms gives 125 % 60 = 5.
            return (elapsed / 1000) % 60;
        } else {
            return 0;
        }
    }

    public void onClickDesc(View view) {
        showDescriptionDialog();
    }

    public void onClickBack(View view) {
        // Resets the shared index so the next session starts on the first exercise, then hands the
        // same lists back to the workout list.
        AppState.currentPosition = 0;
        Intent intent = new Intent(context, WorkOutListByLevelActivity.class);
        intent.putExtra("ArrayOfWorkDetails",this.workDetails);
        intent.putExtra("ArrayOfImages",this.workImages);
        startActivity(intent);
        // Finishing removes this session from the back stack, so back from the list does not
        // return here.
        finish();
    }

    public void showPauseDialog() {

        // Here we need to take the build instance  in order to create Alert dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        //We need to get the instance of the LayoutInflater, use the context of this activity
        LayoutInflater inflater = getLayoutInflater();
        //Inflate the view from a predefined XML layout
        View layout = inflater.inflate(R.layout.pause_dialog_layout, null);
        // inflate and adding xml layout to dialog
        builder.setView(layout);

        // The dialog cannot be cancelled, so only Resume closes it, and that also resumes the
        // countdown.
        builder.setCancelable(false);

        TextView txtResume = (TextView)layout.findViewById(R.id.txtResume);

        //set on click on text view
        txtResume.setOnClickListener(view -> {
            // Resuming the countdown before dismissing the dialog brings the rest timer and the
            // screen back together.
            countDownTimer.resume();
            pauseDialog.dismiss();
        });

        //creating dailog
        pauseDialog = builder.create();
        pauseDialog.show();
    }

    public void onClickPause(View view) {
        // The countdown is paused first, then the dialog that resumes it is shown.
        countDownTimer.pause();
        showPauseDialog();
    }

    public void onClickDoneNext(View view) {
        // With five exercises, the first four presses each move both pagers on and start a rest.
        // The fifth sets currentIndex to 4, starts no rest, and the block below opens the summary.
        if (currentIndex < workDetails.size()-1){
            currentIndex = currentIndex+1;
            AppState.currentPosition = AppState.currentPosition+1;
            // The indicators are redrawn so the newly finished exercise takes the theme colour.
            indicatorAdapter.notifyDataSetChanged();
            doWorkPager.setCurrentItem(AppState.currentPosition);
            stopWorkPager.setCurrentItem(AppState.currentPosition);

            if (currentIndex < workDetails.size()-1){
                startCountDown();
            }

            if (currentIndex == workDetails.size()-1){
                findViewById(R.id.imgNext).setVisibility(View.GONE);
            }else {
                findViewById(R.id.imgPrev).setVisibility(View.VISIBLE);
            }
            pauseTimer();
        }

        if (currentIndex == workDetails.size()-1){
            Intent intent = new Intent(context, SummaryActivity.class);
            // Sends the stopwatch text exactly as shown, such as "03:42", along with the exercise
            // count and both lists.
            intent.putExtra("Duration",timerText.getText());
            intent.putExtra("TotalNoOfWork",workDetails.size()+"");
            intent.putExtra("ArrayOfWorkDetails",workDetails);
            intent.putExtra("ArrayOfImages",workImages);
            startActivity(intent);
            finish();
        }
    }

    public void onClickSkip(View view) {
        StorageUtils.onStop(context);
        // Cancels and drops any running rest countdown, then does by hand what onFinish would do:
        // shows the exercise layout and restarts the stopwatch.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        doWorkLayout.setVisibility(View.VISIBLE);
        stopWorkLayout.setVisibility(View.GONE);
        // Resets the label of the pause control to "Pause".
        pauseText.setText("Pause");
        resumeTimer();
    }

    public void onClickVideo(View view) {
        Intent intent = new Intent(context,VideoPlayerActivity.class);
        // Opens the video of the exercise currently shown, keyed by AppState.currentPosition.
        intent.putExtra(AppState.videoExtraKey,workDetails.get(AppState.currentPosition).get(AppState.videoUrlKey));
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        getSupportActionBar().hide();

        // Set before initViews because every adapter, the layout manager and TextToSpeech use it.
        context = this;
        initViews();
    }

    @Override
    protected void onDestroy() {
        // Clears the shared position so the next session starts on the first exercise, and stops
        // the stopwatch's updates and the speech engine.
        AppState.currentPosition = 0;
        // Removing every callback ends the self-reposting stopwatch Runnable. tts was created in
        // setupDoWorkPager during onCreate.
        timerHandler.removeCallbacksAndMessages(null);
        tts.shutdown();
        super.onDestroy();
    }

    /**
     * The stopwatch stops during rest. onTick shows whole seconds (29400 shows "29") and advances
     * progress by one. onFinish swaps the layouts back and resumes the stopwatch.
     */
    public void startCountDown(){
        // Saves the stopwatch's elapsed time first, so the 30-second rest is not counted.
        pauseTimer();
        doWorkLayout.setVisibility(View.GONE);
        stopWorkLayout.setVisibility(View.VISIBLE);
        stepProgress = 0;
        (countDownTimer = new PausableCountDownTimer(30000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                countDownText.setText(millisUntilFinished / 1000+"");
                stepProgress = stepProgress+1;
                progressBar.setProgress(stepProgress);
            }
            @Override
            public void onFinish() {
                doWorkLayout.setVisibility(View.VISIBLE);
                stopWorkLayout.setVisibility(View.GONE);
                resumeTimer();
            }
        }).start();
    }

    public void resumeTimer() {
        timerRunning = true;
        // If the stopwatch paused at 90,000 ms, startTime becomes now minus 90,000, so it
        // continues from 01:30.
        startTime = System.currentTimeMillis() - pausedElapsed;
    }

    public void pauseTimer() {
        // Only a running stopwatch stores its time: pausing again during rest keeps the rest out.
        if (timerRunning) {
            pausedElapsed = System.currentTimeMillis() - startTime;
        }
        timerRunning = false;
    }

    @Override
    protected void onPause() {
        // Leaving the screen stops the stopwatch. onResume, which also runs right after onCreate,
        // starts it again from pausedElapsed.
        pauseTimer();
        super.onPause();
    }

    @Override
    protected void onResume() {
        resumeTimer();
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Back does the same as onClickBack. Here super.onBackPressed finishes the activity.
        AppState.currentPosition = 0;
        Intent intent = new Intent(context, WorkOutListByLevelActivity.class);
        intent.putExtra("ArrayOfWorkDetails",this.workDetails);
        intent.putExtra("ArrayOfImages",this.workImages);
        startActivity(intent);
        super.onBackPressed();
    }

    public void speakCurrentDescription() {
        if (soundOff){
            // Speaking an empty string with QUEUE_FLUSH drops any speech still queued, which
            // silences an announcement in progress.
            tts.speak("", TextToSpeech.QUEUE_FLUSH, null);
        }else {
            tts.speak(this.workDetails.get(AppState.currentPosition).get(AppState.nameKey), TextToSpeech.QUEUE_FLUSH, null);
        }
    }

    public void onClickSound(View view) {
        if (!soundOff){
            soundIcon.setImageResource(R.drawable.ic_sound_off);
            soundOff = true;
        }else {
            soundIcon.setImageResource(R.drawable.ic_sound_on);
            soundOff = false;
            // Turning sound back on reads the current exercise's name right away.
            speakCurrentDescription();
        }
    }

    public void onClickPrev(View view) {
        // Below 0 there is nothing to go back to. From 0 this moves to -1, shows the next arrow,
        // starts a rest, and the check below hides the prev arrow.
        if (currentIndex >= 0){
            currentIndex = currentIndex-1;
            AppState.currentPosition = AppState.currentPosition-1;
            findViewById(R.id.imgNext).setVisibility(View.VISIBLE);
            doWorkPager.setCurrentItem(AppState.currentPosition);
            stopWorkPager.setCurrentItem(AppState.currentPosition);
            startCountDown();
        }

        if (currentIndex < 0){
            findViewById(R.id.imgPrev).setVisibility(View.GONE);
        }else {
            findViewById(R.id.imgPrev).setVisibility(View.VISIBLE);
        }
        // The indicators are redrawn in every case, so the exercise just stepped back from returns
        // to gray.
        indicatorAdapter.notifyDataSetChanged();
    }
}
