/*
 * Drives MainActivity under Robolectric the way a person would, through clicks, touches, dialog
 * buttons, back presses and relaunches, and checks what shows, which sounds and music play and
 * what lasts across launches. setUp gives every media source fixed info so players can be
 * prepared, then builds a fully set-up activity. The helpers run the main looper after a click,
 * because the ad callbacks arrive as posted messages. Private fields of the activity are read by
 * name. Within one test, a relaunch keeps the app's stored values, which is how lasting unlocks
 * are checked.
 */
package com.melvivex.catpiano;

import static android.view.View.INVISIBLE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.ImageView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** What the app does, each part driven through MainActivity as a person would. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Both belong to the latest launch; launch() and the first test replace them, so the helpers
     * work on the newest activity.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        // Every data source reports a duration of 1000 ms and a preparation delay of 0, so a
        // player can be prepared and started at once.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        launch();
    }

    private void launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    /**
     * Runs the messages now due on the main looper, such as the ad callbacks posted by
     * InterstitialAd and UnityAds.show; delayed ones, like the 1 s video fetch, stay queued.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private void touch(int id, int action) {
        // A touch at (1, 1) with times of 0 and no meta state, so only the action decides whether
        // the key goes down or up.
        activity.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
    }

    private int image(int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private MediaPlayer music() {
        // The field is read by its name, so renaming it in the activity breaks these tests only
        // when they run.
        return ReflectionHelpers.getField(activity, "catMusic");
    }

    private boolean played(int rawId) {
        SoundPool soundPool = ReflectionHelpers.getField(activity, "soundPool");
        return shadowOf(soundPool).wasResourcePlayed(rawId);
    }

    /**
     * For a locked cat, tapping it opens an AlertDialog, which is picked up as the latest one
     * shown.
     */
    private AlertDialog chooseLockedCat(int chooseId) {
        click(R.id.button1_start);
        click(chooseId);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Waits for the video to be fetched, then says OK to it. */
    private void unlock(int chooseId) {
        // The video counts as fetched only 1 s after init, so the clock is moved past that before
        // the cat is chosen; OK then shows the video, whose callbacks run at the idle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        chooseLockedCat(chooseId).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void launchShowsLoadingUntilTheInterstitialHasLoaded() {
        // create() alone leaves start and resume undone, so the loading screen is seen before the
        // posted onAdLoaded has run.
        controller = Robolectric.buildActivity(MainActivity.class).create();
        activity = controller.get();
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(VISIBLE, visibility(R.id.loading));
        assertEquals(INVISIBLE, visibility(R.id.button1_start));

        // Running the posted onAdLoaded swaps the loading view for the start screen and its two
        // buttons.
        idle();
        assertEquals(INVISIBLE, visibility(R.id.loading));
        assertEquals(VISIBLE, visibility(R.id.startscreen));
        assertEquals(VISIBLE, visibility(R.id.button1_start));
        assertEquals(VISIBLE, visibility(R.id.button2_more));
    }

    @Test
    public void startShowsTheChooseScreenWithCats2And3Locked() {
        click(R.id.button1_start);
        assertEquals(INVISIBLE, visibility(R.id.menu));
        assertEquals(VISIBLE, visibility(R.id.choose_layout));
        assertEquals(R.mipmap.bg, shadowOf(activity.findViewById(R.id.inner).getBackground()).getCreatedFromResId());
        assertEquals(R.mipmap.ic_lock_2, image(R.id.choose2));
        assertEquals(R.mipmap.ic_lock_3, image(R.id.choose3));
    }

    @Test
    public void moreOpensThePublishersStorePage() {
        click(R.id.button2_more);
        assertEquals(Uri.parse("market://search?q=pub:GemGames"), shadowOf(activity).getNextStartedActivity().getData());

        // Where no app takes market:// addresses, a browser gets the web address.
        Uri web = Uri.parse("http://play.google.com/store/search?q=pub:GemGames");
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
        // With this on, an intent no activity resolves throws ActivityNotFoundException, so only
        // the web address registered above can start.
        shadowOf(activity.getApplication()).checkActivities(true);
        click(R.id.button2_more);
        assertEquals(web, shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void cat1OpensThePianoWithLoopingMusic() {
        click(R.id.button1_start);
        click(R.id.choose1);
        assertEquals(VISIBLE, visibility(R.id.piano_layout));
        assertEquals(INVISIBLE, visibility(R.id.choose_layout));
        assertEquals(R.mipmap.cat1_1, image(R.id.cat));
        assertEquals(R.raw.piano_loop, shadowOf(music()).getSourceResId());
        assertTrue(music().isPlaying());
        assertTrue(music().isLooping());
    }

    /** Presses a key of cat 1 and lets it go again. */
    private void playKey(int key, int sound, int pressedImage, int keyImage) {
        touch(key, MotionEvent.ACTION_DOWN);
        // True when the SoundPool has played that raw resource since the activity was built.
        assertTrue(played(sound));
        assertEquals(R.mipmap.cat1_2, image(R.id.cat));
        assertEquals(pressedImage, image(key));
        touch(key, MotionEvent.ACTION_UP);
        assertEquals(R.mipmap.cat1_1, image(R.id.cat));
        assertEquals(keyImage, image(key));
    }

    @Test
    public void keysPlayTheCatsSoundsAndSwapImagesWhileDown() {
        click(R.id.button1_start);
        click(R.id.choose1);
        playKey(R.id.piano_big3, R.raw.cat1_2, R.mipmap.piano_white_press, R.mipmap.piano_white);
        playKey(R.id.piano_sml2, R.raw.cat1_8, R.mipmap.piano_black_press, R.mipmap.piano_black);
    }

    @Test
    public void aLockedCatOffersAVideoThatIsNotThereYet() {
        AlertDialog dialog = chooseLockedCat(R.id.choose2);
        assertEquals(activity.getString(R.string.video), shadowOf(dialog).getMessage());
        // Less than 1 s has passed, so no video is fetched yet; OK only brings the notdownload
        // toast and the piano stays hidden.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(activity.getString(R.string.notdownload), ShadowToast.getTextOfLatestToast());
        assertEquals(INVISIBLE, visibility(R.id.piano_layout));

        dialog = chooseLockedCat(R.id.choose3);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aWatchedVideoUnlocksTheCatForGood() {
        // The posted show runs onVideoCompleted with skipped false, then onHide, after which the
        // unlock sound, the popup and the open icon are expected.
        unlock(R.id.choose2);
        assertTrue(((MediaPlayer) ReflectionHelpers.getField(activity, "open")).isPlaying());
        assertEquals(VISIBLE, visibility(R.id.popup_layout));
        assertEquals(R.mipmap.cat_open2, image(R.id.popup));
        assertEquals(R.mipmap.ic_2, image(R.id.choose2));
        click(R.id.popup_layout);
        assertEquals(INVISIBLE, visibility(R.id.popup_layout));

        // The relaunch reads the stored unlock, so cat 2 stays open while cat 3 stays locked.
        launch();
        click(R.id.button1_start);
        assertEquals(R.mipmap.ic_2, image(R.id.choose2));
        assertEquals(R.mipmap.ic_lock_3, image(R.id.choose3));
    }

    @Test
    public void aSkippedVideoUnlocksNothing() {
        chooseLockedCat(R.id.choose3);
        // Calls the listener directly with skipped true and then onHide; nothing is unlocked,
        // neither now nor after a relaunch.
        activity.onVideoCompleted("video", true);
        activity.onHide();
        assertEquals(INVISIBLE, visibility(R.id.popup_layout));

        launch();
        click(R.id.button1_start);
        assertEquals(R.mipmap.ic_lock_3, image(R.id.choose3));
    }

    @Test
    public void anUnlockedCatPlaysItsOwnSoundsAndMusic() {
        unlock(R.id.choose3);
        click(R.id.choose3);
        assertEquals(R.mipmap.cat3_1, image(R.id.cat));
        assertEquals(R.raw.dnb, shadowOf(music()).getSourceResId());

        touch(R.id.piano_big1, MotionEvent.ACTION_DOWN);
        assertTrue(played(R.raw.cat3_0));
        assertEquals(R.mipmap.cat3_2, image(R.id.cat));
        touch(R.id.piano_sml5, MotionEvent.ACTION_DOWN);
        assertTrue(played(R.raw.cat3_11));
    }

    @Test
    public void backShowsAnInterstitialAndTheMenuAndStopsTheMusic() {
        click(R.id.button1_start);
        click(R.id.choose1);
        // No idle here: the shown interstitial is already marked not loaded, but its onAdClosed
        // has not run, and running it leaves a loaded interstitial again.
        activity.findViewById(R.id.back).performClick();
        assertFalse(activity.adV.interstitial.isLoaded());
        assertEquals(VISIBLE, visibility(R.id.menu));
        assertFalse(music().isPlaying());
        idle();
        assertTrue(activity.adV.interstitial.isLoaded());

        // Opening the piano again releases the stopped player of the last time.
        MediaPlayer stopped = music();
        click(R.id.button1_start);
        click(R.id.choose1);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(stopped).getState());

        // On a later launch the Wazz ad is ready and is shown in place of the AdMob one.
        launch();
        click(R.id.button1_start);
        // The Wazz ad is used up by showAd, so it is no longer ready, while the interstitial stays
        // loaded because it was not shown.
        activity.onBackPressed();
        assertFalse(MainActivity.wazzAdvertising.isAdReady());
        assertTrue(activity.adV.interstitial.isLoaded());
        assertEquals(VISIBLE, visibility(R.id.menu));

        // Back on the menu has no screen left to return to, so the activity finishes.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void stopStopsTheMusicAndFocusMeasuresTheKeys() {
        // Focus comes before the piano opens; a black key's width is then 0.7 of a white key's,
        // cut to int on both sides, e.g. 100 px gives 70.
        controller.windowFocusChanged(true);
        click(R.id.button1_start);
        click(R.id.choose1);
        int whiteWidth = activity.findViewById(R.id.piano_big6).getWidth();
        assertTrue(whiteWidth > 0);
        assertEquals((int) (whiteWidth * 0.7), (int) ReflectionHelpers.getField(activity, "pianoBButtonWidth"));

        // Pausing and stopping the activity is enough to stop the looping music.
        controller.pause().stop();
        assertFalse(music().isPlaying());
    }
}
