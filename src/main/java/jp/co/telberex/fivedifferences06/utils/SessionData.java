/*
 * Keeps game-wide state in static fields, so every screen of the app reads and writes the same
 * values without passing objects around. The state covers per-pack change flags, the sound
 * setting, database handles, the current level and position, a flip flag, a bitmap rate, a stroke
 * width, two offsets, and per-pack lists of image paths, thumbnails and rectangle groups. The
 * level-indexed accessors map pack numbers 1 to 4 onto the matching field with a switch, and any
 * other number falls through to a default. Getters hand out the stored references themselves, so
 * callers that modify a returned list change the shared copy.
 */
package jp.co.telberex.fivedifferences06.utils;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

import jp.co.telberex.fivedifferences06.config.Define;
import jp.co.telberex.fivedifferences06.db.DatabaseManager;
import jp.co.telberex.fivedifferences06.entity.RectangleEntity;

public class SessionData {
    /**
     * The four pack flags start true, so isChangeData reports every pack as changed until
     * setChangeData(level, false) clears that pack's flag.
     */
    public static boolean isChangeDataPack1 = true;
    public static boolean isChangeDataPack2 = true;
    public static boolean isChangeDataPack3 = true;
    public static boolean isChangeDataPack4 = true;

    // setting sound effect
    public static boolean sSoundForSystem = true;
    /**
     * DatabaseManager  Object
     */
    private static DatabaseManager databaseManager;
    /**
     * Database  Object
     */
    static public SQLiteDatabase db;
    /**
     * Current Level
     */
    public static int sCurrentLevel = 0;// Level Pack

    /**
     * Current position
     */
    public static int sCurrentPosition = 0;
    /**
     * Flip Type
     */
    public static boolean flagFlip = false;

    /**
     * Rate Bitmap
     */
    public static float sRate = 1;
    /**
     * Stroke width of a rectangle
     */
    public static float sWidthStroke = Define.WIDTH_REC;


    /**
     * Both offsets start at zero and are only replaced through their setters or by direct writes
     * to these public fields.
     */
    public static float sTransitionCoorWidth = 0;
    public static float sTransitionCoorHeight = 0;

    /**
     * Each pack's path list starts empty. Replacing a list through its setter swaps the object, so
     * a reference obtained earlier keeps pointing at the old list.
     */
    public static ArrayList<String> pathImageLevel1 = new ArrayList<String>();
    public static ArrayList<String> pathImageLevel2 = new ArrayList<String>();
    public static ArrayList<String> pathImageLevel3 = new ArrayList<String>();
    public static ArrayList<String> pathImageLevel4 = new ArrayList<String>();

    /**
     * The thumbnail lists follow the same per-pack layout as the path lists and are selected by
     * pack number in getthumbnailfromLevel.
     */
    public static ArrayList<String> thumbnailListLevel1 = new ArrayList<String>();
    public static ArrayList<String> thumbnailListLevel2 = new ArrayList<String>();
    public static ArrayList<String> thumbnailListLevel3 = new ArrayList<String>();
    public static ArrayList<String> thumbnailListLevel4 = new ArrayList<String>();

    /**
     * Each outer list holds one inner list of RectangleEntity per entry, and all four start empty.
     */
    public static ArrayList<ArrayList<RectangleEntity>> sArrLevel1 = new ArrayList<ArrayList<RectangleEntity>>();
    public static ArrayList<ArrayList<RectangleEntity>> sArrLevel2 = new ArrayList<ArrayList<RectangleEntity>>();
    public static ArrayList<ArrayList<RectangleEntity>> sArrLevel3 = new ArrayList<ArrayList<RectangleEntity>>();
    public static ArrayList<ArrayList<RectangleEntity>> sArrLevel4 = new ArrayList<ArrayList<RectangleEntity>>();

    /**
     * Only packs 1 to 4 are mapped. Any other pLevel leaves mFlag at false, so isChangeData(0)
     * returns false even though all four flags start true.
     */
    public static boolean isChangeData(int pLevel) {
        boolean mFlag = false;
        switch (pLevel) {
            case 1:
                mFlag = isChangeDataPack1;
                break;
            case 2:
                mFlag = isChangeDataPack2;
                break;
            case 3:
                mFlag = isChangeDataPack3;
                break;
            case 4:
                mFlag = isChangeDataPack4;
                break;
        }
        return mFlag;
    }

    /**
     * A pLevel outside 1 to 4 matches no case, so the call changes nothing and reports nothing.
     */
    public static void setChangeData(int pLevel, boolean pFlag) {
        switch (pLevel) {
            case 1:
                isChangeDataPack1 = pFlag;
                break;
            case 2:
                isChangeDataPack2 = pFlag;
                break;
            case 3:
                isChangeDataPack3 = pFlag;
                break;
            case 4:
                isChangeDataPack4 = pFlag;
                break;
        }
    }

    public static boolean isSoundForSystem() {
        return sSoundForSystem;
    }

    /**
     * The parameter has the same name as the field, so the class-qualified target is required; a
     * bare assignment would write the parameter to itself and leave the field unchanged.
     */
    public static void setSoundForSystem(boolean sSoundForSystem) {
        SessionData.sSoundForSystem = sSoundForSystem;
    }

    /**
     * @return DatabaseManager Object
     */
    public static DatabaseManager getDatabaseManager() {
        // This returns null until setDatabaseManager has been called, because nothing here creates
        // a manager lazily.
        return databaseManager;
    }

    /**
     * set DatabaseManager Object
     */
    public static void setDatabaseManager(DatabaseManager pDatabaseManager) {
        SessionData.databaseManager = pDatabaseManager;
    }

    /**
     * @return DB Object
     */
    public static SQLiteDatabase getDb() {
        // Like the manager, this is null until setDatabaseManager is called. The field is also
        // public, so other code can assign it without going through setDb.
        return db;
    }

    /**
     * set Db Object
     *
     * @param pDb
     *            Sqlitetable
     */

    public static void setDb(SQLiteDatabase pDb) {
        SessionData.db = pDb;
    }

    /**
     * @return current level
     */
    public static int getCurrentLevel() {
        return sCurrentLevel;
    }

    /**
     * set current level
     *
     * @param pCurrentLevel
     *            set level
     */
    public static void setCurrentLevel(int pCurrentLevel) {
        // No range check is made. A value outside 1 to 4 would make the level-indexed accessors in
        // this class fall to their defaults if it were passed to them.
        SessionData.sCurrentLevel = pCurrentLevel;
    }

    /**
     * @return curent position
     */
    public static int getCurrentPosition() {
        return sCurrentPosition;
    }

    /**
     * set current position
     *
     * @param pCurrentPosition
     *            set position
     */
    public static void setCurrentPosition(int pCurrentPosition) {
        // The value is stored as given, including negatives, with no link to the size of any level
        // list.
        SessionData.sCurrentPosition = pCurrentPosition;
    }

    /**
     * Set flip flag
     */
    public static void setFlagFlip(boolean isCheck) {
        SessionData.flagFlip = isCheck;
    }

    /**
     * @return flip flag
     */
    public static boolean getflagflip() {
        return flagFlip;
    }

    /**
     * @return sRate
     */
    public static float getRate() {
        return sRate;
    }

    /**
     * Set sRate
     *
     * @param pRate
     */
    public static void setRate(float pRate) {
        // Any float is accepted, including zero or negative values; the default is 1.
        SessionData.sRate = pRate;
    }

    public static float getWidthStroke() {
        // Starts at Define.WIDTH_REC and stays shared across the whole process once it is
        // overwritten.
        return sWidthStroke;
    }

    public static void setWidthStroke(float widthStroke) {
        SessionData.sWidthStroke = widthStroke;
    }

    public static float getTransitionCoorWidth() {
        return sTransitionCoorWidth;
    }

    public static void setTransitionCoorWidth(float transitionCoorWidth) {
        SessionData.sTransitionCoorWidth = transitionCoorWidth;
    }

    public static float getTransitionCoorHeight() {
        return sTransitionCoorHeight;
    }

    public static void setTransitionCoorHeight(float transitionCoorHeight) {
        SessionData.sTransitionCoorHeight = transitionCoorHeight;
    }

    /**
     * @return pathImageLevel1
     */
    public static ArrayList<String> getPathImageLevel1() {
        return pathImageLevel1;
    }

    /**
     * Set pathImageLevel1
     *
     * @param pPathImageLevel1
     */
    public static void setPathImageLevel1(ArrayList<String> pPathImageLevel1) {
        // Storing null is allowed, and afterwards both getPathImageLevel1 and
        // getPathImageFromLevel(1) return null instead of a list.
        SessionData.pathImageLevel1 = pPathImageLevel1;
    }

    /**
     * @return pathImageLevel2
     */
    public static ArrayList<String> getPathImageLevel2() {
        return pathImageLevel2;
    }

    /**
     * Set pathImageLevel2
     *
     * @param pPathImageLevel2
     */
    public static void setPathImageLevel2(ArrayList<String> pPathImageLevel2) {
        SessionData.pathImageLevel2 = pPathImageLevel2;
    }

    /**
     * @return pathImageLevel3
     */
    public static ArrayList<String> getPathImageLevel3() {
        return pathImageLevel3;
    }

    /**
     * Set pathImageLevel3
     *
     * @param pPathImageLevel3
     */
    public static void setPathImageLevel3(ArrayList<String> pPathImageLevel3) {
        SessionData.pathImageLevel3 = pPathImageLevel3;
    }

    /**
     * @return pathImageLevel4
     */
    public static ArrayList<String> getPathImageLevel4() {
        return pathImageLevel4;
    }

    /**
     * Set pathImageLevel4
     *
     * @param pPathImageLevel4
     */
    public static void setPathImageLevel4(ArrayList<String> pPathImageLevel4) {
        SessionData.pathImageLevel4 = pPathImageLevel4;
    }

    /**
     * @param pLevel
     * @return pathImage base on level
     */
    public static ArrayList<String> getPathImageFromLevel(int pLevel) {
        // For packs 1 to 4 this returns the live shared list, so changes made by the caller are
        // kept.
        ArrayList<String> mTemp = null;
        switch (pLevel) {
            case 1:
                mTemp = pathImageLevel1;
                break;
            case 2:
                mTemp = pathImageLevel2;
                break;
            case 3:
                mTemp = pathImageLevel3;
                break;
            case 4:
                mTemp = pathImageLevel4;
                break;
            default:
                // An unknown level gets a fresh empty list that is not stored anywhere, so
                // anything added to it is lost after the call; getPathImageFromLevel(7) always
                // yields a new empty list.
                mTemp = new ArrayList<String>();
                break;
        }
        return mTemp;
    }

    /**
     * @return thumbnailLevel1
     */
    public static ArrayList<String> getThumbnailListLevel1() {
        return thumbnailListLevel1;
    }

    /**
     * Set thumbnailLevel1
     *
     * @param pThumbnailLevel1
     */
    public static void setThumbnailListLevel1(ArrayList<String> pThumbnailLevel1) {
        // This replaces the reference that getthumbnailfromLevel(1) returns from now on.
        SessionData.thumbnailListLevel1 = pThumbnailLevel1;
    }

    /**
     * @return thumbnailLevel2
     */
    public static ArrayList<String> getThumbnailListLevel2() {
        return thumbnailListLevel2;
    }

    /**
     * Set thumbnailLevel2
     *
     * @param pThumbnailLevel2
     */
    public static void setThumbnailListLevel2(ArrayList<String> pThumbnailLevel2) {
        SessionData.thumbnailListLevel2 = pThumbnailLevel2;
    }

    /**
     * @return thumbnailLevel3
     */
    public static ArrayList<String> getThumbnailListLevel3() {
        return thumbnailListLevel3;
    }

    /**
     * Set thumbnailLevel3
     *
     * @param pThumbnailLevel3
     */
    public static void setThumbnailListLevel3(ArrayList<String> pThumbnailLevel3) {
        SessionData.thumbnailListLevel3 = pThumbnailLevel3;
    }

    /**
     * @return thumbnailLevel4
     */
    public static ArrayList<String> getThumbnailListLevel4() {
        return thumbnailListLevel4;
    }

    /**
     * Set thumbnailLevel4
     *
     * @param pThumbnailLevel4
     */
    public static void setThumbnailListLevel4(ArrayList<String> pThumbnailLevel4) {
        SessionData.thumbnailListLevel4 = pThumbnailLevel4;
    }

    /**
     * @param pLevel
     * @return get thumbnail of level
     */
    public static ArrayList<String> getthumbnailfromLevel(int pLevel) {
        // This uses the same mapping as getPathImageFromLevel, but over the thumbnail lists.
        ArrayList<String> mTemp = null;
        switch (pLevel) {
            case 1:
                mTemp = thumbnailListLevel1;
                break;
            case 2:
                mTemp = thumbnailListLevel2;
                break;
            case 3:
                mTemp = thumbnailListLevel3;
                break;
            case 4:
                mTemp = thumbnailListLevel4;
                break;
            default:
                // The default again returns an unstored empty list, so callers never receive null
                // for an unknown level. They can still receive null for a known level if a setter
                // stored null.
                mTemp = new ArrayList<String>();
                break;
        }
        return mTemp;
    }

    /**
     * @return CoordinateLevel1
     */
    public static ArrayList<ArrayList<RectangleEntity>> getArrLevel1() {
        return sArrLevel1;
    }

    /**
     * Set CoorLevel1
     *
     * @param pArrLevel1
     */
    public static void setArrLevel1(ArrayList<ArrayList<RectangleEntity>> pArrLevel1) {
        // As with the other setters, the given outer list becomes the shared object itself, and
        // null is stored as is.
        SessionData.sArrLevel1 = pArrLevel1;
    }

    /**
     * @return CoordinateLevel2
     */
    public static ArrayList<ArrayList<RectangleEntity>> getArrLevel2() {
        return sArrLevel2;
    }

    /**
     * Set CoorLevel2
     *
     * @param pArrLevel2
     */
    public static void setArrLevel2(ArrayList<ArrayList<RectangleEntity>> pArrLevel2) {
        SessionData.sArrLevel2 = pArrLevel2;
    }

    /**
     * @return CoordinateLevel3
     */
    public static ArrayList<ArrayList<RectangleEntity>> getArrLevel3() {
        return sArrLevel3;
    }

    /**
     * Set CoorLevel3
     *
     * @param pArrLevel3
     */
    public static void setArrLevel3(ArrayList<ArrayList<RectangleEntity>> pArrLevel3) {
        SessionData.sArrLevel3 = pArrLevel3;
    }

    /**
     * @return CoordinateLevel4
     */
    public static ArrayList<ArrayList<RectangleEntity>> getArrLevel4() {
        return sArrLevel4;
    }

    public static void setArrLevel4(ArrayList<ArrayList<RectangleEntity>> pArrLevel4) {
        // This is also reached through setArrayListLevel(4, ...).
        SessionData.sArrLevel4 = pArrLevel4;
    }

    /**
     * get Arraylist Level
     *
     * @param pLevel
     * @return list of the level, empty list for an unknown level
     */
    public static ArrayList<ArrayList<RectangleEntity>> getArrayListLevel(int pLevel) {
        // The new list is kept only when pLevel matches no case; for packs 1 to 4 it is replaced
        // by the shared field, so the caller then shares the stored outer list.
        ArrayList<ArrayList<RectangleEntity>> mArr = new ArrayList<ArrayList<RectangleEntity>>();
        // Each call writes the requested level at error priority under the tag "SessionData
        // level"; for example, getArrayListLevel(3) logs "3".
        Log.e("SessionData level", "" + pLevel);
        switch (pLevel) {
            case 1:
                mArr = sArrLevel1;
                break;
            case 2:
                mArr = sArrLevel2;
                break;
            case 3:
                mArr = sArrLevel3;
                break;
            case 4:
                mArr = sArrLevel4;
                break;
            default:
                break;
        }
        return mArr;
    }

    /**
     * set Arraylist Level
     *
     * @param pLevel
     * @param pArr
     */
    public static void setArrayListLevel(int pLevel, ArrayList<ArrayList<RectangleEntity>> pArr) {
        // The call delegates to the per-pack setter, so assigning through this method or through
        // setArrLevelN has the same effect.
        switch (pLevel) {
            case 1:
                setArrLevel1(pArr);
                break;
            case 2:
                setArrLevel2(pArr);
                break;
            case 3:
                setArrLevel3(pArr);
                break;
            case 4:
                setArrLevel4(pArr);
                break;
            // For an unknown level pArr is silently dropped, and a later getArrayListLevel with
            // that level still returns an empty list.
            default:

                break;
        }
    }
}
