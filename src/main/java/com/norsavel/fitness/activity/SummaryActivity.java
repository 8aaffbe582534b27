/*
 * Shows the results of a finished workout level and lets the user share them as an image or run
 * the level again. onCreate binds the views and fills them: the level number comes from AppState,
 * and the workout count and duration come from intent extras. It then builds the progress dialog.
 * Sharing runs as a chain: a storage permission check, capture of the level-complete layout into a
 * bitmap, a JPEG write exposed through a FileProvider URI, and a send intent carrying that URI.
 * Back and try-again reset the shared totals in AppState before switching activity, and try-again
 * forwards the workout extras it received.
 */
package com.norsavel.fitness.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.norsavel.fitness.AppState;
import com.norsavel.fitness.R;
import com.norsavel.fitness.util.StorageUtils;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;

public class SummaryActivity extends AppCompatActivity {
    TextView levelNoText;
    TextView totalWorkText;
    TextView durationText;
    RelativeLayout levelCompleteLayout;
    /**
     * Holds the latest capture. The old bitmap is recycled before a new one replaces it, so
     * repeated shares do not keep stale bitmaps.
     */
    Bitmap screenshot = null;
    ProgressDialog progressDialog;
    Context context;
    /**
     * Set by saveScreenshot and read by shareImage, so it must be set before any share intent is
     * built.
     */
    Uri imageUri = null;

    // Renders the level-complete layout into a bitmap, then saves and shares it
    private void captureLevelScreen() {
        // A zero-delay post runs the capture on a later pass of this thread's looper, after the
        // click handler has returned.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                progressDialog.show();
                levelCompleteLayout.setDrawingCacheEnabled(true);
                levelCompleteLayout.buildDrawingCache(true);
                if (screenshot != null) {
                    screenshot.recycle();
                    screenshot = null;
                }
                screenshot = null;
                levelCompleteLayout.invalidate();
                screenshot = Bitmap.createBitmap(levelCompleteLayout.getDrawingCache());
                progressDialog.dismiss();
                // saveScreenshot reads the screenshot field, so it runs only after the bitmap
                // above has been built.
                saveScreenshot();
            }
        }, 0);
    }


    private void showSummaryDetails(){
        Intent myintent=getIntent();

        // Missing string extras become null, which leaves the text views empty.
        levelNoText.setText(String.valueOf(AppState.levelNo));
        String workOut=myintent.getStringExtra("TotalNoOfWork");
        totalWorkText.setText(workOut);
        String duration=myintent.getStringExtra("Duration");
        durationText.setText(duration);

    }
    private void initViews(){
        levelNoText=(TextView)findViewById(R.id.txtLevelNo);
        totalWorkText=(TextView)findViewById(R.id.txtTotalNoOfLevel);
        durationText=(TextView)findViewById(R.id.txtDurationTime);
        levelCompleteLayout=(RelativeLayout) findViewById(R.id.rltLevelComplete);

        showSummaryDetails();
    }
    private void saveScreenshot(){
        File myDir=StorageUtils.getOrCreateDir(context,context.getResources().getString(R.string.app_name));
        // The name is derived from the level name: spaces and newlines become underscores,
        // "WorkOut" is removed, and "Level_" plus the number is appended. For example, "Arm
        // WorkOut" at level 2 becomes "Arm_Level_2.jpg". Sharing the same level again overwrites
        // that file.
        File saveFile=new File(myDir.getAbsolutePath()+File.separator+AppState.levelName.replace(" ","_").replace("\n","_").replace("WorkOut","")+"Level_"+AppState.levelNo+".jpg");
        // The authority is the package name plus ".provider", and it must match a FileProvider
        // declared for this app or getUriForFile throws.
        imageUri = FileProvider.getUriForFile(context, getPackageName() + ".provider", saveFile);
        try {
            FileOutputStream outputStream=new FileOutputStream(saveFile);
            // The JPEG is written at quality 100, the maximum.
            screenshot.compress(Bitmap.CompressFormat.JPEG,100,outputStream);
            outputStream.close();
            // Sharing runs only after the JPEG has been written. On an I/O error nothing is
            // shared, and a toast says so.
            shareImage();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(context, "Could not save the screenshot", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(context, "Could not save the screenshot", Toast.LENGTH_SHORT).show();
        }
    }
    private void initProgressDialog(){
        progressDialog=new ProgressDialog(context);
        progressDialog.setMessage("Please Wait");
        // The dialog cannot be cancelled, so it stays up until the capture dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

    }
    private void shareImage(){
        Intent intent=new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("image/*");
        String playStoreLink="https://play.google.com/store/apps/details?id="+context.getPackageName();
        // Both the text and the title carry this app's store link.
        intent.putExtra(Intent.EXTRA_TEXT,playStoreLink);
        intent.putExtra(Intent.EXTRA_TITLE,playStoreLink);
        intent.putExtra(Intent.EXTRA_STREAM, imageUri);
        context.startActivity(intent);
    }
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
    @Override
    public void onBackPressed() {
        // Opens the level list and then lets the default back handling finish this screen. Unlike
        // onClickBack, it leaves the AppState totals untouched.
        startActivity(new Intent(context,WorkOutListByLevelActivity.class));
        super.onBackPressed();
    }
    public void onClickBack(View view){
        // The totals are zeroed so that the next run starts counting from nothing.
        AppState.totalWorkCount=0;
        AppState.durationSeconds=0;
       startActivity(new Intent(context,WorkOutListByLevelActivity.class));
       finish();
    }
    public void onClickShare(View view){
        // When the check returns false nothing is captured, and the user has to tap share again.
        if(StorageUtils.checkOrRequestStoragePermission(context)){
            captureLevelScreen();
        }
    }
    public void onClickTryAgain(View view){
        AppState.totalWorkCount=0;
        AppState.durationSeconds=0;
        Intent intent=getIntent();
        Intent gotostartStopActiviy=new Intent(context,StartStopWorkActivity.class);
        // The lists arrive unchanged from the level list screen and are passed on under the same
        // keys, so StartStopWorkActivity can rerun the same level.
        Serializable workDetails=intent.getSerializableExtra("ArrayOfWorkDetails");
        Serializable workImages=intent.getSerializableExtra("ArrayOfImages");
        gotostartStopActiviy.putExtra("ArrayOfWorkDetails",workDetails);
        gotostartStopActiviy.putExtra("ArrayOfImages",workImages);
        startActivity(gotostartStopActiviy);
        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_summary);
        getSupportActionBar().hide();
         context=this;
         initViews();
         initProgressDialog();
        StorageUtils.onMilestone(this);
    }
}
