/*
 * Runs one round of a spot-the-difference game: it shows two images scaled to the screen width and
 * turns taps on either image into hits or misses. Hits and misses are checked against difference
 * rectangles looked up by level and position. A round ends when every difference is found, when
 * misses reach the limit, or when a background countdown posts exactly zero. At that point the
 * result is written through DtbSavePostionCorrect and DtbResultPlayed, which may also unlock the
 * next picture and the next level. The countdown value progressTime is shared between the timer
 * thread and the UI thread; onResume starts the timer and onPause stops it. Coordinates, the
 * database and the sound setting live in the static SessionData store, and the daily hint count
 * lives in shared preferences.
 */
package jp.co.telberex.fivedifferences06.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

import jp.co.telberex.fivedifferences06.R;
import jp.co.telberex.fivedifferences06.actitivy.base.BaseActivity;
import jp.co.telberex.fivedifferences06.config.DebugOptions;
import jp.co.telberex.fivedifferences06.config.Define;
import jp.co.telberex.fivedifferences06.customview.CustomPlayImageView;
import jp.co.telberex.fivedifferences06.db.DatabaseManager;
import jp.co.telberex.fivedifferences06.db.table.DtbResultPlayed;
import jp.co.telberex.fivedifferences06.db.table.DtbSavePostionCorrect;
import jp.co.telberex.fivedifferences06.entity.RectangleEntity;
import jp.co.telberex.fivedifferences06.entity.ResultEntity;
import jp.co.telberex.fivedifferences06.utils.CheckCoordinateUtils;
import jp.co.telberex.fivedifferences06.utils.LoadImageUtils;
import jp.co.telberex.fivedifferences06.utils.RandomUtils;
import jp.co.telberex.fivedifferences06.utils.ReadFromXmlUtils;
import jp.co.telberex.fivedifferences06.utils.SessionData;
import jp.live_aid.aid.AdController;

@SuppressLint("NewApi")
public class PlayActivity extends BaseActivity {

    /**
     * Full-screen result dialog, built once in onCreate and reused for every round; its isShowing
     * state guards both showResultDialog and the timer restart in onResume.
     */
    Dialog dialog;
    /**
     * Stays null unless the default locale is Japan; when it is null, the back key and the list
     * button close the activity directly instead of showing an ad dialog.
     */
    AdController mAidAdController;
    private CustomPlayImageView mImageFirst;
    private CustomPlayImageView mImageSecond;
    private ImageView mImgvHintId;
    private ProgressDialog mProgressDialog;
    private int mLevel = 0;
    /**
     * Picture number within the level, counted from 1; it selects the two image assets and the
     * database rows that are read and written, and it is -1 when the intent carries no position.
     */
    private int mPosition = -1;
    private RatingBar mRatingBarCorrect;
    private RatingBar mRatingBarInvalid;
    private TextView mTxtLevelPosition;
    ProgressBar mProgressBar;
    ThreadProgress mThreadProgress;
    /**
     * Remaining time; the timer thread subtracts 100 every 100 ms, while setDataToPlay and
     * refreshData reset it from the UI thread.
     */
    int progressTime = Define.TIME_PLAY;
    /**
     * Hits and misses in the current round; showResultDialog sets both back to 0 so the next round
     * counts from zero.
     */
    private int mCheckCorrect = 0;
    private int mCheckInvalidate = 0;

    /**
     * IDs returned by SoundPool.load in onCreate and passed to playSound; the pool is released in
     * onDestroy.
     */
    SoundPool soundPool;
    int sound_back;
    int sound_maru;
    int sound_batsu;
    int sound_click;
    int sound_comp;
    int sound_failed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);


        long start = System.currentTimeMillis();
        // Must run before setDataToPlay, because its scaling step and the later result saving use
        // the shared database from SessionData.
        initDb();
        long end = System.currentTimeMillis();

        Log.e(getClass().getName(), "mesure: " + (end - start));

        long start2 = System.currentTimeMillis();

        ArrayList<ResultEntity> newArr = new ArrayList<ResultEntity>();
        DebugOptions.info("SIZE DATABASE ", newArr.size() + "");

        setContentView(R.layout.activity_play);

        mProgressBar = (ProgressBar) findViewById(R.id.progressBarTime);
        mProgressBar.setMax(Define.TIME_PLAY);

        mImageFirst = (CustomPlayImageView) findViewById(R.id.imgvFirst);
        mImageSecond = (CustomPlayImageView) findViewById(R.id.imgvSecond);

        mRatingBarInvalid = (RatingBar) findViewById(R.id.ratingBarInvalid);
        mRatingBarCorrect = (RatingBar) findViewById(R.id.ratingBarCorrect);
        mTxtLevelPosition = (TextView) findViewById(R.id.txtLevelId);
        mImgvHintId = (ImageView) findViewById(R.id.imgvHintId);

        // The hint button starts hidden when no hints are left for today.
        if (getNumberOfHintRemainToday() == 0) {
            mImgvHintId.setVisibility(View.INVISIBLE);
        }

        mLevel = getIntent().getIntExtra(Define.SELECT_LEVEL, 0);
        mPosition = getIntent().getIntExtra(Define.POSITION, -1);

        long end2 = System.currentTimeMillis();

        Log.e(getClass().getName(), "mesure2: " + (end2 - start2));

        mProgressDialog = new ProgressDialog(PlayActivity.this);

        // At most 7 sounds play at once on the music stream; each load returns the ID that
        // playSound later uses.
        soundPool = new SoundPool(7, AudioManager.STREAM_MUSIC, 0);
        sound_back = soundPool.load(this, R.raw.cancel, 1);
        sound_maru = soundPool.load(this, R.raw.maru, 1);
        sound_batsu = soundPool.load(this, R.raw.batsu, 1);
        sound_click = soundPool.load(this, R.raw.click, 1);
        sound_comp = soundPool.load(this, R.raw.complete, 1);
        sound_failed = soundPool.load(this, R.raw.failed, 1);


        long start3 = System.currentTimeMillis();
        // Starts an asynchronous XML read only when this level's cached coordinates are
        // incomplete, so the coordinates may still be loading when the images are placed below.
        loadResult(mLevel);

        long end3 = System.currentTimeMillis();

        Log.e(getClass().getName(), "mesure3: " + (end3 - start3));

        long start4 = System.currentTimeMillis();

        setDataToPlay(mLevel, mPosition);

        long end4 = System.currentTimeMillis();
        Log.e(getClass().getName(), "mesure4: " + (end4 - start4));

        setDataToPlay(mLevel, mPosition);

        long start5 = System.currentTimeMillis();
        setAction();

        long end5 = System.currentTimeMillis();
        Log.e(getClass().getName(), "mesure5: " + (end5 - start5));

        // Only the content is set here; the buttons and texts are wired each time showResultDialog
        // opens the dialog.
        dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.setContentView(R.layout.activity_result);

        // Created only once and only for a Japanese default locale. Closing the ad runs
        // aidAdDialogClosed, which ends the activity, and dialogDidCreated makes the ad dialog
        // non-cancelable.
        if (mAidAdController == null && Locale.JAPAN.equals(Locale.getDefault())) {
            mAidAdController = new AdController("YOUR_AID_MEDIA_CODE", this) {
                @Override
                protected void dialogCloseButtonWasClicked(Dialog dialog, View logo) {
                    super.dialogCloseButtonWasClicked(dialog, logo);
                    aidAdDialogClosed();
                }

                @Override
                protected void dialogDidCreated(Dialog dialog) {
                    dialog.setCancelable(false);
                }
            };
        }


    }

    /**
     * Reads the count stored under NUMBER_HINT_REMAIN_TODAY; the confirm button in imgvHintOnclick
     * writes back the count minus one.
     */
    public int getNumberOfHintRemainToday() {
        return mSharePreferenceData.getInt(Define.NUMBER_HINT_REMAIN_TODAY);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts a new timer thread on every resume so the countdown continues after onPause
        // stopped it, but a finished round, whose result dialog is up, stays frozen.
        if (!dialog.isShowing()) {
            checkTimeOut();
        }


        // Paired with stopPreloading in onPause.
        if (mAidAdController != null) {
            mAidAdController.startPreloading();
        }
    }

    // play
    public void setDataToPlay(final int level, final int postion) {

        // Starts a fresh round on the given picture: the clock is reset, the label reads like
        // "Lv2-3" style text built from the lv string, and both images are loaded, scaled and
        // swapped in.
        progressTime = Define.TIME_PLAY;
        String levelPosition = getResources().getString(R.string.lv) + level + "-" + postion;
        mTxtLevelPosition.setText(levelPosition);
        // Each picture owns two consecutive asset indices: position 1 uses 0 and 1, and position 3
        // uses 4 and 5.
        int firstPostion = (postion - 1) * 2;
        int secondPosition = ((postion - 1) * 2) + 1;

        long start10 = System.currentTimeMillis();

        Bitmap imageFirst  = LoadImageUtils.getBitmapFromAsset(this, level, firstPostion);
        Bitmap imageSecond = LoadImageUtils.getBitmapFromAsset(this, level, secondPosition);

        long end10 = System.currentTimeMillis();
        Log.e(getClass().getName(), "mesure10: " + (end10 - start10));

        long start11 = System.currentTimeMillis();

        // The old drawables are captured before replacement and recycled only after the new bitmap
        // is set, so a view never draws a recycled bitmap.
        BitmapDrawable drawableFirst    = ((BitmapDrawable) mImageFirst.getDrawable());
        BitmapDrawable drawableSecond   = ((BitmapDrawable) mImageSecond.getDrawable());
        long end11 = System.currentTimeMillis();
        Log.e(getClass().getName(), "mesure11: " + (end11 - start11));

        long start12 = System.currentTimeMillis();

        mImageFirst.setImageBitmap(resizeFirstOrSecondBitmap(imageFirst));

        long end12 = System.currentTimeMillis();
        Log.e(getClass().getName(), "mesure12: " + (end12 - start12));

        if(drawableFirst != null)
            drawableFirst.getBitmap().recycle();

        long start13 = System.currentTimeMillis();

        mImageSecond.setImageBitmap(resizeFirstOrSecondBitmap(imageSecond));

        long end13 = System.currentTimeMillis();
        Log.e(getClass().getName(), "mesure13: " + (end13 - start13));

        if(drawableSecond != null)
            drawableSecond.getBitmap().recycle();

        DebugOptions.debug("POSTION : ", postion + "");
        DebugOptions.debug("LEVEL : ", mLevel+"\n"+level);

    }

    /**
     * Scales an image to the full screen width at a fixed ratio; for example, a 1080-pixel-wide
     * screen gives 1080 by 769. The first call for a level also rescales that level's rectangles.
     */
    public Bitmap resizeFirstOrSecondBitmap(Bitmap bitmap) {

        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();

        int screenWidth = display.getWidth();

        int newWidth    = screenWidth;
        int newHeight   = (int) (screenWidth / 1.4035087719298245614035087719298f);

        // Runs only while the level is flagged as changed and the rate is 1. It multiplies every
        // rectangle by screen width over WIDTH_IMG, scales the stroke of both views to match,
        // saves the scaled rectangles and clears the flag, so the second image of the pair and
        // later rounds do not scale again.
        if (SessionData.isChangeData(mLevel) && SessionData.getRate() == 1) {

            float rate = newWidth / Define.WIDTH_IMG;
            CheckCoordinateUtils.changeAllDataFollowRate(mLevel, rate);

            SessionData.setWidthStroke(Define.WIDTH_REC * rate);
            mImageFirst.setWStroke(SessionData.getWidthStroke());
            mImageSecond.setWStroke(SessionData.getWidthStroke());
            final AsyncTask<Void, Void, Void> asyncTask = new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {

                    DtbSavePostionCorrect.InsertAllResult(SessionData.getDb(),
                            mLevel,
                            SessionData.getArrayListLevel(mLevel));
                    return null;
                }
            };

            // The insert runs off the UI thread; the flag below is cleared at once, without
            // waiting for the insert to finish.
            asyncTask.execute();

            SessionData.setChangeData(mLevel, false);

        }

        Bitmap resizeBitmap = resize(bitmap, newWidth, newHeight);
        return resizeBitmap;
    }

    // resize First && Second Bitmap
    private Bitmap resize(Bitmap bitmap, int newWidth, int newHeight) {

        // Returns a scaled copy and recycles the source, so a caller must not touch the passed
        // bitmap afterwards.
        Bitmap bitmapResized = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);

        bitmap.recycle();
        return bitmapResized;
    }


    public void setAction() {
        // One listener is shared by both images, so a tap on either one marks the same spot on
        // both.
        View.OnTouchListener onTouch = new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any tap clears a hint that is still drawn.
                detroyHint();
                float xPosition = event.getX();
                float yPosition = event.getY();

                // Returns the difference rectangle containing the tap for the current level and
                // picture, or null for a miss.
                RectangleEntity mRectangleEntity = CheckCoordinateUtils.checkCoordinate(xPosition, yPosition, mPosition, mLevel);

                RectangleEntity mRectagleIsPainted;
                RectangleEntity mRectagleIsDifferent;
                ArrayList<RectangleEntity> arrayListPaintedFirst    = mImageFirst.getArrRectangleEntity();
                ArrayList<RectangleEntity> arrayListPaintedSecond   = mImageSecond.getArrRectangleEntity();

                if (mRectangleEntity != null) {

                    mRectagleIsPainted      = CheckCoordinateUtils.getRectangleFromArraylist(
                            xPosition,
                            yPosition,
                            arrayListPaintedFirst);

                    mRectagleIsDifferent    = CheckCoordinateUtils.getRectangleFromArraylist(
                            xPosition,
                            yPosition,
                            arrayListPaintedSecond);

                    // A hit counts only if that rectangle is painted in neither image; tapping a
                    // difference already found plays nothing and changes no count.
                    if (mRectagleIsPainted == null && mRectagleIsDifferent == null) {

                        playSound(sound_maru);

                        mImageFirst.addRectangle(mRectangleEntity);
                        mImageSecond.addRectangle(mRectangleEntity);

                        // For example, the third new hit sets the correct rating to 3; it opens
                        // the result dialog if CHECK_CORRECT is 3.
                        mCheckCorrect++;
                        checkCorrectRectangle(mCheckCorrect);
                    }


                } else {

                    // A miss draws a cross at the tap on both images and adds one to the miss
                    // count.
                    playSound(sound_batsu);

                    mImageFirst.drawInValidate(xPosition, yPosition);
                    mImageSecond.drawInValidate(xPosition, yPosition);
                    mCheckInvalidate++;
                    checkInvalidate3times(mCheckInvalidate);
                }
                // Returning false leaves the event unconsumed by the listener.
                return false;
            }
        };
        mImageFirst.setOnTouchListener(onTouch);
        mImageSecond.setOnTouchListener(onTouch);
    }


    /**
     * The rating shows the number found. The dialog opens only when the count equals CHECK_CORRECT
     * exactly, so a count past it never reopens the dialog.
     */
    public void checkCorrectRectangle(int checkCorrect) {

        mRatingBarCorrect.setRating(checkCorrect);

        if(checkCorrect >= Define.CHECK_CORRECT) {
            if (checkCorrect == Define.CHECK_CORRECT) {
                showResultDialog();
            }
        }
    }

    /**
     * The rating counts down the misses left; if CHECK_INVALIDATE were 3, one miss would show 2.
     * The dialog opens only when the count equals the limit.
     */
    public void checkInvalidate3times(int checkInvalidate) {

        mRatingBarInvalid.setRating(Define.CHECK_INVALIDATE - checkInvalidate);
        if(checkInvalidate >= Define.CHECK_INVALIDATE){
            if(checkInvalidate == Define.CHECK_INVALIDATE) {
                showResultDialog();
            }
        }
    }

    /**
     * Ends the round, whether the timer reached zero, every difference was found or the miss limit
     * was hit, and wires every control of the result dialog.
     */
    public void showResultDialog() {

        // The isShowing guard keeps a second trigger from saving the result twice, for example a
        // timer tick at zero arriving after a touch already opened the dialog.
        if (!dialog.isShowing()) {

            mCheckCorrect = 0;
            mCheckInvalidate = 0;
            // A copy of the found rectangles is saved rather than the view's own list, which
            // replay and next replace.
            ArrayList<RectangleEntity> mArrayList = new ArrayList<RectangleEntity>();
            mArrayList.addAll(mImageFirst.getArrRectangleEntity());
            saveResult(mArrayList);
            // The timer is stopped before the dialog appears, so no later tick can change the
            // progress bar or trigger again.
            stopProgress();
            dialog.show();
            // Cancelling the result dialog also closes the activity.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    dialog.dismiss();
                    finish();
                }
            });

            LinearLayout llAdvArea = (LinearLayout) dialog.findViewById(R.id.llAdvArea);
            // Touches on the ad area are forwarded to the view with the same id in the activity
            // layout and reported as consumed.
            llAdvArea.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    LinearLayout llAdvArea = (LinearLayout) findViewById(R.id.llAdvArea);
                    llAdvArea.dispatchTouchEvent(event);
                    return true;
                }
            });

            TextView txtLevelPosition = (TextView) dialog.findViewById(R.id.mTxtLeveldialog);
            String mTxtLevelPositon = getResources().getString(R.string.lv) + mLevel + "-" + mPosition;
            txtLevelPosition.setText(mTxtLevelPositon);

            ImageView imgvTitle = (ImageView) dialog.findViewById(R.id.imgvTitleId);
            // The title uses the number found this round against CONDITION_TO_NEXT, the same
            // threshold saveResult uses for its sound.
            if (mRatingBarCorrect.getRating() >= Define.CONDITION_TO_NEXT){

                imgvTitle.setImageDrawable(getResources()
                        .getDrawable(R.drawable.completed_title));
            }
            else {
                imgvTitle.setImageDrawable(getResources()
                        .getDrawable(R.drawable.failed_title));
            }


            RatingBar mRatingBarResult = (RatingBar) dialog.findViewById(R.id.ratingBarResult);
            mRatingBarResult.setRating(mRatingBarCorrect.getRating());

            TextView mTxtResult = (TextView) dialog.findViewById(R.id.txtResult);
            // The level total is read after saveResult, so it already includes this round.
            mTxtResult.setText(getResources().getString(R.string.x)
                    + DtbResultPlayed.totalStar(SessionData.getDb(), mLevel));

            final ImageView imgvBackListButton = (ImageView) dialog.findViewById(R.id.imgvBackListButtonId);
            imgvBackListButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // With ads, the activity closes only once the ad dialog's close button runs
                    // aidAdDialogClosed.
                    if (mAidAdController != null) {
                        mAidAdController.showDialog(AdController.DialogType.ON_DEMAND);
                    } else {
                        dialog.dismiss();
                        finish();
                    }

                }
            });

            ImageView imgvRePlayImage = (ImageView) dialog.findViewById(R.id.imgvReplayImage);
            imgvRePlayImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Replays the same picture: refreshData resets the ratings and restarts the
                    // timer, and the empty lists remove every mark, while the images stay loaded.
                    playSound(sound_click);
                    refreshData();
                    mImageFirst.setArrRecTangleEntity(new ArrayList<RectangleEntity>());
                    mImageSecond.setArrRecTangleEntity(new ArrayList<RectangleEntity>());
                    dialog.dismiss();

                }
            });

            final ImageView imgvNextImage = (ImageView) dialog.findViewById(R.id.imgvNextImage);

            boolean mCheckNextAction = false;

            // Next is offered only when a row for the following picture exists and this picture is
            // not the last of the level. saveResult inserts that row when the stars reach
            // INT_CONDITION_TO_NEXT.
            if (DtbResultPlayed.checkExistDatabase(SessionData.getDb(), mLevel, mPosition + 1)) {
                mCheckNextAction = true;
            }

            if (mCheckNextAction && mPosition != Define.NUMBER_IMAGE) {

                imgvNextImage.setImageDrawable(getResources().getDrawable(R.drawable.next_button_normal));
                imgvNextImage.setEnabled(true);
                imgvNextImage.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Disabled on the first click, so a quick second tap cannot advance twice
                        // before the dialog closes.
                        imgvNextImage.setEnabled(false);
                        playSound(sound_click);

                        // Past the last picture of a level, play moves to picture 1 of the next
                        // level; otherwise it moves to the next picture.
                        if (mPosition == Define.NUMBER_IMAGE) {
                            mLevel++;
                            mPosition = 1;
                        } else {
                            mPosition++;
                        }

                        DebugOptions.error(" LEVEL, POSITION ", mLevel + " : " + mPosition);


                        refreshData();
                        mImageFirst.setArrRecTangleEntity(new ArrayList<RectangleEntity>());
                        mImageSecond.setArrRecTangleEntity(new ArrayList<RectangleEntity>());
                        setDataToPlay(mLevel, mPosition);
                        dialog.dismiss();

                    }
                });
            } else {
                // Otherwise the button shows its pressed artwork and ignores clicks.
                imgvNextImage.setImageDrawable(getResources().getDrawable(R.drawable.next_button_on_press));
                imgvNextImage.setEnabled(false);
            }



            final ImageView imgvHideDialog = (ImageView) dialog.findViewById(R.id.imgvHideDialogResult);
            // The hide toggle appears only when every difference was found, and it lets the player
            // slide the result panel away to look at the board.
            if(mRatingBarCorrect.getRating() < Define.CHECK_CORRECT){
                imgvHideDialog.setVisibility(View.INVISIBLE);
                imgvHideDialog.setEnabled(false);
            }
            else{
                imgvHideDialog.setVisibility(View.VISIBLE);
                imgvHideDialog.setEnabled(true);
                imgvHideDialog.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        LinearLayout llResultArea = (LinearLayout) dialog.findViewById(R.id.llResultArea);

                        LinearLayout llIconArea = (LinearLayout) dialog.findViewById(R.id.llIconAd);

                        // The first tap slides the panel out, hides the ad icons and swaps in the
                        // down arrow; the next tap reverses all three.
                        if(llResultArea.getVisibility() == View.VISIBLE){

                            llResultArea.setAnimation(AnimationUtils
                                    .loadAnimation(PlayActivity.this,
                                            R.anim.slide_out_top));

                            llResultArea.setVisibility(View.INVISIBLE);

                            imgvHideDialog.setImageResource(R.drawable.down_tr_btn);

                            llIconArea.setVisibility(View.INVISIBLE);
                        }
                        else{
                            llResultArea.setAnimation(AnimationUtils
                                    .loadAnimation(PlayActivity.this,
                                            R.anim.slide_in_top));

                            llResultArea.setVisibility(View.VISIBLE);

                            imgvHideDialog.setImageResource(R.drawable.up_tr_btn);

                            llIconArea.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        }

    }

    /**
     * Stores the found rectangles for this picture and reads back the star count from them. It
     * rewrites the result row with that count while keeping the current unlock state, then opens
     * the next picture and the next level when the thresholds are met.
     */
    public void saveResult(ArrayList<RectangleEntity> mRectangleEntities) {

        DtbSavePostionCorrect.updateStatus(SessionData.getDb(),
                mLevel, mPosition, mRectangleEntities);

        int mResult = DtbSavePostionCorrect.getStarFromPositon(
                SessionData.getDb(),
                mLevel,
                mPosition);

        DebugOptions.error("STARS : ", mResult + "");
        DtbResultPlayed.update(SessionData.getDb(),
                new ResultEntity(1,
                        mLevel,
                        mPosition,
                        mResult,
                        DtbResultPlayed.isUnlocked(
                                SessionData.getDb(),
                                mLevel, mPosition)));

        // Completion or failure sound, chosen by the same threshold as the dialog title.
        if(mRatingBarCorrect.getRating() >= Define.CONDITION_TO_NEXT){
            playSound(sound_comp);
        }
        else{
            playSound(sound_failed);
        }

        // With enough stars, the next picture's row is inserted locked if it is missing. It stays
        // locked only when this round's found count is below CONDITION_TO_NEXT and the row is
        // still locked; otherwise it is unlocked. Its star count is kept in both cases.
        if (mResult >= Define.INT_CONDITION_TO_NEXT) {

            if (!DtbResultPlayed.checkExistDatabase(SessionData.getDb(), mLevel, mPosition + 1)) {
                DtbResultPlayed.insert(SessionData.getDb(),
                        new ResultEntity(1,
                                mLevel,
                                mPosition + 1, 0,
                                Define.LOCKED));
            }
            if(mRatingBarCorrect.getRating() < Define.CONDITION_TO_NEXT &&
                    DtbResultPlayed.isUnlocked(SessionData.getDb(),
                            mLevel ,
                            mPosition + 1) == Define.LOCKED){
                DtbResultPlayed.update(SessionData.getDb(),
                        new ResultEntity(1,
                                mLevel,
                                mPosition + 1,
                                DtbResultPlayed.getResultThis(SessionData.getDb(), mLevel , mPosition + 1),
                                Define.LOCKED));
            }
            else{
                DtbResultPlayed.update(SessionData.getDb(),
                        new ResultEntity(1,
                                mLevel,
                                mPosition + 1,
                                DtbResultPlayed.getResultThis(SessionData.getDb(), mLevel , mPosition + 1),
                                Define.UNLOCKED));
            }
        }


        // Once the level's total stars reach MINIMUM_TO_NEXT, picture 1 of the next level is
        // inserted unlocked if missing; an existing row is left as it is.
        if (DtbResultPlayed.totalStar(SessionData.getDb(), mLevel) >= Define.MINIMUM_TO_NEXT) {
            if (!DtbResultPlayed.checkExistDatabase(SessionData.getDb(),
                    mLevel + 1, 1)) {
                DtbResultPlayed.insert(SessionData.getDb(),
                        new ResultEntity(1,
                                mLevel + 1, 1, 0,
                                Define.UNLOCKED));
            }
        }

    }

    /**
     * Resets the hint and both ratings to their start values and starts a new timer thread at full
     * time; the previous thread was already interrupted when the result dialog opened.
     */
    public void refreshData() {

        detroyHint();
        mRatingBarCorrect.setRating(Define.sRatingBarCorrect);
        mRatingBarInvalid.setRating(Define.sRatingInvalid);
        progressTime = Define.TIME_PLAY;
        checkTimeOut();
    }


    /**
     * Asks for confirmation before spending a hint; when one hint is left, the plural word from
     * the hints string is swapped for the singular hint string in the message.
     */
    public void imgvHintOnclick(View view){

        int hintNumber = getNumberOfHintRemainToday();

        if(hintNumber > 0){

            String message =  String.format(getResources().getString(R.string.use_1_coin_you_have_hint), hintNumber);

            if(hintNumber == 1){
                message = message.replace(getResources().getString(R.string.hints), getResources().getString(R.string.hint));
            }

            AlertDialog.Builder aleBuilder = new AlertDialog.Builder(PlayActivity.this);
            aleBuilder.setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // Read the count again, since it may have changed while the dialog was
                            // open. With none left by then, no hint is spent or shown.
                            int currentHintRemainCount = getNumberOfHintRemainToday();
                            if (currentHintRemainCount <= 0) {
                                mImgvHintId.setVisibility(View.INVISIBLE);
                                return;
                            }

                            int remainingHintCount = currentHintRemainCount - 1;

                            // Hide the button once the last hint is spent.
                            if (remainingHintCount <= 0) {
                                mImgvHintId.setVisibility(View.INVISIBLE);
                            }

                            mSharePreferenceData.saveInt(Define.NUMBER_HINT_REMAIN_TODAY, remainingHintCount);

                            showHintResult();
                        }

                    })
                    .setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }

                    })
                    .create()
                    .show();
        }

        else if(hintNumber == 0){

            // With none left, only the button is hidden; a negative count leaves everything
            // unchanged.
            mImgvHintId.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Picks a hint rectangle for this picture, given the ones already found. Four random offsets
     * are drawn once and passed to both images so the two hint marks match.
     */
    public void showHintResult() {

        RectangleEntity mRectangleEntity = CheckCoordinateUtils.getHintRectangle(
                mImageFirst.getArrRectangleEntity(),
                mLevel, mPosition);

        int top = RandomUtils.getRadom();
        int bottom = RandomUtils.getRadom();
        int right = RandomUtils.getRadom();
        int left = RandomUtils.getRadom();

        mImageFirst.DrawHintForImage(mRectangleEntity, top, bottom, right, left);
        mImageSecond.DrawHintForImage(mRectangleEntity, top, bottom, right, left);
    }

    /**
     * Removes the hint drawing from both images; every tap and every refresh calls this.
     */
    public void detroyHint() {
        mImageFirst.detroyDrawHint();
        mImageSecond.detroyDrawHint();
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        DebugOptions.error("onRestart : ", "OnRestart");

    }

    @Override
    protected void onPause() {
        super.onPause();
        DebugOptions.error("onPause : ", "OnPause");
        // Stops the countdown while paused; onResume starts a new thread from the remaining
        // progressTime.
        stopProgress();

        if (mAidAdController != null) {
            mAidAdController.stopPreloading();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the loaded sounds; playSound must not run after this.
        soundPool.release();
    }


    /**
     * Counts down by 100 every 100 ms, posting each new value. From 300 it posts 200, 100, 0 and
     * -100, then stops. An interrupt during sleep breaks the loop.
     */
    public class ThreadProgress extends Thread implements Runnable {

        @Override
        public void run() {
            while (progressTime >= 0) {
                try {
                    progressTime -= 100;
                    Message message = new Message();
                    message.arg1 = progressTime;
                    mHandler.sendMessage(message);
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    break;
                }
            }
        }

    }

    /**
     * A new thread is created on each call because a Thread cannot be started twice; the field
     * then points at the newest one.
     */
    public void checkTimeOut() {

        mThreadProgress = new ThreadProgress();
        mThreadProgress.start();
    }



    /**
     * Interrupts only the thread currently referenced by the field.
     */
    public void stopProgress() {
        if (mThreadProgress.isAlive()) {
            mThreadProgress.interrupt();
        }
    }

    /**
     * Each posted value moves the progress bar. Only a value of exactly 0 opens the result dialog,
     * and nothing happens once the activity is finishing.
     */
    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(final Message msg) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        if (msg.arg1 == 0) {

                            showResultDialog();
                        }
                        mProgressBar.setProgress(msg.arg1);
                    }
                }

            });

            return false;
        }
    });


    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Back shows the ad dialog when ads are active, and the activity closes when that dialog
        // is closed; without ads it closes at once.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (mAidAdController != null) {
                mAidAdController.showDialog(AdController.DialogType.ON_DEMAND);
                if (mAidAdController.isDialogShown()) {

                    mAidAdController.stopPreloading();

                }
            } else {
                dialog.dismiss();
                finish();
            }
        }
        return false;
    }


    /**
     * Common exit after the ad dialog's close button: the result dialog is dismissed and the
     * activity finishes.
     */
    private void aidAdDialogClosed() {

        dialog.dismiss();
        finish();
    }

    /**
     * Reads a level's rectangles from XML in the background while a please-wait dialog shows.
     * params[0] is the file name and params[1] is the level as text, in that order.
     */
    private class LoadData extends AsyncTask<String, Void, ArrayList<ArrayList<RectangleEntity>>> {
        protected int level = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog.setTitle("");
            mProgressDialog.setMessage(getResources().getString(R.string.please_wait));
            mProgressDialog.show();
        }

        @Override
        protected ArrayList<ArrayList<RectangleEntity>> doInBackground(final String... params) {
            level = Integer.valueOf(params[1]);
            ArrayList<ArrayList<RectangleEntity>> mRcArrayList = new ArrayList<ArrayList<RectangleEntity>>();
            mRcArrayList.addAll(ReadFromXmlUtils.getCoordinateFromXml(PlayActivity.this, params[0]));
            return mRcArrayList;
        }

        @Override
        protected void onPostExecute(final ArrayList<ArrayList<RectangleEntity>> result) {

            WindowManager windowManager = getWindowManager();
            Display display = windowManager.getDefaultDisplay();

            int screenWidth = display.getWidth();
            int newWidth = screenWidth;
            // After the level's list is stored, all its rectangles are scaled by screen width over
            // WIDTH_IMG.
            float rate = newWidth / Define.WIDTH_IMG;
            resultLoadDataXml(result, level);
            CheckCoordinateUtils.changeAllDataFollowRate(mLevel, rate);
            mProgressDialog.dismiss();
        }

        public void resultLoadDataXml(final ArrayList<ArrayList<RectangleEntity>> mRectangleEntities, final int level) {

            DebugOptions.debug("Load Data : ", "you have just load finish --------" + level);

            // Only levels 1 to 4 are stored; a result for any other level is dropped.
            switch (level) {
                case 1:
                    SessionData.setArrLevel1(mRectangleEntities);
                    break;

                case 2:
                    SessionData.setArrLevel2(mRectangleEntities);
                    break;
                case 3:
                    SessionData.setArrLevel3(mRectangleEntities);
                    break;
                case 4:
                    SessionData.setArrLevel4(mRectangleEntities);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Reloads only when the cached list does not hold NUMBER_IMAGE entries, one per picture; any
     * other level does nothing.
     */
    public void loadResult(final int level) {
        switch (level) {
            case 1:
                if (SessionData.getArrLevel1().size() != Define.NUMBER_IMAGE) {
                    new LoadData().execute(Define.FILE_ANSWER_LEVEL_1, String.valueOf(level));
                }
                break;

            case 2:
                if (SessionData.getArrLevel2().size() != Define.NUMBER_IMAGE) {
                    new LoadData().execute(Define.FILE_ANSWER_LEVEL_2, String.valueOf(level));
                }
                break;

            case 3:
                if (SessionData.getArrLevel3().size() != Define.NUMBER_IMAGE) {
                    new LoadData().execute(Define.FILE_ANSWER_LEVEL_3, String.valueOf(level));
                }
                break;

            case 4:
                if (SessionData.getArrLevel4().size() != Define.NUMBER_IMAGE) {
                    new LoadData().execute(Define.FILE_ANSWER_LEVEL_4, String.valueOf(level));
                }
                break;
            default:
                break;
        }

    }


    /**
     * Opens the writable database once per process and keeps the manager and handle in SessionData
     * for every later call.
     */
    public void initDb() {
        if (SessionData.getDb() == null) {
            SessionData.setDatabaseManager(new DatabaseManager(this));
            SessionData.setDb(SessionData.getDatabaseManager().getWritableDatabase());
        }
    }

    /**
     * Plays at the music stream's current loudness: a volume of 6 out of 15 gives 0.4 on both
     * channels, with no loop and normal rate. Nothing plays when the sound setting is off.
     */
    private void playSound(int res) {

        if (SessionData.isSoundForSystem()) {

            AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

            int streamVolume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
            int maxStreamVolume = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

            float streamVolumePercent = (float) streamVolume / maxStreamVolume;

            soundPool.play(res, streamVolumePercent, streamVolumePercent, 0, 0, 1f);
        }
    }
}
