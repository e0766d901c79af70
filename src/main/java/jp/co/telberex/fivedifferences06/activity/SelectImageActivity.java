/*
 * Shows a grid of picture thumbnails for one pack level and opens the chosen picture in
 * PlayActivity. On every resume it reads the level from the launching intent and runs ThumbNail.
 * ThumbNail takes the thumbnail paths from SessionData, or from assets (then caching them), builds
 * one cell per path, and makes sure picture 1 of the level has an unlocked result row. It then
 * marks each cell shown or hidden from the stored results. Back on the main thread the cells
 * replace the adapter's list and the pack title is set. LoadData then reads that level's
 * answer-rectangle file into SessionData unless it already holds NUMBER_IMAGE entries.
 */
package jp.co.telberex.fivedifferences06.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;

import jp.co.telberex.fivedifferences06.R;
import jp.co.telberex.fivedifferences06.actitivy.base.BaseActivity;
import jp.co.telberex.fivedifferences06.adapter.GridViewAdapter;
import jp.co.telberex.fivedifferences06.config.DebugOptions;
import jp.co.telberex.fivedifferences06.config.Define;
import jp.co.telberex.fivedifferences06.db.table.DtbResultPlayed;
import jp.co.telberex.fivedifferences06.db.table.DtbSavePostionCorrect;
import jp.co.telberex.fivedifferences06.entity.GridViewEntity;
import jp.co.telberex.fivedifferences06.entity.RectangleEntity;
import jp.co.telberex.fivedifferences06.entity.ResultEntity;
import jp.co.telberex.fivedifferences06.utils.LoadImageUtils;
import jp.co.telberex.fivedifferences06.utils.ReadFromXmlUtils;
import jp.co.telberex.fivedifferences06.utils.SessionData;

public class SelectImageActivity extends BaseActivity{
	
	/** VARIABLES */
	private GridView mGridView; 
	private GridViewAdapter mGridViewAdapter;
	private TextView mPackage;
	/**
	 * The adapter was given this same list object in onCreate, so its contents are replaced in
	 * place rather than the field being reassigned.
	 */
	private ArrayList<GridViewEntity> mArrGridViewEntities = new ArrayList<GridViewEntity>();
	private ProgressDialog mProgressDialog;
	/**
	 * Thumbnail paths for the current level, filled on ThumbNail's worker thread; when the cache
	 * is empty it is replaced by the list read from assets, which is also stored in SessionData.
	 */
	ArrayList<String> pathThumbnailImage = new ArrayList<String>();
	/**
	 * Pack level from the launching intent, 1 to 4 in the switches below; -1 when the extra is
	 * absent, which leaves the title unset and loads no answer file.
	 */
	private int mLevel = 0 ;
	SoundPool soundPool;
	int sound_click;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_image);
		
		mPackage 		= (TextView) findViewById(R.id.packageId);
		mGridView 		= (GridView) findViewById(R.id.gridViewImagethumbail);
		mGridViewAdapter = new GridViewAdapter(this, mArrGridViewEntities );
		mGridView.setAdapter(mGridViewAdapter);
		mProgressDialog = new ProgressDialog(this);
		
		setAction();
		
		// One stream at a time; sound_click holds the sample id from load, which playSound passes
		// to play.
		soundPool 		= new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		sound_click   	= soundPool.load(this, R.raw.click, 1);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees the pool, so no sound may be played after this.
		soundPool.release();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Read on each resume, not only in onCreate, so coming back from PlayActivity rebuilds the
		// grid with the latest scores and unlocks.
		mLevel = getIntent().getIntExtra(Define.SELECT_LEVEL, -1);
		
		ThumbNail thumbnail = new ThumbNail();
		thumbnail.execute(mLevel);
	}
	
	public void setAction(){
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				playSound(sound_click);
				Intent intent = new Intent(SelectImageActivity.this,PlayActivity.class);
				intent.putExtra(Define.SELECT_LEVEL, mLevel);
				// ThumbNail numbers cells from 1, so grid position 0 sends POSITION 1.
				intent.putExtra(Define.POSITION, mArrGridViewEntities.get(position).getNumberId() );
				startActivity(intent);
			}

		});
	} 
	
	/**
	 * Called from ThumbNail.onPostExecute on the main thread; a level outside 1 to 4 leaves the
	 * title unchanged, still refreshes the grid, and makes loadResult do nothing.
	 */
	public void setData(int level){
		switch (level) {
		case 1:
			mPackage.setText(getResources().getString(R.string.package_1));
			break;
		case 2:
			mPackage.setText(getResources().getString(R.string.package_2));
			break;
		case 3:
			mPackage.setText(getResources().getString(R.string.package_3));
			break;
		case 4:
			mPackage.setText(getResources().getString(R.string.package_4));
			break;
		default:
			break;
		}
		
		// ThumbNail.onPostExecute has just refilled the entities; this redraws the grid with them.
		mGridViewAdapter.notifyDataSetChanged();
		
		loadResult(level);
	}
	
	/**
	 * Runs on ThumbNail's worker thread. For each row whose level matches and whose position
	 * equals the cell's number, it copies the row's result into the cell's rate bar. It then
	 * returns true if DtbResultPlayed.isUnlocked reports UNLOCKED for this level and i+1, where i
	 * is the row's index in the list. With no matching row it returns false, and the rate bar
	 * keeps the 0 set when the cell was built.
	 */
	public boolean imageIsshow(GridViewEntity item , ArrayList<ResultEntity> mArrayList ,int level){
		for(int i = 0; i < mArrayList.size(); i++){
			
			if(level == mArrayList.get(i).getLevel()){
				if(item.getNumberId() == mArrayList.get(i).getPosition()){
					item.setRateBar(mArrayList.get(i).getResult());
				}
			}
			
			if(level == mArrayList.get(i).getLevel()){
			  if(item.getNumberId() == mArrayList.get(i).getPosition()){
				  if(DtbResultPlayed.isUnlocked(SessionData.getDb(), level, i+1) == Define.UNLOCKED){
					  return true;
				  }
			  }
			}
		}
		return false;
	}
	
	/**
	 * Answer rectangles are read at most once per cached list. LoadData runs only when the level's
	 * list in SessionData does not hold NUMBER_IMAGE entries, for example when it is still empty
	 * on the first visit. The level is sent as text because every LoadData parameter is a String.
	 */
	public void loadResult(int level){
		
		switch (level) {
		case 1:
			if(SessionData.getArrLevel1().size() != Define.NUMBER_IMAGE){
				new LoadData().execute(Define.FILE_ANSWER_LEVEL_1 , String.valueOf(level));
			}
			break;
		case 2:
			if(SessionData.getArrLevel2().size() != Define.NUMBER_IMAGE){
				new LoadData().execute(Define.FILE_ANSWER_LEVEL_2, String.valueOf(level));
			}
			break;
		case 3:
			if(SessionData.getArrLevel3().size() != Define.NUMBER_IMAGE){
				new LoadData().execute(Define.FILE_ANSWER_LEVEL_3, String.valueOf(level));
			}
			break;
		case 4:
			if(SessionData.getArrLevel4().size() != Define.NUMBER_IMAGE){
				new LoadData().execute(Define.FILE_ANSWER_LEVEL_4,  String.valueOf(level));
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * On confirm, a background task deletes both the played results and the saved correct
	 * positions for mLevel. It then reruns ThumbNail, so the grid shows the reset state and
	 * picture 1 gets its unlocked row again.
	 */
	public void btnDeleteOnclick(View view){
		AlertDialog.Builder alerBuilder = new AlertDialog.Builder(this);
		alerBuilder.setMessage(getResources().getString(R.string.are_you_sure_delete_scored));
		alerBuilder.setPositiveButton(getResources().getString(R.string.delete) , new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {		
				
				AsyncTask<Void, Void, Void> asyncTask = new AsyncTask<Void, Void, Void>(){
					ProgressDialog pDialog ;
					@Override
					protected void onPreExecute() {
						super.onPreExecute();
						pDialog = new ProgressDialog(SelectImageActivity.this);
						pDialog.setMessage(getString(R.string.please_wait));
						// Not cancelable, so the screen stays blocked until the deletes finish and
						// the refresh starts.
						pDialog.setCancelable(false);
						pDialog.setCanceledOnTouchOutside(false);
						pDialog.show();
					}
					
					@Override
					protected Void doInBackground(Void... params) {
						
						DtbResultPlayed.deleteAllFollowPackage(SessionData.getDb(), mLevel );
						DtbSavePostionCorrect.deleteScored(SessionData.getDb(), mLevel);
						
						return null;
					}
					
					@Override
					protected void onPostExecute(Void result) {
						
						// Any exception from dismiss is only printed, so the grid refresh below
						// still runs.
						try {
							pDialog.dismiss();
						} catch (Exception e) {
							e.printStackTrace();
						}
						
						ThumbNail thumbnail = new ThumbNail();
						thumbnail.execute(mLevel);
						
						super.onPostExecute(result);
					}
					
				};
				
				asyncTask.execute();
				
			}
		});
		 
		// The empty listener only lets the dialog close; nothing is deleted.
		alerBuilder.setNegativeButton(getResources().getString(R.string.cancel),new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
					}
				});
		 
		alerBuilder.create().show();
		
	}
	
	public void BtnBackOnCLick(View view){
		finish();
	}
	
	private void playSound(int sound){
		// Plays only when SessionData's system-sound setting is on.
		if(SessionData.isSoundForSystem()){
			AudioManager mgr = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
	        float streamVolumeCurrent = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
	        float streamVolumeMax = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	        // Volume is the music stream's current level over its maximum, e.g. 9 of 15 gives 0.6
	        // on both channels; it plays once at normal rate.
	        float volume = streamVolumeCurrent / streamVolumeMax;
	        soundPool.play(sound, volume, volume, 0, 0, 1.0f);
		}
	}
	
	/**
	 * 	Load thumbnail Async
	 *
	 */
    public class ThumbNail extends AsyncTask<Integer, Void, ArrayList<GridViewEntity>>{
		/**
		 * Level this run was started with, taken from the first execute argument.
		 */
		protected int level = 0;
    	
    	@Override 
		protected void onPreExecute() {
			super.onPreExecute();
			// This dialog is shared with LoadData, so whichever task finishes dismisses the same
			// dialog.
			mProgressDialog.setTitle("");
			mProgressDialog.setMessage(getResources().getString(R.string.please_wait));
			mProgressDialog.show();
			
		}

		@Override 
		protected ArrayList<GridViewEntity> doInBackground(Integer... params) {
			
			level = params[0];
			
			// Both lists are rebuilt from scratch, so repeated runs never duplicate cells. The cells
			// are built in a list of their own: the adapter's list changes only on the main thread.
			pathThumbnailImage.clear();
			ArrayList<GridViewEntity> entities = new ArrayList<GridViewEntity>();
			
			// SessionData's cached paths for this level; an empty cache sends the run to the asset
			// branch below.
			pathThumbnailImage.addAll(SessionData.getthumbnailfromLevel(level));
			
			
			if(pathThumbnailImage.size() != 0 ){
				for(int i = 0 ; i< pathThumbnailImage.size() ; i++){
					GridViewEntity itemGridView = new GridViewEntity(SelectImageActivity.this, pathThumbnailImage.get(i));
					// Numbers start at 1 to match the positions stored in result rows and the
					// unlocked row written for picture 1.
					itemGridView.setNumberId(i+1);
					itemGridView.setRateBar(0);
					entities.add(itemGridView);
				}
			}else{
				// A level outside 1 to 4 leaves the list empty, giving an empty grid.
				switch (level) {
				case 1:
					pathThumbnailImage  = LoadImageUtils.getPathImageFromAsset(SelectImageActivity.this, Define.THUMBNAIL_IMG_LV1);
					SessionData.setThumbnailListLevel1(pathThumbnailImage);
					break;
				case 2:
					pathThumbnailImage = LoadImageUtils.getPathImageFromAsset(SelectImageActivity.this, Define.THUMBNAIL_IMG_LV2);
					SessionData.setThumbnailListLevel2(pathThumbnailImage);
					break;
				case 3:
					pathThumbnailImage = LoadImageUtils.getPathImageFromAsset(SelectImageActivity.this, Define.THUMBNAIL_IMG_LV3);
					SessionData.setThumbnailListLevel3(pathThumbnailImage);
					break;
				case 4:
					pathThumbnailImage = LoadImageUtils.getPathImageFromAsset(SelectImageActivity.this, Define.THUMBNAIL_IMG_LV4);
					SessionData.setThumbnailListLevel4(pathThumbnailImage);
					break;
				default:
					break;
				}
				for(int i = 0 ; i< pathThumbnailImage.size() ; i++){
					GridViewEntity itemGridView = new GridViewEntity(SelectImageActivity.this,pathThumbnailImage.get(i));
					itemGridView.setNumberId(i+1);
					itemGridView.setRateBar(0);
					entities.add(itemGridView);
					
				}
			}
			
			// Ensures a row for this level and picture 1 carries Define.UNLOCKED. It is inserted
			// when checkExistDatabase2 finds none, and otherwise updated with the same values.
			if(!DtbResultPlayed.checkExistDatabase2(SessionData.getDb(), level,1 ,SelectImageActivity.this)){
				DtbResultPlayed.insert(SessionData.getDb(), new ResultEntity(1, level, 1, 0, Define.UNLOCKED));
			}else{
				DtbResultPlayed.update(SessionData.getDb(), new ResultEntity(1, level, 1, 0, Define.UNLOCKED));
			}
			
			ArrayList<ResultEntity> arrResultEntities = new ArrayList<ResultEntity>();
			// Read after that write, so the row for picture 1 is among the results.
			arrResultEntities.addAll(DtbResultPlayed.getResult(SessionData.getDb(),level));

			for(int i = 0; i <  entities.size() ;i++){
				entities.get(i).setFlagShowOrhidden(
						imageIsshow(entities.get(i),arrResultEntities,  level)
				);
				
			}
			
			return entities;
		}
		
		@Override 
		protected void onPostExecute(ArrayList<GridViewEntity> entities) {
			// Runs on the main thread, so the adapter's list never changes while the grid may be
			// drawing.
			mArrGridViewEntities.clear();
			mArrGridViewEntities.addAll(entities);
			setData(mLevel);
			mProgressDialog.dismiss();
		}
    	
    }


	/**
	 * Reads the answer rectangles for one level into SessionData; params[0] is the XML file name
	 * and params[1] the level as text.
	 */
	private class LoadData extends AsyncTask<String, Void, ArrayList<ArrayList<RectangleEntity>>>{

		protected int level = 0;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog.setTitle("");
			mProgressDialog.setMessage(getResources().getString(R.string.please_wait));
			mProgressDialog.show();
		}
		
		@Override
		protected ArrayList<ArrayList<RectangleEntity>> doInBackground(String... params) {
			// Parsed from text; a non-numeric value would throw NumberFormatException here.
			level = Integer.valueOf(params[1]);
			ArrayList<ArrayList<RectangleEntity>> mRcArrayList = new ArrayList<ArrayList<RectangleEntity>>();
			
			mRcArrayList.addAll(ReadFromXmlUtils.getCoordinateFromXml(SelectImageActivity.this, params[0]));
			
			return mRcArrayList;
		}
		
		@Override
		protected void onPostExecute(ArrayList<ArrayList<RectangleEntity>> result) {
			// Stores the rectangles first, then dismisses the shared progress dialog.
			resultLoadDataXml(result, level);
			mProgressDialog.dismiss();
		}
		
		/**
		 * A level outside 1 to 4 stores nothing, so loadResult will try again on the next refresh.
		 */
		public void resultLoadDataXml(ArrayList<ArrayList<RectangleEntity>> mRectangleEntities , int level){
			DebugOptions.debug("Load Data : ", "you have just load finish --------"+ level);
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
	
}
