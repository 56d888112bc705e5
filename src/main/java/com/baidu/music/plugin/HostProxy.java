/*
 * Forwards audio-effect commands and queries from this plugin to the host app through the static
 * capController, each as a named method on the music or log service with its arguments packed into
 * an Intent. Setters send and forget with no callback. Queries pass a HostCallBack whose reply
 * runs on the looper of the private mCallBackThread. Replies either fill a caller's array, update
 * the isPlaying field, or go out to every registered DataCallBack. While capController is null
 * every method skips the host call, and isPlaying returns false.
 */
package com.baidu.music.plugin;

import android.content.Intent;
import android.os.HandlerThread;
import android.os.Parcelable;

import com.baidu.music.framework.clientlog.LogUtil;
import com.baidu.music.framework.utils.BaseApp;
import com.baidu.music.plugin.utils.PreferencesController;
import com.baidu.music.pluginapp.callback.CapabilityController;
import com.baidu.music.pluginapp.callback.HostCallBack;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 宿主代理类
 */
public class HostProxy {
    public static final String TAG = "HostProxy";
    /**
     * Set from outside this class; each method checks it and skips the host call while it is null.
     */
    public static CapabilityController capController = null;
    public static final String PLAYSTATE_CHANGED = "com.ixderex.mp3.playing_state_changed";
    public static final String PV_LOCAL_EQUALIZER_CLICK_NUM = "soundeffect";
    /**
     * Receives the replies to isPlaying and getSharedPrefs; both are called on mCallBackThread,
     * not on the caller's thread.
     */
    public interface DataCallBack {
        void isPlaying(boolean play);
        void getSharedPrefs(String tag,String value);
    }
    public static final int EFFECT_REPLAYGAIN = 9;
    /**
     * Last playing state the host reported; the isPlaying reply writes it on mCallBackThread, and
     * isPlaying() reads it on any thread.
     */
    public boolean isPlaying = false;
    /**
     * Copy-on-write, so the reply handlers can iterate on mCallBackThread while other threads add
     * or remove listeners.
     */
    private List<DataCallBack> dataCallBacks = null;
    /**
     * Started in the constructor; its looper is handed to every host call that expects a reply, so
     * those replies run here rather than on the calling thread.
     */
    private HandlerThread mCallBackThread = new HandlerThread("InfoCollector");
    /**
     * Service names passed as the first argument of invokeHostMethod: one for music commands and
     * one for log events.
     */
    static final String HOST_SERV_MUSIC = "HostServ_MUSIC";
    static final String HOST_SERV_LOG = "HostServ_LOG";
    private HostProxy() {
        mCallBackThread.start();
        dataCallBacks = new CopyOnWriteArrayList<DataCallBack>();
    }

    private static HostProxy mHostProxy = null;

    /**
     * Creates the instance lazily on the first call, which also starts mCallBackThread; later
     * calls return the same object.
     */
    public static HostProxy getInstance() {
        if(mHostProxy == null) {
            mHostProxy = new HostProxy();
        }

        return mHostProxy;
    }

    /**
     * Adding a listener that is already present does nothing, so each listener is notified once
     * per reply.
     */
    public void setDataCallBack(DataCallBack callBack) {
        if(dataCallBacks == null) {
            dataCallBacks = new CopyOnWriteArrayList<>();
        }
        if(!dataCallBacks.contains(callBack)) {
            dataCallBacks.add(callBack);
        }

    }

    public void removeDataCallBack(DataCallBack callBack) {
        if(dataCallBacks != null && dataCallBacks.contains(callBack)) {
            dataCallBacks.remove(callBack);
        }
    }

    /**
     * Only returns the range through the caller's array, which must have at least two slots. The
     * array is written only when the host replies with a non-null result. When capController is
     * null or the reply is null, it keeps whatever values the caller put in. The reply comes on
     * mCallBackThread, so this waits for it, up to a second.
     */
    public void getSurroundLevelRange(final int[] range) {
        if (capController != null) {
            // Starts at one; the reply handler counts down whether or not the reply carried a
            // result, which releases the wait below.
            final CountDownLatch replied = new CountDownLatch(1);
            try {
                LogUtil.v(TAG, "calling getSurroundLevelRange");
                capController.invokeHostMethod(HOST_SERV_MUSIC,
                        "getSurroundLevelRange", null, new HostCallBack() {

                            @Override
                            public void onHostCallBack(String what, Parcelable result) {
                                // A null result leaves range untouched; a non-null one must carry
                                // a "range" extra with at least two ints.
                                if (result != null) {
                                    Intent intent = (Intent) result;
                                    int[] hostRange = intent.getIntArrayExtra("range");
                                    range[0] = hostRange[0];
                                    range[1] = hostRange[1];
                                    LogUtil.v(TAG, "what = " + what);
                                    LogUtil.v(TAG, "get range = " + range[0] + "," + range[1]);
                                }
                                replied.countDown();
                            }
                        },mCallBackThread.getLooper());
                // Returns after one second even if no reply has come; range then keeps the
                // caller's values, and a late reply can still write into it afterwards.
                replied.await(1, TimeUnit.SECONDS);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends datacount and the caller's data array to the host, then returns without waiting. When
     * the reply arrives on mCallBackThread, the first datacount values of its "data" extra are
     * copied into data; with datacount 4, data[0] through data[3] are overwritten. Both arrays
     * must hold at least datacount elements.
     */
    public void getFreqData(final int datacount, final int[] data) {
        LogUtil.v(TAG, "calling getFreqData");
        if (capController != null) {
            Intent intent = new Intent();
            intent.putExtra("datacount", datacount);
            intent.putExtra("data", data);
            try {
                capController.invokeHostMethod(HOST_SERV_MUSIC,
                        "getFreqData", intent, new HostCallBack() {

                            @Override
                            public void onHostCallBack(String what, Parcelable result) {
                                if (result != null) {
                                    Intent intent = (Intent) result;
                                    int[] hostData = intent.getIntArrayExtra("data");
                                    LogUtil.v(TAG, "get host data = " + hostData);
                                    for (int i = 0; i < datacount; i++) {
                                        data[i] = hostData[i];
                                    }
                                }
                            }
                        }, mCallBackThread.getLooper());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Asks the host for the play state but returns the isPlaying field at once without waiting, so
     * the value can come from an earlier reply, and is false before any reply. When the reply
     * comes, the field is updated on mCallBackThread and every DataCallBack receives the new
     * value.
     */
    public boolean isPlaying() {
        LogUtil.v(TAG, "calling isPlaying");
        if (capController == null) {
            return false;
        }
        try {
            capController.invokeHostMethod(HOST_SERV_MUSIC,
                    "isPlaying", null, new HostCallBack() {

                        @Override
                        public void onHostCallBack(String what, Parcelable result) {
                            if (result != null) {
                                Intent backIntent = (Intent) result;
                                // A reply without the "playing" extra counts as not playing.
                                isPlaying = backIntent.getBooleanExtra("playing", false);
                                LogUtil.v(TAG, "what = " + what);
                                LogUtil.v(TAG, "get isPlaying = " + isPlaying);
                                if(dataCallBacks != null && dataCallBacks.size() > 0) {
                                    for(DataCallBack dataCallBack : dataCallBacks) {
                                        dataCallBack.isPlaying(isPlaying);
                                    }
                                }
                            }
                        }
                    }, mCallBackThread.getLooper());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isPlaying;
    }

    /**
     * Fire-and-forget: passes a null callback, so the host gets band and level and sends no reply.
     * The effect setters below follow the same pattern.
     */
    public static void setEQBandLevel(int band, int level) {
        LogUtil.v(TAG, "calling setEQBandLevel = " + level + " band = " + band);
        if (capController != null) {
            Intent intent = new Intent();
            intent.putExtra("band", band);
            intent.putExtra("level", level);
            try {
                capController.invokeHostMethod(HOST_SERV_MUSIC,
                        "setEQBandLevel", intent, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void enableAllEffect(boolean enabled) {
        LogUtil.v(TAG, "calling enableAllEffect = " + enabled);
        if (capController != null) {
            Intent intent = new Intent();
            intent.putExtra("enabled", enabled);
            try {
                capController.invokeHostMethod(HOST_SERV_MUSIC,
                        "enableAllEffect", intent, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Records the choice locally before sending it. EqualizerConfig.AUTO_ADAPTE turns the auto-set
     * flag on, any other preset turns it off if it was on, and the index is saved either way. None
     * of this happens while capController is null.
     */
    public static void useEQpreset(int preset) {
        LogUtil.v(TAG, "calling useEQpreset = " + preset);
        if (capController != null) {
            PreferencesController pref = PreferencesController.getPreferences(BaseApp.getAppContext());
            if(preset != EqualizerConfig.AUTO_ADAPTE) {
                if(pref.isEqualizerAutoSet()) {
                    pref.enaleEqualizerAutoSet(false);
                }
            } else {
                pref.enaleEqualizerAutoSet(true);
            }
            pref.setEqulaizerLevel(preset);
            Intent intent = new Intent();
            intent.putExtra("preset", preset);
            try {
                capController.invokeHostMethod(HOST_SERV_MUSIC,
                        "useEQpreset", intent, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void enableEffect(int nEffectType, boolean bEnable) {
        if (capController != null) {
            LogUtil.v(TAG, "calling enableEffect = " + nEffectType);
            Intent intent = new Intent();
            intent.putExtra("effectType", nEffectType);
            intent.putExtra("enable", bEnable);
            try {
                capController.invokeHostMethod(HOST_SERV_MUSIC,
                        "enableEffect", intent, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void setSurroundLevel(int level, int totalPoint) {
        LogUtil.v(TAG, "calling setSurroundLevel = "+level + "/" +totalPoint);
        if (capController != null) {
            Intent intent = new Intent();
            intent.putExtra("level", level);
            intent.putExtra("totalPoint", totalPoint);
            try {
                capController.invokeHostMethod(HOST_SERV_MUSIC,
                        "setSurroundLevel", intent, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void setSurroundEffectAngle(int angle) {
        LogUtil.v(TAG, "calling setSurroundEffectAngle = "+angle );
        if (capController != null) {
            Intent intent = new Intent();
            intent.putExtra("angle", angle);
            try {
                capController.invokeHostMethod(HOST_SERV_MUSIC,
                        "setSurroundEffectAngle", intent, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends logName as the "tag" extra to the log service rather than the music service.
     */
    public static void pvListClicked(String logName) {
        LogUtil.v(TAG, "calling pvListClicked = "+logName);
        if(capController != null) {
            Intent intent = new Intent();
            intent.putExtra("tag", logName);
            try {
                capController.invokeHostMethod(HOST_SERV_LOG, "pvListClicked", intent, null);
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Asks the host to store value under tag; no reply is requested.
     */
    public void setSharedPrefs(String tag, String value) {
        if(capController != null) {
            Intent intent = new Intent();
            intent.putExtra("tag", tag);
            intent.putExtra("value", value);
            try {
                capController.invokeHostMethod(HOST_SERV_MUSIC,"saveSharedPrefs", intent, null);
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends tag and value to the host and returns nothing directly. The reply Intent carries the
     * answer under the extra named by tag. Each DataCallBack receives the tag with that string,
     * which is null if the extra is missing.
     */
    public void getSharedPrefs(final String tag, String value) {
        if(capController != null) {
            Intent intent = new Intent();
            intent.putExtra("tag", tag);
            intent.putExtra("value", value);
            try {
                capController.invokeHostMethod(HOST_SERV_MUSIC,"getSharedPrefs", intent, new HostCallBack() {
                    @Override
                    public void onHostCallBack(String what, Parcelable result) {
                        if (result != null) {
                            Intent backIntent = (Intent) result;
                            String value = backIntent.getStringExtra(tag);
                            if(dataCallBacks != null && dataCallBacks.size() > 0) {
                                for(DataCallBack dataCallBack : dataCallBacks) {
                                    dataCallBack.getSharedPrefs(tag,value);
                                }
                            }
                        }
                    }
                }, mCallBackThread.getLooper());
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
