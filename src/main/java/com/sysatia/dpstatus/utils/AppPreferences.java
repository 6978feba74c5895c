/*
 * Stores string settings in one private SharedPreferences file and maps a numeric choice to a
 * page-transition effect. getPreference and setPreference each reopen the file through the
 * Activity passed in and keep it in a shared static field. setPreference reads the stored value
 * first and writes only when the new value differs. getAnimation turns an index into a
 * TransitionEffect, and currentPosition is a static int open to any caller.
 */
package com.sysatia.dpstatus.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.sysatia.dpstatus.utils.JazzyViewPager.TransitionEffect;

public class AppPreferences {

    public static String ANIMATION_KEY = "animation_key";

    /**
     * Reassigned on every get and set call, so it holds whichever handle was opened last.
     */
    static SharedPreferences sh_Pref;
    public static String Preference_Name = "app_tigerwallpaper_pref";

    public static String getPreference(String checkKey, String defKey,
                                       Activity act) {
        sh_Pref = act.getSharedPreferences(Preference_Name,
                Context.MODE_PRIVATE);
        // Returns defKey when checkKey has never been stored.
        return sh_Pref.getString(checkKey, defKey);
    }

    public static boolean setPreference(String saveKey, String data,
                                        Activity act) {
        boolean ret = false;
        // Null data is ignored, and a value equal to the stored one is not rewritten, so ret stays
        // false; storing "" under an unset key also returns false, because the default used for
        // the comparison is "".
        if ((data != null)
                && !getPreference(saveKey, "", act).equals(data)) {
            sh_Pref = act.getSharedPreferences(Preference_Name,
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sh_Pref.edit();
            editor.putString(saveKey, data);
            // commit writes synchronously and blocks the calling thread until the save finishes.
            editor.commit();
            ret = true;
        }
        return ret;
    }

    /**
     * Indices 0 to 11 map in order; any other value, such as -1 or 12, falls to CubeOut, the same
     * effect as index 3.
     */
    public static TransitionEffect getAnimation(int position) {
        TransitionEffect effect;
        switch (position) {
            case 0:
                effect = TransitionEffect.Standard;
                break;
            case 1:
                effect = TransitionEffect.Tablet;
                break;
            case 2:
                effect = TransitionEffect.CubeIn;
                break;
            case 3:
                effect = TransitionEffect.CubeOut;
                break;
            case 4:
                effect = TransitionEffect.FlipVertical;
                break;
            case 5:
                effect = TransitionEffect.FlipHorizontal;
                break;
            case 6:
                effect = TransitionEffect.Stack;
                break;
            case 7:
                effect = TransitionEffect.ZoomIn;
                break;
            case 8:
                effect = TransitionEffect.ZoomOut;
                break;
            case 9:
                effect = TransitionEffect.RotateUp;
                break;
            case 10:
                effect = TransitionEffect.RotateDown;
                break;
            case 11:
                effect = TransitionEffect.Accordion;
                break;
            default:
                effect = TransitionEffect.CubeOut;
                break;
        }

        return effect;
    }

    public static int currentPosition = 0;

}
