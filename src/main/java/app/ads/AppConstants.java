/*
 * Holds process-wide static values: storage paths built from one app directory, intent and file
 * keys, permission request codes and a pro flag.
 */
package app.ads;

import java.io.File;

public class AppConstants {


    /**
     * Set from the display when the application starts; every dialog width is computed from it.
     */
    public static int screenWidth;
    public static int screenHeight;


    public static String storagePath = AppUtils.getAppDirectory();

    /**
     * These paths are computed once, when the class loads, from storagePath, so assigning
     * storagePath later does not move imagesPath, gifsPath or projectFilePath.
     */
    public static  String imagesPath = storagePath + File.separator +".images";

    public static  String  gifsPath = storagePath + File.separator +"gifs";


    public static String projectFilePath = storagePath + File.separator + ".animmaker.txt";

    public static String  gifPathKey = "gifPath";

    public static  String  textKey = "text";


    public static int  storagePermissionRequestCode = 279;


    public static int  galleryPermissionRequestCode = 78;

    public static int pickImageRequestCode = 10;

    public static String launchedFromNotifKey = "launchedFromNotif";

    public static boolean isProUnlocked = false;

    /**
     * Package-private; FileUtils joins it to the app's data directory to locate the ad data file.
     */
    static String adDataFileName = "adDataFile";
}
