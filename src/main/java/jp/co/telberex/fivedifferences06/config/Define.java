/*
 * Holds app-wide settings read through static fields: level ids, names of the per-level answer
 * files and image folders, sound asset paths, paint colour, timings, preference keys and numeric
 * limits. Almost all fields are public static and not final. A change made anywhere at runtime is
 * therefore seen by every reader, for example the lock display in GridViewAdapter and the paint in
 * CustomPlayImageView.
 */
package jp.co.telberex.fivedifferences06.config;

public class Define {
	/**
	 * The four level ids pair with the four answer files and four image folder pairs below.
	 */
	public static final int LEVEL1  =  1;
	public static final int LEVEL2  =  2;
	public static final int LEVEL3  =  3;
	public static final int LEVEL4  =  4;
	
	public static float CONDITION_TO_NEXT = 2;
	public static float INT_CONDITION_TO_NEXT = 2;
	public static int LOCKED = 0;
	public static int UNLOCKED = 1;	
	public static int ADV_TIME = 60000;
	/**
	 * When true, GridViewAdapter hides the lock button on every cell, whatever the entry's own
	 * flag.
	 */
	public static boolean OPEN_RESULT = false;
	
	/* % hint  extra, help user more easier to looking for different % hint*/
	public static float WIDTH_HINT_EXTRA = 10f;
	
	public static int sRatingBarCorrect = 0;
	public static int sRatingInvalid = 3;
	public static int DURATION =500;
	public static float DEPTH = 70f;
	
	/* time play in each level*/
	public static int TIME_PLAY = 180000;
	
	/**
	 * Alpha, red, green and blue, each 0 to 255, applied with setARGB to the stroke that outlines
	 * answers found in CustomPlayImageView.
	 */
	public static int A = 255;
	public static int R = 255;
	public static int G = 43;
	public static int B = 64;
	
	/* width of  paint brush */
	public static float WIDTH_REC = 2f;
	/**
	 * Milliseconds that CustomPlayImageView waits after drawing the wrong-answer markers before
	 * clearing them.
	 */
	public static int TIME_DELAY = 100;
	
	public static int TIME_ADS = 60000;

	
	/*for answer*/
	public static String FILE_ANSWER_LEVEL_1 = "answer1.xml";
	public static String FILE_ANSWER_LEVEL_2 = "answer2.xml";
	public static String FILE_ANSWER_LEVEL_3 = "answer3.xml";
	public static String FILE_ANSWER_LEVEL_4 = "answer4.xml";
	
	/*for image*/
	public static String FOLDER_IMG_LV1 		 = "img_level1/img_full";
	public static String THUMBNAIL_IMG_LV1    	 = "img_level1/img_thumb";
	public static String FOLDER_IMG_LV2 		 = "img_level2/img_full";
	public static String THUMBNAIL_IMG_LV2    	 = "img_level2/img_thumb";
	public static String FOLDER_IMG_LV3 		 = "img_level3/img_full";
	public static String THUMBNAIL_IMG_LV3    	 = "img_level3/img_thumb";
	public static String FOLDER_IMG_LV4 		 = "img_level4/img_full";
	public static String THUMBNAIL_IMG_LV4    	 = "img_level4/img_thumb";
	
	/**
	 * Width and height as paired float values; they are kept together and should change together.
	 */
	public static float WIDTH_IMG = 323f;
	public static float HEIGHT_IMG = 231f;
	
	
	public static String SELECT_LEVEL		      = "select_level";
	public static String POSITION 			      = "position";
	public static int CHECK_CORRECT	= 5;
	public static int CHECK_INVALIDATE=3;
	

	/**
	 * Name and version kept together.
	 */
	public static String DATABASE_NAME = "FiveDifference";
	public static int VERSION = 1;
	
	
	/*path raw sound*/
	
	public static String SOUND_BATSU 			  = "sound/Batsu.wav";
	public static String SOUND_CANCEL 			  = "sound/Cancel.wav";
	public static String SOUND_CLICK 		      =	"sound/Click.wav";
	public static String SOUND_COMPLETE			  = "sound/Complete.wav";
	public static String SOUND_FAILED   		  = "sound/Failed.wav";
	public static String SOUND_HINT     		  = "sound/Hint.wav";
	public static String SOUND_MARU    	 		  = "sound/Maru.wav";
	public static String NUMBER_HINT_REMAIN_TODAY= "number_hint_remain_today";
	public static int NUMBER_HINT_RESET_EVERYDAY=3;	
	public static String HINT_LAST_RESET_TIME    = "hint_reset_time";
	
	public static int MIN_RANDOM   = 10;	
	public static int MAX_RANDOM   = 130;
	public static int NUMBER_IMAGE = 30;
	public static int MINIMUM_TO_NEXT = 100;
	public static int MAXIMUM_TO_NEXT = 150;
	/**
	 * Divisor that turns hint percentages into lengths in getHintRectangle, e.g. 50 percent of a
	 * height of 20 gives 10.
	 */
	public static int HUNDRED = 100;

}
