/*
 * Wraps the app's private "setting" SharedPreferences file in one lazily created instance, with
 * typed getters and setters that write through a shared Editor and commit at once. Static
 * accessors reach that instance through mPreferences, so getPreferences must have run before they
 * are used. Some surround and custom-EQ accessors also talk to the host through HostProxy. Their
 * setters push the value to the host too, while their getters start an asynchronous host query,
 * whose answer reaches HostProxy's DataCallBack listeners, and return the locally stored value.
 * Lists are stored as one string joined with SEARCH_SPLIT_CHAR, and objects as Base64 of Java
 * serialization.
 */
package com.baidu.music.plugin.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.baidu.music.plugin.EqualizerConfig;
import com.baidu.music.plugin.HostProxy;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 配置参数类
 */
public class PreferencesController {

    public static final  String EQUALIZER_ENABLED = "equalizer_enabled";
    public static final  String EQUALIZER_AUTO_SET = "equalizer_auto_set";
    public static final  String EQUALIZER_PRESET_INDEX = "equalizer_preset_index";
    public static final String EQUALIZER_USE_PRESET = "equalizer_use_preset";
    public static final String RECHECK_EQUALIZER = "recheck_equalizer";
    public static final String EFFECT_REPLAY_GAIN= "effect_replay_gain";
    public static final String EFFECT_REPLAY_GAIN_LEVEL= "effect_replay_gain_level";
    public static final String SURROUND_LEVEL_ANGLE= "surround_level_angle";
    public static final String SURROUND_LEVEL_LEVEL= "surround_level_level";
    public static final String SURROUND_LEVEL_ENABLED= "surround_level_enable";
    public static final String CUSTOM_EQ_LIST = "custom_eq_list";
    public static final String SHOW_FLING_TIPS = "show_fling_tips";
    public static final String SETTING_FLING_TIPS = "setting_fling_tips";
    public static final String EFFECT_RES_CODE = "effect_res_code";

    /**
     * Used both to join and to split lists; String.split treats it as a regular expression, which
     * works because it holds no special regex characters.
     */
    public static final String SEARCH_SPLIT_CHAR = ";\n";

    private static PreferencesController mPreferences;
    private Context mContext;
    private SharedPreferences mSharedPreferences;
    /**
     * Created once in the constructor and reused by every setter; each setter commits right after
     * its put, so writes are synchronous.
     */
    private SharedPreferences.Editor mEditor;
    /**
     * Holds strong references to the registered listeners, since Android's SharedPreferences keeps
     * them only weakly.
     */
    private ArrayList<SharedPreferences.OnSharedPreferenceChangeListener> mListeners = new ArrayList<SharedPreferences.OnSharedPreferenceChangeListener>();
    /**
     * Returns whether the listener was in the list; it is unregistered from the preferences in
     * either case.
     */
    public synchronized boolean removeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        boolean ret = false;
        if (listener != null) {
            ret = mListeners.remove(listener);
        }

        mSharedPreferences.unregisterOnSharedPreferenceChangeListener(listener);
        return ret;
    }

    /**
     * Returns true only when the listener is newly added; a null listener is ignored and yields
     * false.
     */
    public synchronized boolean addListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        boolean ret = false;

        if (listener != null) {
            if (!mListeners.contains(listener)) {
                ret = mListeners.add(listener);
            }

            mSharedPreferences.registerOnSharedPreferenceChangeListener(listener);
        }

        return ret;
    }

    private PreferencesController(Context context) {
        mContext = context;
        mSharedPreferences = mContext.getSharedPreferences("setting", Context.MODE_PRIVATE);
        mEditor = mSharedPreferences.edit();
    }

    /**
     * Synchronized so that concurrent first calls create only one instance; it keeps the
     * application context, so passing an Activity does not keep that Activity alive.
     */
    public synchronized static PreferencesController getPreferences(final Context context) {
        if (null == mPreferences) {
            mPreferences = new PreferencesController(context.getApplicationContext());
        }

        return mPreferences;
    }

    public void setString(String Key, String Value) {
        mEditor.putString(Key, Value);
        mEditor.commit();
    }

    public String getString(String Key) {
        return mSharedPreferences.getString(Key, "");
    }

    /**
     * Static shortcut that throws NullPointerException if getPreferences has not run yet, because
     * mPreferences is still null; the other static accessors share this rule.
     */
    public static void setInt(String Key, int Value) {
        mPreferences.setIntValue(Key, Value);
    }
    public void setIntValue(String Key, int Value) {
        mEditor.putInt(Key, Value);
        mEditor.commit();
    }

    public static int getInt(String Key) {
        return mPreferences.getIntValue(Key);
    }

    /**
     * Returns -1 when the key is unset; getLong below does the same.
     */
    public int getIntValue(String Key) {
        return mSharedPreferences.getInt(Key, -1);
    }

    public static int getInt(String Key,int defaultValue) {
        return mPreferences.getIntValue(Key,defaultValue);
    }
    private int getIntValue(String Key,int defaultValue) {
        return mSharedPreferences.getInt(Key, defaultValue);
    }
    public void setLong(String Key, long Value) {
        mEditor.putLong(Key, Value);
        mEditor.commit();
    }

    public long getLong(String Key) {
        return mSharedPreferences.getLong(Key, -1);
    }
    public static void setBoolean(String Key, boolean Value) {
        mPreferences.setBooleanValue(Key, Value);
    }

    private void setBooleanValue(String Key, boolean Value) {
        mEditor.putBoolean(Key, Value);
        mEditor.commit();
    }
    public static boolean getBoolean(String Key,boolean value) {
        return mPreferences.getBooleanValue(Key, value);
    }

    private boolean getBooleanValue(String Key,boolean value) {
        return mSharedPreferences.getBoolean(Key, value);
    }


    /**
     * Only stored locally; unlike setSurroundEffectAngle, nothing is sent to the host.
     */
    public void setSurroundEffectLevel(int level) {
        mEditor.putInt(SURROUND_LEVEL_LEVEL, level);
        mEditor.commit();
    }

    /**
     * Starts a host lookup whose answer goes only to HostProxy's DataCallBack listeners, then
     * returns the local value at once, defaulting to EqualizerConfig.INIT_SURROUND_ANGLE.
     */
    public int getSurroundEffectAngle() {
        HostProxy.getInstance().getSharedPrefs(SURROUND_LEVEL_ANGLE,String.valueOf(EqualizerConfig.INIT_SURROUND_ANGLE));
        return mSharedPreferences.getInt(SURROUND_LEVEL_ANGLE, EqualizerConfig.INIT_SURROUND_ANGLE);
    }

    /**
     * Sends the angle to the host first, then stores it locally.
     */
    public void setSurroundEffectAngle(int angle) {
        // Ensures the proxy exists, which starts its callback thread, before the static send.
        HostProxy.getInstance();
        HostProxy.setSurroundEffectAngle(angle);
        mEditor.putInt(SURROUND_LEVEL_ANGLE, angle);
        mEditor.commit();
    }

    public int getSurroundEffectLevel() {
        HostProxy.getInstance().getSharedPrefs(SURROUND_LEVEL_LEVEL,String.valueOf(EqualizerConfig.INIT_SURROUND_LEVEL));
        return mSharedPreferences.getInt(SURROUND_LEVEL_LEVEL, EqualizerConfig.INIT_SURROUND_LEVEL);
    }

    public  void setEqulaizerLevel(int level) {
        mEditor.putInt(EQUALIZER_PRESET_INDEX, level);
        mEditor.commit();
    }

    /**
     * Falls back to EqualizerConfig.INIT_EQUALIZER until a preset has been saved;
     * HostProxy.useEQpreset writes this value.
     */
    public int getEqulaizerLevel() {
        return mSharedPreferences.getInt(EQUALIZER_PRESET_INDEX, EqualizerConfig.INIT_EQUALIZER);
    }

    public void enaleReplayGainEffect(boolean value) {
        mEditor.putBoolean(EFFECT_REPLAY_GAIN, value);
        mEditor.commit();
    }

    /**
     * Unset flags in this group read as enabled.
     */
    public boolean isReplayGainEnabled() {
        return mSharedPreferences.getBoolean(EFFECT_REPLAY_GAIN, true);
    }

    public void enaleEqualizer(boolean value) {
        mEditor.putBoolean(EQUALIZER_ENABLED, value);
        mEditor.commit();
    }

    public boolean isEqualizerEnabled() {
        return mSharedPreferences.getBoolean(EQUALIZER_ENABLED, true);
    }

    public void enaleEqualizerAutoSet(boolean value) {
        mEditor.putBoolean(EQUALIZER_AUTO_SET, value);
        mEditor.commit();
    }

    public boolean isEqualizerAutoSet() {
        return mSharedPreferences.getBoolean(EQUALIZER_AUTO_SET, true);
    }


    /**
     * Splits srcString on split, read as a regex, and keeps only the pieces that are non-empty and
     * that StringUtils.isEmpty does not reject. Returns null, not an empty list, when either
     * argument is null or empty. For example, "a;\nb;\n" with SEARCH_SPLIT_CHAR gives [a, b],
     * because split drops trailing empty pieces.
     */
    public static ArrayList<String> covertStringToArrays(String srcString,String split) {
        ArrayList<String> destList = null;

        if (null == srcString ||0 == srcString.length()||null == split||0 == split.length()) {
            return destList;
        }

        String[] srcList = srcString.split(split);

        if (null != srcString && 0 != srcList.length) {
            destList = new ArrayList<String>();

            for (int i = 0; i < srcList.length; i++) {
                String temp = srcList[i];
                if (temp != null && temp.length() != 0 && !StringUtils.isEmpty(temp)) {

                    destList.add(temp);
                }
            }
        }
        return destList;
    }

    /**
     * Appends split after every element, including the last, so [a, b] becomes "a;\nb;\n"; a null
     * or empty list gives "". covertStringToArrays reverses this as long as no element contains
     * the separator.
     */
    public static String covertArraysToString(List<String> srcArrays, String split) {
        String s = "";

        if (null != srcArrays && 0 != srcArrays.size()) {

            StringBuilder sb = new StringBuilder();
            for (String src : srcArrays) {
                sb.append(src);
                sb.append(split);
            }

            s = sb.toString();
        }

        return s;
    }

    /**
     * Sends the joined list to the host, then stores it locally.
     */
    public void setCustomEQList(List<String> s) {
        String value = covertArraysToString(s, SEARCH_SPLIT_CHAR);
        HostProxy.getInstance().setSharedPrefs(CUSTOM_EQ_LIST,value);
        mEditor.putString(CUSTOM_EQ_LIST, value);
        mEditor.commit();
    }

    /**
     * Reads the local string, passes it to the host query as the default, and parses the local
     * copy; the host's answer only reaches DataCallBack listeners. An empty list was stored as "",
     * which parses back to null.
     */
    public ArrayList<String> getCustomEQList() {
        String value = mSharedPreferences.getString(CUSTOM_EQ_LIST, "");
        HostProxy.getInstance().getSharedPrefs(CUSTOM_EQ_LIST,value);
        return covertStringToArrays(value, SEARCH_SPLIT_CHAR);
    }

    /**
     * Tips show until setShowFlingTips writes 0, because an unset key reads as 1; the EQ setting
     * tips below work the same way.
     */
    public boolean isFlingTipsShow() {
        int tips = mSharedPreferences.getInt(SHOW_FLING_TIPS,1);
        return tips == 1;
    }

    public void setShowFlingTips() {
        mEditor.putInt(SHOW_FLING_TIPS,0);
        mEditor.commit();
    }

    public boolean isEQSettingTipsShow() {
        int tips = mSharedPreferences.getInt(SETTING_FLING_TIPS,1);
        return tips == 1;
    }

    public void setEQSettingTips() {
        mEditor.putInt(SETTING_FLING_TIPS,0);
        mEditor.commit();
    }

    /**
     * Config.EFFECT_RESCODE means the bundled effect files are already unpacked.
     */
    public int getEffectResCode() {
        return mSharedPreferences.getInt(EFFECT_RES_CODE, 0);
    }

    public void setEffectResCode(int code) {
        mEditor.putInt(EFFECT_RES_CODE, code);
        mEditor.commit();
    }

    /**
     * Keeps a Serializable value as Base64 text. Null when the key is unset or unreadable.
     */
    public Object getObject(String key) {
        String value = mSharedPreferences.getString(key, null);
        if (value == null) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(value, Base64.DEFAULT)));
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Serialization errors, such as a value that is not Serializable, are caught and nothing is
     * stored. Base64.DEFAULT output contains line breaks, which getObject decodes with the same
     * flag.
     */
    public void setObject(String key, Object value) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(value);
            out.close();
            mEditor.putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT));
            mEditor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
