/*
 * Stores the lock screen's look as theme names in the default SharedPreferences and turns each
 * stored name back into an image or a color. Each visual element has a setter that writes a name
 * under its own key and a getter that reads that key, matches it case-insensitively against a
 * fixed set of theme names and decodes the matching drawable. An empty or unknown name falls back
 * to a default drawable. For the name "online", five getters instead decode a PNG from an
 * "AppsLock Themes" folder on external storage and keep the result in a static field. The color
 * and design-name pairs store an int and a free string, and until a setter has run every getter
 * gives its default.
 */
package com.zennolix.bestapplock.appslocker2019.lock;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.preference.PreferenceManager;

import com.appslock.bestapplock.appslocker2019.R;

import java.io.File;
import java.io.IOException;

/**
 * Every method is static, so callers use the class directly and pass a Context for both preference
 * access and resource decoding.
 */
public class DesignPrefference {
    private SharedPreferences preferences;
    /**
     * This field and the next four hold the last image decoded by an online-theme getter:
     * background, press, cancel, keyboard and unpress, in that order. Each online call overwrites
     * its field, so the field always points at the newest decode, which may be null.
     */
    public static Bitmap bitmapImgBack;
    public static Bitmap bitmapImgSelect;
    public static Bitmap bitmapImgError;
    public static Bitmap bitmapImgKeyBoard;
    public static Bitmap bitmapImgUnSelect;
    public static Bitmap bitmap;

    public static Bitmap imgPress;
    public static Bitmap imgUnpress;
    public static Bitmap imgError;
    public static Bitmap imageOnlineKeyBoard;
    public static Bitmap imageOnline;

    public static
    SharedPreferences getSharedPreferences(Context ctx) {
        // Every setter and getter below goes through this, so all keys live in the app's default
        // preferences file; pointing it at another file would leave earlier choices unseen by the
        // getters.
        return PreferenceManager.getDefaultSharedPreferences(ctx);
    }

    /**
     * Accepts any string; getDesignBackground only recognizes its listed theme names and shows the
     * default background for anything else.
     */
    public static void setDesignBackground(Context ctx, String value) {
        SharedPreferences settings;
        SharedPreferences.Editor editor;
        settings = getSharedPreferences(ctx);
        editor = settings.edit();
        editor.putString("background", value);
        // commit writes to disk before returning and so blocks the calling thread; every setter
        // below stores its value the same way.
        editor.commit();
    }

    /**
     * Decodes a new Bitmap from resources on each call, so repeated calls cost a full decode each
     * time. Among the getters in this class, only this one recognizes "heart"; the pattern and
     * keyboard getters send "heart" to their defaults.
     */
    public static Bitmap getDesignBackground(Context ctx) {
        SharedPreferences settings;
        settings = getSharedPreferences(ctx);
        // The empty-string default means a key that was never set matches no branch and ends at
        // default_bg.
        String value = settings.getString("background", "");
        // equalsIgnoreCase makes stored names such as "Flower" or "FLOWER" select the same
        // drawable as "flower".
        if (value.equalsIgnoreCase("flower")) {
            return BitmapFactory.decodeResource(ctx.getResources(),
                    R.drawable.flower_bg);
        } else if (value.equalsIgnoreCase("heart")) {
            return BitmapFactory.decodeResource(ctx.getResources(),
                    R.drawable.heart_bg);
        } else if (value.equalsIgnoreCase("ghost")) {
            return BitmapFactory.decodeResource(ctx.getResources(),
                    R.drawable.ghost_bg);
        } else if (value.equalsIgnoreCase("lamp")) {
            return BitmapFactory.decodeResource(ctx.getResources(),
                    R.drawable.lamp_bg);
        } else if (value.equalsIgnoreCase("firefly")) {
            return BitmapFactory.decodeResource(ctx.getResources(),
                    R.drawable.firefly_bg);
        } else if (value.equalsIgnoreCase("car")) {
            return BitmapFactory.decodeResource(ctx.getResources(),
                    R.drawable.car_bg);
        } else if (value.equalsIgnoreCase("fire")) {
            return BitmapFactory.decodeResource(ctx.getResources(),
                    R.drawable.fire_bg);
        } else if (value.equalsIgnoreCase("pumpkin")) {
            return BitmapFactory.decodeResource(ctx.getResources(),
                    R.drawable.pumpkin_bg);
        } else if (value.equalsIgnoreCase("santa")) {
            return BitmapFactory.decodeResource(ctx.getResources(),
                    R.drawable.santa_bg);
        } else if (value.equalsIgnoreCase("baloon")) {
            return BitmapFactory.decodeResource(ctx.getResources(),
                    R.drawable.baloon_bg);
        } else if (value.equalsIgnoreCase("online")) {


            // The folder sits at the top of external storage and its name contains a space; each
            // online branch in this class builds the same path.
            String path = Environment.getExternalStorageDirectory() + "/AppsLock Themes";
            File file = new File(path);

            // A folder created here is empty, so bg.png cannot exist yet and decodeFile returns
            // null, which becomes the result. When the folder already exists the same decode runs,
            // and a missing or unreadable bg.png also yields null.
            if (!file.exists()) {
                file.mkdirs();
                File imgFileBack = new File(file, "bg.png");

                try {
                    // If getCanonicalPath throws, the field is not assigned and keeps the image
                    // from an earlier call, or null if there was none, and that value is returned.
                    bitmapImgBack = BitmapFactory.decodeFile(imgFileBack.getCanonicalPath());

                } catch (IOException ex) {
                    ex.printStackTrace();
                }


            } else {

                File imgFileBack = new File(file, "bg.png");

                try {
                    bitmapImgBack = BitmapFactory.decodeFile(imgFileBack.getCanonicalPath());
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }


            // Returns the shared static field rather than a local, so the caller receives the same
            // Bitmap object the field holds until the next online call replaces it.
            return bitmapImgBack;
        } else {
            // Reached for an empty or unrecognized name, such as a misspelled theme.
            return BitmapFactory.decodeResource(ctx.getResources(),
                    R.drawable.default_bg);
        }
    }

    /**
     * Stores under "pattern_press", the key getPatternPress reads.
     */
    public static void setPatternPress(Context ctx, String value) {
        SharedPreferences settings;
        SharedPreferences.Editor editor;
        settings = getSharedPreferences(ctx);
        editor = settings.edit();
        editor.putString("pattern_press", value);
        editor.commit();
    }

    /**
     * Same lookup scheme as the background getter, but with its own key and drawables. Example: a
     * stored "Santa" matches "santa" and returns santa_pattern_press. "online" reads select.png
     * into bitmapImgSelect.
     */
    public static Bitmap getPatternPress(Context ctx) {
        SharedPreferences settings;
        settings = getSharedPreferences(ctx);

        String value = settings.getString("pattern_press", "");

        if (value.equalsIgnoreCase("flower")) {
            return BitmapFactory.decodeResource(ctx.getResources(),
                    R.drawable.flower_pattern_press);
        } else if (value.equalsIgnoreCase("car")) {
            return BitmapFactory.decodeResource(ctx.getResources(),
                    R.drawable.car_pattern_press);
        } else if (value.equalsIgnoreCase("lamp")) {
            return BitmapFactory.decodeResource(ctx.getResources(),
                    R.drawable.lamp_pattern_press);
        } else if (value.equalsIgnoreCase("firefly")) {
            return BitmapFactory.decodeResource(ctx.getResources(),
                    R.drawable.firefly_pattern_press);
        } else if (value.equalsIgnoreCase("online")) {
            String path = Environment.getExternalStorageDirectory() + "/AppsLock Themes";
            File file = new File(path);

            // As with the background, a newly created folder holds no select.png, so this path
            // returns null.
            if (!file.exists()) {
                file.mkdirs();
                File imgFileExit = new File(file, "select.png");
                try {
                    bitmapImgSelect = BitmapFactory.decodeFile(imgFileExit.getCanonicalPath());
                } catch (IOException ex) {
                    ex.printStackTrace();
                }

            } else {
                File imgFileExit = new File(file, "select.png");

                try {
                    // An IOException here leaves bitmapImgSelect at its previous value, and that
                    // value is returned.
                    bitmapImgSelect = BitmapFactory.decodeFile(imgFileExit.getCanonicalPath());
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }

            return bitmapImgSelect;
        } else if (value.equalsIgnoreCase("fire")) {
            return BitmapFactory.decodeResource(ctx.getResources(),
                    R.drawable.fire_pattern_press);
        } else if (value.equalsIgnoreCase("pumpkin")) {
            return BitmapFactory.decodeResource(ctx.getResources(),
                    R.drawable.pumpkin_pattern_press);
        } else if (value.equalsIgnoreCase("santa")) {
            return BitmapFactory.decodeResource(ctx.getResources(),
                    R.drawable.santa_pattern_press);
        } else if (value.equalsIgnoreCase("baloon")) {
            return BitmapFactory.decodeResource(ctx.getResources(),
                    R.drawable.baloon_pattern_press);
        } else if (value.equalsIgnoreCase("ghost")) {
            return BitmapFactory.decodeResource(ctx.getResources(),
                    R.drawable.ghost_pattern_press);
        } else {
            // Empty or unrecognized names, including "heart", end here.
            return BitmapFactory.decodeResource(ctx.getResources(),
                    R.drawable.pattern_press);
        }
    }

    /**
     * Stores under "pattern_cancel", the key getpatternCancel reads.
     */
    public static void setpatternCancel(Context ctx, String value) {
        SharedPreferences settings;
        SharedPreferences.Editor editor;
        settings = getSharedPreferences(ctx);
        editor = settings.edit();
        editor.putString("pattern_cancel", value);
        editor.commit();
    }

    /**
     * For "online", reads a file that must be named exactly cancle.png and caches it in
     * bitmapImgError; every other recognized name maps to its own *_pattern_cancel drawable.
     */
    public static Bitmap getpatternCancel(Context ctx) {
        SharedPreferences settings;
        settings = getSharedPreferences(ctx);
        String value = settings.getString("pattern_cancel", "");
        if (value.equalsIgnoreCase("flower")) {
            return BitmapFactory.decodeResource(ctx.getResources(),
                    R.drawable.flower_pattern_cancel);

        } else if (value.equalsIgnoreCase("car")) {
            return BitmapFactory.decodeResource(ctx.getResources(),
                    R.drawable.car_pattern_cancel);

        } else if (value.equalsIgnoreCase("lamp")) {
            return BitmapFactory.decodeResource(ctx.getResources(),
                    R.drawable.lamp_pattern_cancel);

        } else if (value.equalsIgnoreCase("firefly")) {
            return BitmapFactory.decodeResource(ctx.getResources(),
                    R.drawable.firefly_pattern_cancel);

        } else if (value.equalsIgnoreCase("online")) {

            String path = Environment.getExternalStorageDirectory() + "/AppsLock Themes";
            File file = new File(path);

            // A freshly created folder contains no cancle.png, so decodeFile returns null and null
            // is returned.
            if (!file.exists()) {
                file.mkdirs();
                File imgFileCancel = new File(file, "cancle.png");
                try {
                    bitmapImgError = BitmapFactory.decodeFile(imgFileCancel.getCanonicalPath());
                } catch (IOException ex) {
                    ex.printStackTrace();
                }

            } else {
                File imgFileCancel = new File(file, "cancle.png");
                try {
                    bitmapImgError = BitmapFactory.decodeFile(imgFileCancel.getCanonicalPath());
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }


            // Like the other online branches, returns the static field, so an IOException returns
            // whatever an earlier call left there.
            return bitmapImgError;
        } else if (value.equalsIgnoreCase("fire")) {
            return BitmapFactory.decodeResource(ctx.getResources(),
                    R.drawable.fire_pattern_cancel);

        } else if (value.equalsIgnoreCase("pumpkin")) {
            return BitmapFactory.decodeResource(ctx.getResources(),
                    R.drawable.pumpkin_pattern_cancel);

        } else if (value.equalsIgnoreCase("santa")) {
            return BitmapFactory.decodeResource(ctx.getResources(),
                    R.drawable.santa_pattern_cancel);

        } else if (value.equalsIgnoreCase("baloon")) {
            return BitmapFactory.decodeResource(ctx.getResources(),
                    R.drawable.baloon_pattern_cancel);

        } else if (value.equalsIgnoreCase("ghost")) {
            return BitmapFactory.decodeResource(ctx.getResources(),
                    R.drawable.ghost_pattern_cancel);

        } else {
            // Empty or unrecognized names, including "heart", get the plain pattern_cancel
            // drawable.
            return BitmapFactory.decodeResource(ctx.getResources(),
                    R.drawable.pattern_cancel);

        }
    }

    /**
     * Stores under "keyboard", the key getKeyboard reads.
     */
    public static void setKeyboaerd(Context ctx, String value) {
        SharedPreferences settings;
        SharedPreferences.Editor editor;
        settings = getSharedPreferences(ctx);
        editor = settings.edit();
        editor.putString("keyboard", value);
        editor.commit();
    }

    /**
     * For "online", reads keyboard.png into bitmapImgKeyBoard; otherwise each recognized theme
     * maps to its *_keyboard drawable, and an unset or unknown name gives the plain keyboard
     * drawable.
     */
    public static Bitmap getKeyboard(Context ctx) {
        SharedPreferences settings;
        settings = getSharedPreferences(ctx);

        String value = settings.getString("keyboard", "");
        if (value.equalsIgnoreCase("flower")) {
            return BitmapFactory.decodeResource(ctx.getResources(),
                    R.drawable.flower_keyboard);
        } else if (value.equalsIgnoreCase("car")) {
            return BitmapFactory.decodeResource(ctx.getResources(),
                    R.drawable.car_keyboard);
        } else if (value.equalsIgnoreCase("lamp")) {
            return BitmapFactory.decodeResource(ctx.getResources(),
                    R.drawable.lamp_keyboard);
        } else if (value.equalsIgnoreCase("firefly")) {
            return BitmapFactory.decodeResource(ctx.getResources(),
                    R.drawable.firefly_keyboard);
        } else if (value.equalsIgnoreCase("online")) {

            String path = Environment.getExternalStorageDirectory() + "/AppsLock Themes";
            File file = new File(path);

            // On a newly created folder keyboard.png is absent, so the result is null.
            if (!file.exists()) {
                file.mkdirs();

                File imgFileBack = new File(file, "keyboard.png");
                try {
                    bitmapImgKeyBoard = BitmapFactory.decodeFile(imgFileBack.getCanonicalPath());
                } catch (IOException ex) {
                    ex.printStackTrace();
                }


            } else {
                File imgFileBack = new File(file, "keyboard.png");
                try {
                    bitmapImgKeyBoard = BitmapFactory.decodeFile(imgFileBack.getCanonicalPath());
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }


            // The static field is returned whether it was just set or kept after an IOException.
            return bitmapImgKeyBoard;
        } else if (value.equalsIgnoreCase("fire")) {
            return BitmapFactory.decodeResource(ctx.getResources(),
                    R.drawable.fire_keyboard);
        } else if (value.equalsIgnoreCase("ghost")) {
            return BitmapFactory.decodeResource(ctx.getResources(),
                    R.drawable.ghost_keyboard);
        } else if (value.equalsIgnoreCase("pumpkin")) {
            return BitmapFactory.decodeResource(ctx.getResources(),
                    R.drawable.pumpkin_keyboard);
        } else if (value.equalsIgnoreCase("santa")) {
            return BitmapFactory.decodeResource(ctx.getResources(),
                    R.drawable.santa_keyboard);
        } else if (value.equalsIgnoreCase("baloon")) {
            return BitmapFactory.decodeResource(ctx.getResources(),
                    R.drawable.baloon_keyboard);
        } else {
            // Empty or unrecognized names, including "heart", land here.
            return BitmapFactory.decodeResource(ctx.getResources(),
                    R.drawable.keyboard);
        }
    }

    /**
     * Stores under "unpress", the key getUnpress reads.
     */
    public static void setUnpress(Context ctx, String value) {
        SharedPreferences settings;
        SharedPreferences.Editor editor;
        settings = getSharedPreferences(ctx);
        editor = settings.edit();
        editor.putString("unpress", value);
        editor.commit();
    }

    /**
     * For "online", reads unselect.png into bitmapImgUnSelect; recognized themes map to
     * *_pattern_unpress drawables and everything else to pattern_unpress.
     */
    public static Bitmap getUnpress(Context ctx) {
        SharedPreferences settings;
        settings = getSharedPreferences(ctx);
        String value = settings.getString("unpress", "");
        if (value.equalsIgnoreCase("flower")) {
            return BitmapFactory.decodeResource(ctx.getResources(),
                    R.drawable.flower_pattern_unpress);
        } else if (value.equalsIgnoreCase("car")) {
            return BitmapFactory.decodeResource(ctx.getResources(),
                    R.drawable.car_pattern_unpress);
        } else if (value.equalsIgnoreCase("lamp")) {
            return BitmapFactory.decodeResource(ctx.getResources(),
                    R.drawable.lamp_pattern_unpress);
        } else if (value.equalsIgnoreCase("firefly")) {
            return BitmapFactory.decodeResource(ctx.getResources(),
                    R.drawable.firefly_pattern_unpress);
        } else if (value.equalsIgnoreCase("online")) {
            String path = Environment.getExternalStorageDirectory() + "/AppsLock Themes";
            File file = new File(path);

            // The folder is created empty here, so unselect.png is missing and decodeFile gives
            // null.
            if (!file.exists()) {
                file.mkdirs();
                File imgFileUnselect = new File(file, "unselect.png");
                try {
                    bitmapImgUnSelect = BitmapFactory.decodeFile(imgFileUnselect.getCanonicalPath());
                } catch (IOException ex) {
                    ex.printStackTrace();
                }

            } else {
                File imgFileUnselect = new File(file, "unselect.png");

                try {
                    bitmapImgUnSelect = BitmapFactory.decodeFile(imgFileUnselect.getCanonicalPath());
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }

            // Returns the shared field, which keeps its earlier value if getCanonicalPath threw.
            return bitmapImgUnSelect;
        } else if (value.equalsIgnoreCase("fire")) {
            return BitmapFactory.decodeResource(ctx.getResources(),
                    R.drawable.fire_pattern_unpress);
        } else if (value.equalsIgnoreCase("pumpkin")) {
            return BitmapFactory.decodeResource(ctx.getResources(),
                    R.drawable.pumpkin_pattern_unpress);
        } else if (value.equalsIgnoreCase("santa")) {
            return BitmapFactory.decodeResource(ctx.getResources(),
                    R.drawable.santa_pattern_unpress);
        } else if (value.equalsIgnoreCase("baloon")) {
            return BitmapFactory.decodeResource(ctx.getResources(),
                    R.drawable.baloon_pattern_unpress);
        } else if (value.equalsIgnoreCase("ghost")) {
            return BitmapFactory.decodeResource(ctx.getResources(),
                    R.drawable.ghost_pattern_unpress);
        } else {
            // Empty or unrecognized names, including "heart", get the plain pattern_unpress
            // drawable.
            return BitmapFactory.decodeResource(ctx.getResources(),
                    R.drawable.pattern_unpress);
        }
    }

    /**
     * Stores under "cross", the key getCross reads.
     */
    public static void setCross(Context ctx, String value) {
        SharedPreferences settings;
        SharedPreferences.Editor editor;
        settings = getSharedPreferences(ctx);
        editor = settings.edit();
        editor.putString("cross", value);
        editor.commit();
    }

    /**
     * Maps theme names onto four shared icons and reads no file, so "online" needs no external
     * storage here. Trace: flower, car, firefly, ghost and online give flower_ic_action_cancel;
     * lamp and fire give ic_action_cancel; pumpkin gives black_cancel; santa, baloon, empty and
     * unknown names give white_ic_action_cancel.
     */
    public static Bitmap getCross(Context ctx) {
        SharedPreferences settings;
        settings = getSharedPreferences(ctx);
        String value = settings.getString("cross", "");
        if (value.equalsIgnoreCase("flower")) {
            return BitmapFactory.decodeResource(ctx.getResources(),
                    R.drawable.flower_ic_action_cancel);
        } else if (value.equalsIgnoreCase("car")) {
            return BitmapFactory.decodeResource(ctx.getResources(),
                    R.drawable.flower_ic_action_cancel);
        } else if (value.equalsIgnoreCase("lamp")) {
            return BitmapFactory.decodeResource(ctx.getResources(),
                    R.drawable.ic_action_cancel);
        } else if (value.equalsIgnoreCase("firefly")) {
            return BitmapFactory.decodeResource(ctx.getResources(),
                    R.drawable.flower_ic_action_cancel);
        } else if (value.equalsIgnoreCase("ghost")) {
            return BitmapFactory.decodeResource(ctx.getResources(),
                    R.drawable.flower_ic_action_cancel);
        } else if (value.equalsIgnoreCase("fire")) {
            return BitmapFactory.decodeResource(ctx.getResources(),
                    R.drawable.ic_action_cancel);
        } else if (value.equalsIgnoreCase("pumpkin")) {
            return BitmapFactory.decodeResource(ctx.getResources(),
                    R.drawable.black_cancel);
        } else if (value.equalsIgnoreCase("online")) {
            return BitmapFactory.decodeResource(ctx.getResources(),
                    R.drawable.flower_ic_action_cancel);
        } else if (value.equalsIgnoreCase("santa")) {
            return BitmapFactory.decodeResource(ctx.getResources(),
                    R.drawable.white_ic_action_cancel);
        } else if (value.equalsIgnoreCase("baloon")) {
            return BitmapFactory.decodeResource(ctx.getResources(),
                    R.drawable.white_ic_action_cancel);
        } else {
            return BitmapFactory.decodeResource(ctx.getResources(),
                    R.drawable.white_ic_action_cancel);
        }
    }

    /**
     * Stores under "tick", the key getTick reads.
     */
    public static void setTick(Context ctx, String value) {
        SharedPreferences settings;
        SharedPreferences.Editor editor;
        settings = getSharedPreferences(ctx);
        editor = settings.edit();
        editor.putString("tick", value);
        editor.commit();
    }

    /**
     * Maps theme names onto four shared icons, with pairings that differ from getCross. Trace:
     * lamp gives ic_action_accept, pumpkin gives black_accept, empty or unknown names give
     * white_ic_action_accept, and every other listed name, including fire, santa, baloon and
     * online, gives flower_ic_action_accept.
     */
    public static Bitmap getTick(Context ctx) {
        SharedPreferences settings;
        settings = getSharedPreferences(ctx);
        String value = settings.getString("tick", "");
        if (value.equalsIgnoreCase("flower")) {
            return BitmapFactory.decodeResource(ctx.getResources(),
                    R.drawable.flower_ic_action_accept);
        } else if (value.equalsIgnoreCase("car")) {
            return BitmapFactory.decodeResource(ctx.getResources(),
                    R.drawable.flower_ic_action_accept);
        } else if (value.equalsIgnoreCase("ghost")) {
            return BitmapFactory.decodeResource(ctx.getResources(),
                    R.drawable.flower_ic_action_accept);
        } else if (value.equalsIgnoreCase("lamp")) {
            return BitmapFactory.decodeResource(ctx.getResources(),
                    R.drawable.ic_action_accept);
        } else if (value.equalsIgnoreCase("firefly")) {
            return BitmapFactory.decodeResource(ctx.getResources(),
                    R.drawable.flower_ic_action_accept);
        } else if (value.equalsIgnoreCase("online")) {
            return BitmapFactory.decodeResource(ctx.getResources(),
                    R.drawable.flower_ic_action_accept);
        } else if (value.equalsIgnoreCase("fire")) {
            return BitmapFactory.decodeResource(ctx.getResources(),
                    R.drawable.flower_ic_action_accept);
        } else if (value.equalsIgnoreCase("pumpkin")) {
            return BitmapFactory.decodeResource(ctx.getResources(),
                    R.drawable.black_accept);
        } else if (value.equalsIgnoreCase("santa")) {
            return BitmapFactory.decodeResource(ctx.getResources(),
                    R.drawable.flower_ic_action_accept);
        } else if (value.equalsIgnoreCase("baloon")) {
            return BitmapFactory.decodeResource(ctx.getResources(),
                    R.drawable.flower_ic_action_accept);
        } else {
            return BitmapFactory.decodeResource(ctx.getResources(),
                    R.drawable.white_ic_action_accept);
        }
    }

    /**
     * Accepts any int, but getColor only recognizes three values.
     */
    public static void setColor(Context ctx, int value) {
        SharedPreferences settings;
        SharedPreferences.Editor editor;
        settings = getSharedPreferences(ctx);
        editor = settings.edit();
        editor.putInt("Color", value);
        editor.commit();
    }

    /**
     * A missing key reads as Color.BLACK. Trace: stored Color.WHITE returns white; stored
     * Color.BLUE returns the color parsed from the hex string, not blue; any other int, such as
     * Color.RED, returns black.
     */
    public static int getColor(Context ctx) {
        SharedPreferences settings;
        settings = getSharedPreferences(ctx);
        int value = settings.getInt("Color", Color.BLACK);
        if (value == Color.BLACK) {
            return Color.BLACK;
        } else if (value == Color.WHITE) {
            return Color.WHITE;
        } else if (value == Color.BLUE) {
            // The string is a fixed literal, so parseColor cannot fail here; it is parsed again on
            // every call.
            return (Color.parseColor("#462151"));
        } else {
            return Color.BLACK;
        }
    }

    /**
     * Stores any string under "Design_Name"; getDesignName returns it unchanged.
     */
    public static void setDesignName(Context ctx, String value) {
        SharedPreferences settings;
        SharedPreferences.Editor editor;
        settings = getSharedPreferences(ctx);
        editor = settings.edit();
        editor.putString("Design_Name", value);
        editor.commit();
    }

    /**
     * When the key is unset the default is "default". Both branches return a string equal to the
     * stored value, so the result is either the stored name or "default".
     */
    public static String getDesignName(Context ctx) {
        SharedPreferences settings;
        settings = getSharedPreferences(ctx);
        String value = settings.getString("Design_Name", "default");
        if (!(value.equals("default"))) {
            return value;
        } else {
            return "default";
        }
    }
}
