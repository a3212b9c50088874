/*
 * Runs the whole cat piano game on one screen: a menu, a chooser of three cats and a piano with
 * seven white and five black keys. Each key plays that cat's sample while the cat image swaps.
 * onCreate sets the layout, creates the ad helpers and GameState, preloads every key sample into a
 * SoundPool and wires the menu and chooser clicks. The start button leads to startGame and the
 * chooser, and a cat leads to showPiano. Cats 2 and 3 first need a Unity video watched to its end:
 * onVideoCompleted records that, onHide calls openCat, and openCat stores the unlock through sFun.
 * The field choose is shared by every step and picks the sample lists, the music and the cat to
 * unlock.
 */
package com.melvivex.catpiano;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.unity3d.ads.android.IUnityAdsListener;
import com.unity3d.ads.android.UnityAds;

import java.util.ArrayList;

import org.wazzapps.sdk.WazzAdvertising;
import org.wazzapps.sdk.WazzTrackedActivity;

public class MainActivity extends AppCompatActivity implements GameState.GameStateCallback, IUnityAdsListener, WazzTrackedActivity {
    private static final String TAG = "MainActivity";

    /**
     * Gates the start, more, chooser and back actions; it starts true and is set true again by
     * showUnityAd and both GameState callbacks.
     */
    private boolean yesClick = true;
    /**
     * Cat number 1 to 3. It is set before showPiano or showUnityAd, so the key listeners, the
     * music choice and openCat all read the cat picked last.
     */
    private int choose = 1;

    /**
     * Sample IDs for the seven white keys of each cat, loaded from raw resources catN_0 to catN_6;
     * index k plays for key piano_big(k+1).
     */
    private ArrayList <Integer> soundId1Big=new ArrayList<Integer>();
    private ArrayList <Integer> soundId2Big=new ArrayList<Integer>();
    private ArrayList <Integer> soundId3Big=new ArrayList<Integer>();

    /**
     * Sample IDs for the five black keys of each cat, from catN_7 to catN_11; index k plays for
     * key piano_sml(k+1).
     */
    private ArrayList <Integer> soundId1Sml=new ArrayList<Integer>();
    private ArrayList <Integer> soundId2Sml=new ArrayList<Integer>();
    private ArrayList <Integer> soundId3Sml=new ArrayList<Integer>();

    private ArrayList <Integer> soundIdMusic=new ArrayList<Integer>();

    private SoundPool soundPool;
    public static SFun sFun;
    public static WazzAdvertising wazzAdvertising;

    private MediaPlayer open;
    private float ratio3;

    private int shw;
    private int shh;

    /**
     * The white size is measured in onWindowFocusChanged, and the black size is derived from it in
     * showPiano.
     */
    private int pianoBButtonWidth;
    private int pianoBButtonHeight;
    private int pianoWButtonWidth;
    private int pianoWButtonHeight;

    private Animation catAnim;
    private MediaPlayer catMusic;
    /**
     * Holds the skip result of the latest Unity video and is read and reset in onHide.
     */
    private boolean skipVideo = true;

    public GameState gameState;

    @Override
    public String getActivityName() {
        return "MainActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is added, which is why this comes
        // before super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Comes after setContentView because GAdv looks up the banner and loading views in this
        // layout.
        adV = new GAdv(this);
        sFun = new SFun(this);
        wazzAdvertising = new WazzAdvertising(this);
        wazzAdvertising.loadAd(sFun.checkWazzAdShow());

        // Sound played each time a cat is unlocked in openCat.
        open = MediaPlayer.create(this, R.raw.open);

        gameState = new GameState(this);
        gameState.setCallback(this);

        //звуки
        int resId;
        // Up to 10 samples can sound at once, so quick chords still play.
        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        // For each cat i, builds resource names at run time: for example, i=2 and j=3 give cat2_3,
        // which is stored at index 3 of soundId2Big and played by piano_big4.
        for(int i=1;i<=3;i++) {
            for(int j=0;j<=6;j++) {
                resId = getResources().getIdentifier("cat" + i + "_" + j, "raw", getPackageName());
                if(i==1) soundId1Big.add(soundPool.load(this,resId,1));
                else if(i==2) soundId2Big.add(soundPool.load(this,resId,1));
                else if(i==3) soundId3Big.add(soundPool.load(this,resId,1));
            }
            // Black-key samples start at j=7, so list index is j-7: cat1_9 lands at index 2 and
            // plays for piano_sml3.
            for(int j=7;j<=11;j++) {
                resId = getResources().getIdentifier("cat" + i + "_" + j, "raw", getPackageName());
                if(i==1) soundId1Sml.add(soundPool.load(this,resId,1));
                else if(i==2) soundId2Sml.add(soundPool.load(this,resId,1));
                else if(i==3) soundId3Sml.add(soundPool.load(this,resId,1));
            }
        }
        //музыка
        soundIdMusic.add(soundPool.load(this,R.raw.piano_loop,1));
        soundIdMusic.add(soundPool.load(this,R.raw.hip_hop,1));
        soundIdMusic.add(soundPool.load(this,R.raw.dnb,1));

        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
            }
        });

        UnityAds.init(this, "81325", this);
        UnityAds.setListener(this);


        // Screen size in pixels is kept in shw and shh.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int displayH=displaymetrics.heightPixels;
        int displayW=displaymetrics.widthPixels;
        Log.d(TAG,"display: "+String.valueOf(displayW)+ " "+String.valueOf(displayH));

        shw=displayW;
        shh=displayH;

        float ratio1;
        float ratio2;

        BitmapDrawable button1 = (BitmapDrawable) getResources().getDrawable(R.mipmap.button1);
        ratio1 = (float) button1.getBitmap().getHeight() / (float) button1.getBitmap().getWidth();

        BitmapDrawable button2 = (BitmapDrawable) getResources().getDrawable(R.mipmap.button2);
        ratio2 = (float) button2.getBitmap().getHeight() / (float) button2.getBitmap().getWidth();

        BitmapDrawable piano_white = (BitmapDrawable) getResources().getDrawable(R.mipmap.piano_white);
        // Height-to-width ratio of the white key image; an image 100 wide and 400 high gives 4.0.
        ratio3 = (float) piano_white.getBitmap().getHeight() / (float) piano_white.getBitmap().getWidth();

        RelativeLayout.LayoutParams params;
        params = (RelativeLayout.LayoutParams)findViewById(R.id.cat).getLayoutParams();

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                repeat();
            }
        });
        // These empty listeners make each view clickable, so taps on it are consumed and do not
        // reach views behind it.
        findViewById(R.id.loading).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        findViewById(R.id.menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        findViewById(R.id.inner).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        findViewById(R.id.choose_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // Tapping the unlock popup dismisses it.
        findViewById(R.id.popup_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.setVisibility(View.INVISIBLE);
            }
        });

        //init обработчики
        findViewById(R.id.button1_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(yesClick) startGame();
            }
        });
        findViewById(R.id.button2_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tries the store app's market scheme first and falls back to the web store page
                // when no app can handle that intent.
                if(yesClick) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:GemGames")));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/search?q=pub:GemGames")));
                    }
                }

            }
        });
        for(int i=1;i<=3;i++) {
            // chooseId is resolved from the names choose1 to choose3, and chooseIndex is a final
            // copy so each listener keeps its own cat number.
            final int chooseId = getResources().getIdentifier("choose"+i, "id", getPackageName());
            final int chooseIndex = i;
            findViewById(chooseId).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (yesClick) {
                        if (chooseIndex == 1){
                            choose = 1;
                            showPiano(R.mipmap.cat1_1, R.mipmap.cat1_2);
                        }
                        else if(chooseIndex  == 2) {
                            choose = 2;
                            // An empty stored value means cat 2 is still locked, so the video
                            // offer is shown instead of the piano.
                            if (!sFun.getVar("green").equals("")) {
                                showPiano(R.mipmap.cat2_1, R.mipmap.cat2_2);
                            } else {
                                showUnityAd();
                            }
                        }
                        else if(chooseIndex  == 3) {
                            choose = 3;
                            if (!sFun.getVar("blue").equals("")) {
                                showPiano(R.mipmap.cat3_1, R.mipmap.cat3_2);
                            } else {
                                showUnityAd();
                            }
                        }
                    }
                }
            });
        }
    } //onCreate


    public GAdv adV;
    private int countGames = 0;

    /**
     * Prefers a ready Wazz ad and otherwise falls back to the AdMob interstitial, which appears
     * only if loaded; countGames goes up on every call either way.
     */
    private void showAd(){
        if (wazzAdvertising.isAdReady()){
            wazzAdvertising.showAd();
        } else {
            adV.showAD(0);
        }
        countGames++;
    }

    /**
     * Switches from the chooser to the piano and starts the chosen cat's loop. It then reattaches
     * every key listener so they capture this cat's two images; catImg1 is the idle image and
     * catImg2 the one shown while a key is down.
     */
    public void showPiano(final int catImg1, final int catImg2) {

        findViewById(R.id.choose_layout).setVisibility(View.INVISIBLE);
        findViewById(R.id.inner).setBackgroundResource(0);
        findViewById(R.id.piano_layout).setVisibility(View.VISIBLE);

        float ratio1;
        float ratio2;

        BitmapDrawable piano_white = (BitmapDrawable) getResources().getDrawable(R.mipmap.piano_white);
        ratio1 = (float) piano_white.getBitmap().getHeight() / (float) piano_white.getBitmap().getWidth();

        BitmapDrawable piano_black = (BitmapDrawable) getResources().getDrawable(R.mipmap.piano_black);
        ratio2 = (float) piano_black.getBitmap().getHeight() / (float) piano_black.getBitmap().getWidth();

        RelativeLayout.LayoutParams params;
        params = (RelativeLayout.LayoutParams)findViewById(R.id.buttons_big_layout).getLayoutParams();

        // Black keys are 70% of the white key width, with height from the black image's own ratio:
        // a white width of 100 and ratio2 of 3.0 give 70 by 210. Before onWindowFocusChanged has
        // run, pianoWButtonWidth is 0 and both values are 0.
        pianoBButtonWidth=(int)(pianoWButtonWidth*0.7);
        pianoBButtonHeight=(int)(pianoWButtonWidth*0.7*ratio2);

        RelativeLayout.LayoutParams paramsSml;
        paramsSml = (RelativeLayout.LayoutParams)findViewById(R.id.buttons_sml_layout).getLayoutParams();

        // The old player is released first because repeat and onStop only stop it, and a stopped
        // MediaPlayer cannot be started again without being prepared.
        if(catMusic!=null) catMusic.release();
        if(choose==1) {
            catMusic = MediaPlayer.create(this, R.raw.piano_loop);
        }
        else if(choose==2) {
            catMusic = MediaPlayer.create(this, R.raw.hip_hop);
        }
        else if(choose==3) {
            catMusic = MediaPlayer.create(this, R.raw.dnb);
        }

        // Loops the track and restarts it from the start on every entry to the piano.
        catMusic.setLooping(true);
        if(catMusic.isPlaying()) catMusic.pause();
        catMusic.seekTo(0);
        catMusic.start();

        ((ImageView) findViewById(R.id.cat)).setImageResource(catImg1);

        // big buttons
        for(int i=1;i<=7;i++){
            // Key views are found by name piano_big1 to piano_big7; bigIndex 1 to 7 maps to list
            // index 0 to 6.
            final int buttonId=getResources().getIdentifier("piano_big"+i, "id", getPackageName());
            final int bigIndex=i;
            findViewById(buttonId).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    float X = event.getX();
                    float Y = event.getY();

                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            ((ImageView) findViewById(R.id.cat)).setImageResource(catImg2);
                            ((ImageView) v).setImageResource(R.mipmap.piano_white_press);
                            // choose is read at touch time, so the sample always matches the cat
                            // currently shown.
                            if(choose==1) soundPool.play(soundId1Big.get(bigIndex-1),1, 1, 0, 0, 1);
                            else if(choose==2) soundPool.play(soundId2Big.get(bigIndex-1), 1, 1, 0, 0, 1);
                            else if(choose==3) soundPool.play(soundId3Big.get(bigIndex-1), 1, 1, 0, 0, 1);
                            break;
                        // Release restores the key image and the idle cat; the image is cleared to
                        // 0 before being set again.
                        case MotionEvent.ACTION_UP:
                            ((ImageView) v).setImageResource(0);
                            ((ImageView) v).setImageResource(R.mipmap.piano_white);
                            ((ImageView) findViewById(R.id.cat)).setImageResource(catImg1);
                            break;
                    }
                    // Returning true consumes ACTION_DOWN, which is needed for this view to also
                    // receive ACTION_UP.
                    return true;
                }
            });
        }
        // sml buttons
        for(int i=1;i<=5;i++){
            // Black keys piano_sml1 to piano_sml5 use the same press and release pattern with the
            // black images and the Sml sample lists.
            final int buttonId=getResources().getIdentifier("piano_sml"+i, "id", getPackageName());
            final int smlIndex=i;
            findViewById(buttonId).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    float X = event.getX();
                    float Y = event.getY();

                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            ((ImageView) findViewById(R.id.cat)).setImageResource(catImg2);
                            ((ImageView) v).setImageResource(R.mipmap.piano_black_press);
                            if(choose==1) soundPool.play(soundId1Sml.get(smlIndex-1), 1, 1, 0, 0, 1);
                            else if(choose==2) soundPool.play(soundId2Sml.get(smlIndex - 1), 1, 1, 0, 0, 1);
                            else if(choose==3) soundPool.play(soundId3Sml.get(smlIndex - 1), 1, 1, 0, 0, 1);
                            break;
                        case MotionEvent.ACTION_UP:
                            ((ImageView) v).setImageResource(0);
                            ((ImageView) v).setImageResource(R.mipmap.piano_black);
                            ((ImageView) findViewById(R.id.cat)).setImageResource(catImg1);
                            break;
                    }
                    return true;
                }
            });
        }
    }

    /**
     * Restarts the unlock sound from the beginning and shows the popup. For cats 2 and 3 it stores
     * "open" under that cat's key, which the getVar checks treat as unlocked, and swaps the
     * chooser icon; choose 1 shows only the popup.
     */
    public void openCat() {

        if(open.isPlaying()) open.pause();
        open.seekTo(0);
        open.start();

        findViewById(R.id.popup_layout).setVisibility(View.VISIBLE);

        if(choose==2) {
            sFun.setVar("green", "open");
            ((ImageView)findViewById(R.id.choose2)).setImageResource(R.mipmap.ic_2);
            ((ImageView)findViewById(R.id.popup)).setImageResource(R.mipmap.cat_open2);
        }
        else if(choose==3){
            sFun.setVar("blue", "open");
            ((ImageView)findViewById(R.id.choose3)).setImageResource(R.mipmap.ic_3);
            ((ImageView)findViewById(R.id.popup)).setImageResource(R.mipmap.cat_open3);
        }
    }


    /**
     * Runs on every focus change; entries 2 and 3 of the array returned for white key piano_big6
     * are used as the width and height of a white key.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        int[] pos=sFun.getBitmapPositionInsideImageView((ImageView) findViewById(R.id.piano_big6));
        pianoWButtonWidth=pos[2];
        pianoWButtonHeight=pos[3];
    }

    /**
     * Shows the chooser over the background image and sets each lock icon from the stored unlock
     * values, so icons match the state after openCat.
     */
    public void startGame() {
        findViewById(R.id.menu).setVisibility(View.INVISIBLE);
        findViewById(R.id.choose_layout).setVisibility(View.VISIBLE);
        findViewById(R.id.piano_layout).setVisibility(View.INVISIBLE);
        findViewById(R.id.popup_layout).setVisibility(View.INVISIBLE);
        findViewById(R.id.inner).setBackgroundResource(R.mipmap.bg);

        if(!sFun.getVar("green").equals("")) ((ImageView)findViewById(R.id.choose2)).setImageResource(R.mipmap.ic_2);
        else ((ImageView)findViewById(R.id.choose2)).setImageResource(R.mipmap.ic_lock_2);

        if(!sFun.getVar("blue").equals("")) ((ImageView)findViewById(R.id.choose3)).setImageResource(R.mipmap.ic_3);
        else ((ImageView)findViewById(R.id.choose3)).setImageResource(R.mipmap.ic_lock_3);
    }

    /**
     * Back to the menu: an ad is offered and the music stops. A stopped MediaPlayer cannot restart
     * without prepare, and showPiano releases it and creates a new one each time.
     */
    public void repeat(){
        if(yesClick) {
            showAd();
            findViewById(R.id.menu).setVisibility(View.VISIBLE);
            findViewById(R.id.cat).clearAnimation();
            if(catMusic!=null){
                if(catMusic.isPlaying()) catMusic.stop();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // When the menu is hidden, the chooser or the piano is on screen, so back returns to the
        // menu instead of leaving the activity.
        if (findViewById(R.id.menu).getVisibility()==View.INVISIBLE){
            repeat();
        }
        else
            super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Points the Unity SDK at this activity again on each resume so its callbacks reach this
        // instance.
        UnityAds.changeActivity(this);
        UnityAds.setListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the sample pool and both players when the activity is destroyed.
        soundPool.release();
        open.release();
        if(catMusic!=null) catMusic.release();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Music is stopped rather than paused, and showPiano builds a new player the next time the
        // piano opens.
        if(catMusic!=null){
            if(catMusic.isPlaying()) catMusic.stop();
        }
    }

    /**
     * Both GameState callbacks re-enable clicks.
     */
    @Override
    public void onRepeatGameEnd() {
        yesClick = true;
    }

    @Override
    public void onStartGameEnd() {
        yesClick = true;
    }


    /**
     * Asks whether to watch a video to unlock the cat in choose. OK shows the Unity video only
     * when both checks pass and otherwise shows a toast. The unlock itself arrives later through
     * onVideoCompleted and onHide.
     */
    public void showUnityAd(){
        final AlertDialog alertDialog;

        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setMessage(getString(R.string.video));
        builder.setCancelable(true);


        builder.setPositiveButton(
                getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (UnityAds.canShow() && UnityAds.canShowAds()){
                            UnityAds.show();
                        }
                        else{
                            Toast.makeText(getApplicationContext(),
                                    getString(R.string.notdownload),
                                    Toast.LENGTH_SHORT).show();


                        }
                    }
                });

        builder.setNegativeButton(
                getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();

                    }
                });

        alertDialog = builder.create();
        alertDialog.show();

        // Dialog buttons are fetched after show() because AlertDialog creates them only when the
        // dialog is shown.
        Button negativeButton = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        Button positiveButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);

        if (negativeButton != null)
            negativeButton.setBackgroundColor(Color.parseColor("#ff796a"));
        negativeButton.setTextColor(Color.parseColor("#ffffff"));
        negativeButton.setTypeface(null, Typeface.BOLD);
        negativeButton.setTextSize(15);

        if (positiveButton != null)
            positiveButton.setBackgroundColor(Color.parseColor("#95dc72"));
        positiveButton.setTextColor(Color.parseColor("#ffffff"));
        positiveButton.setTypeface(null, Typeface.BOLD);
        positiveButton.setTextSize(15);

        // Clicks are enabled again as soon as the dialog is up, without waiting for the user's
        // answer.
        yesClick = true;


    } //showUnityAd


    @Override
    public void onHide() {
        // skipVideo holds the result of this ad's onVideoCompleted; it starts true and is set back
        // after each ad. Only a video that was watched to its end leads to openCat.
        if (skipVideo == false){
            openCat();
        }
        skipVideo = true;
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onVideoStarted() {

    }

    @Override
    public void onVideoCompleted(String itemKey, boolean skipped) {
        if (skipped == true) {
            Log.d("skipped", "Video was skipped!");
            skipVideo = true;
        } else {
            Log.d("skipped", "Video not skipped!");
            skipVideo = false;
        }
    }

    @Override
    public void onFetchCompleted() {

    }

    @Override
    public void onFetchFailed() {

    }
}
