/*
 * Runs the plugin's sound-effect settings screen: a master switch, a grid of equalizer presets, a
 * surround wheel, a replay-gain toggle and a reset button. onCreate registers a data callback with
 * HostProxy, loads the layout into the proxy activity when one is attached, and builds every
 * control from values stored in PreferencesController. Each control saves its value to
 * PreferencesController first and then sends it to the host through HostProxy's static methods;
 * touching any effect control while the switch is off turns the switch on first. Surround level
 * and angle sit in two fields that the wheel model and the host callback update, and they are
 * saved and applied only when a finger lifts off the wheel.
 */
package com.baidu.music.plugin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Messenger;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.baidu.music.framework.clientlog.LogUtil;
import com.baidu.music.framework.utils.BaseApp;
import com.baidu.music.plugin.utils.PreferencesController;
import com.baidu.music.plugin.widget.ResizableImageView;
import com.baidu.music.plugin.widget.clickwheel.ClickWheel;
import com.baidu.music.plugin.widget.clickwheel.WheelModel;
import com.baidu.music.pluginapp.PluginActivity;
import com.baidu.music.pluginapp.utils.PluginUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Registers itself as a WheelModel listener in initSurroundView, so onDialPositionChanged receives
 * every dial move while the wheel is being turned.
 */
public class SoundOptimizationActivity extends PluginActivity implements WheelModel.Listener {
  private static final String DIR_HOME = "Baidu_music";
  private static final String DIR_NATIVE_CRASH = "NativeCrash";
  /**
   * Static so that the static writeToFile can read them; onCreate fills them, and they stay null
   * if that lookup throws.
   */
  private static String mVersion;
  private static String mDevId;
  /**
   * Maps EqualizerConfig preset ids to their grid buttons; initEQView fills it, and clicks and
   * reset look buttons up here by id.
   */
  HashMap<Integer, ResizableImageView> ImageButtonMap = new HashMap<Integer, ResizableImageView>();
  /* sound effect button which is highlight selected*/
  private ResizableImageView mCurrentSelectedImageButton;
  /* the layout of surround button */
  private View mSurroundLayout;
  /*  surround button */
  private ClickWheel mWheel;
  /* replayain button */
  private ImageView mReplayGainButton;
  /**
   * Drawable ids for the replay-gain image, assigned each time setRepalyGainButtonView runs.
   */
  private int mReplayGainButtonResId_on;
  private int mReplayGainButtonResId_off;
  /* reset button */
  private Button mResetButton;
  /* master switch */
  private ToggleButton mToggleButton;
  /* back button */
  private View mBackButton;
  /* view over sound effects, which is showed only when switch off*/
  private View mOffView;
  /**
   * Told through setSurroundTouch whether a wheel drag is under way: set true on wheel touch-down,
   * false on wheel touch-up and on touch-down of any preset button.
   */
  EqualizerScrollView mScrollView;
  private static boolean ENABLE_CRASH_LOG_SEND = false;
  /* callback of data */
  private HostProxy.DataCallBack callBack = new HostProxy.DataCallBack() {
    @Override
    public void isPlaying(boolean isplaying) {
    }

    // Takes stored values pushed from the host, copying them into the surround fields and the
    // plugin's own preferences; empty values are dropped.
    @Override
    public void getSharedPrefs(String key, String values) {
      if (!TextUtils.isEmpty(values)) {
        if (PreferencesController.SURROUND_LEVEL_LEVEL.equals(key)) {
          // Integer.valueOf throws NumberFormatException on non-numeric text, and nothing here
          // catches it.
          mCurrentSurroundLevel = Integer.valueOf(values);
          PreferencesController.getPreferences(BaseApp.getAppContext()).setSurroundEffectLevel(mCurrentSurroundLevel);
        } else if (PreferencesController.SURROUND_LEVEL_ANGLE.equals(key)) {
          mCurrentSurroundAngle = Integer.valueOf(values);
          PreferencesController.getPreferences(BaseApp.getAppContext()).setSurroundEffectAngle(mCurrentSurroundAngle);
          // The callback is registered in onCreate before initView runs, so the wheel may not
          // exist yet when a value arrives.
          if (mWheel!=null&&mWheel.getModel()!=null) {
            // onDialPositionChanged ignores its second argument and rereads level and nick from
            // the model, so both fields end up holding the model's values rather than the angle
            // just parsed.
            onDialPositionChanged(mWheel.getModel(), mCurrentSurroundAngle);
          }
        }
      }
    }
  };


  @Override
  public void attachProxyActivity(Activity proxyActivity) {
    super.attachProxyActivity(proxyActivity);
    LogUtil.d("SoundOptimizationActivity", "the peoxy is " + proxyActivity);
  }

  @Override
  public void attachBusMessenger(Messenger messenger) {
    super.attachBusMessenger(messenger);
    if (messenger!=null) {
        // onCreate also sets this unconditionally; here it is refreshed only when a non-null
        // messenger is attached.
        HostProxy.capController = getCapabilityController();
    }
    LogUtil.d("SoundOptimizationActivity", "the messenger is " + messenger);
  }

  /**
   * Applies surround only on finger lift: the dial-move callbacks just update the two fields, and
   * this listener saves them and sends the level to the host.
   */
  private ClickWheel.mTouchUpListener mTouchUplistener = new ClickWheel.mTouchUpListener() {
    @Override
    public void onTouchUp() {

      // when user touch the surround button,eq switch should be open
      if (!mPreferencesController.isEqualizerEnabled()) {
        openEqualizerView(true);
      }

      // Both values are saved even when no wired headset is connected, so they still apply after a
      // later touch-up with a headset.
      mPreferencesController.setSurroundEffectLevel(mCurrentSurroundLevel);
      mPreferencesController.setSurroundEffectAngle(mCurrentSurroundAngle);
      // surround effect can be applied only headset mode
      AudioManager audiomanage = (AudioManager) BaseApp.getAppContext().getSystemService(Context.AUDIO_SERVICE);
      // The host gets the level together with WheelModel.MAX_LEVEL as its scale; otherwise a toast
      // says surround sound works only in headphone mode.
      if (audiomanage.isWiredHeadsetOn()) {
        HostProxy.setSurroundLevel(mCurrentSurroundLevel, WheelModel.MAX_LEVEL);
      } else {
        Toast.makeText(SoundOptimizationActivity.this, "环绕音效仅在耳机模式下生效", Toast.LENGTH_SHORT).show();
      }
      mScrollView.setSurroundTouch(false);
    }

    @Override
    public void onTouchDown() {
      mScrollView.setSurroundTouch(true);
    }

  };

  /**
   * 记录当前surround的level
   */
  private int mCurrentSurroundLevel = 0;
  /**
   * 记录当前surround的angle
   */
  private int mCurrentSurroundAngle = 0;
  private PreferencesController mPreferencesController;
  @SuppressLint("NewApi")
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // requestWindowFeature has to come before any setContentView call, which is why it runs before
    // the layout is loaded below.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      // The translucent status bar lets content draw under it; performImmersion then sizes a
      // spacer view to match.
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
    try {
      // A failure in either lookup is only printed, leaving mVersion or mDevId null; writeToFile
      // then omits that line.
      PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
      mVersion = pInfo.versionName;
      mDevId = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).getDeviceId();
    } catch (Exception e) {
      e.printStackTrace();
    }
    
    // Any exception during setup closes the screen and shows a toast, and the layout is left
    // alone. writeToFile returns at once while ENABLE_CRASH_LOG_SEND is false, and nothing in this
    // class sets it true.
    try {
        // The callback is registered before any view exists, which is why the callback checks
        // mWheel for null.
        HostProxy.capController = getCapabilityController();
        HostProxy.getInstance().setDataCallBack(callBack);
      mPreferencesController = PreferencesController.getPreferences(this);
      // When hosted inside a proxy activity the layout goes to the proxy; findViewById calls in
      // initView rely on PluginActivity resolving views from whichever activity holds it.
      if (getProxyActivity()!=null) {
        getProxyActivity().setContentView(R.layout.sound_optimization_layout);
      } else {
        setContentView(R.layout.sound_optimization_layout);
      }
      initView();
      // The surround fields are read only after initView, so the wheel setup does not depend on
      // them.
      mCurrentSurroundLevel = mPreferencesController.getSurroundEffectLevel();
      mCurrentSurroundAngle = mPreferencesController.getSurroundEffectAngle();
      HostProxy.pvListClicked(HostProxy.PV_LOCAL_EQUALIZER_CLICK_NUM);
    } catch (Exception e) {
      writeToFile(e);
      finish();
      Toast.makeText(this, "均衡器暂不支持您的手机, 程序猿们正在加班修复.", Toast.LENGTH_LONG).show();
      e.printStackTrace();
      return;
    }
    // Skipped on the failure path because the status bar spacer view may not exist.
    performImmersion();
  }

  /**
   * Builds a one-file text report of device model, OS release, app version, device id and the
   * stack trace under the external storage directory.
   */
  private static void writeToFile(Exception e) {
    if (ENABLE_CRASH_LOG_SEND == false) {
      return;
    }

    BufferedOutputStream bos = null;

    // Create new txt file
    String dirHome = Environment.getExternalStorageDirectory().getAbsolutePath();
    dirHome = (new File(dirHome, DIR_HOME)).getAbsolutePath();
    File dirNativeCrash = new File(dirHome, DIR_NATIVE_CRASH);
    if (!dirNativeCrash.exists()) {
      dirNativeCrash.mkdirs();
    }
    // The file name is "plugin_" plus the minute timestamp, so two reports in the same minute
    // share a name and the later one replaces the earlier.
    File baseFile = new File(dirNativeCrash.getAbsolutePath(), "plugin_" + getSystemTime() + ".txt");
    if (baseFile.exists()) {
      baseFile.delete();
    }
    // The header has no separator between "crashInEQ" and "dm=", so they run together on the first
    // line.
    StringBuilder content = new StringBuilder(512);
    content.append("crashInEQ");
    content.append("dm=");
    content.append(Build.MODEL + "\n");
    content.append("sdk=");
    content.append(Build.VERSION.RELEASE + "\n");

    if (mVersion != null) {
      content.append("ver=");
      content.append(mVersion + "\n");
    }
    if (mDevId != null) {
      content.append("devid=");
      content.append(mDevId + "\n");
    }

    String detail = Log.getStackTraceString(e);
    // Removing the newlines puts the whole stack trace on a single line after the header fields.
    detail = detail.replace("\n", "");
    content.append(detail);

    // write into txt file
    try {
      // Append mode is false, and getBytes uses the platform default charset.
      bos = new BufferedOutputStream(new FileOutputStream(baseFile, false));
      bos.write(content.toString().getBytes());

    } catch (IOException ex) {
      ex.printStackTrace();
      LogUtil.e("FileUtils", "IOException : " + ex.getMessage());
    } finally {
      // flush and close run only when the stream opened; a failure here is printed and dropped.
      if (bos != null) {
        try {
          bos.flush();
          bos.close();
        } catch (IOException ex) {
          ex.printStackTrace();
        }
      }
    }
  }

  /**
   * Concatenates the fields without padding or separators: month 3, day 5, hour 9, minute 7 append
   * "3597" after the year, so different times can yield the same string.
   */
  private static String getSystemTime() {
    Time now = new Time("GMT+8");
    now.setToNow();
    int year = now.year;
    // Time.month counts from zero, hence the +1.
    int month = now.month + 1;
    int day = now.monthDay;
    int minute = now.minute;
    int hour = now.hour;
    return "" + year + month + day + hour + minute;
  }

  /**
   * initTitleView runs first because it assigns mToggleButton and mScrollView, which listeners set
   * up by the later steps use through openEqualizerView and setSurroundTouch.
   */
  private void initView() {
    initTitleView();
    initEQView();
    initSurroundView();
    initReplayGainView();
    initResetButton();
    mOffView = findViewById(R.id.off_view);
    // The overlay is only made visible here when the switch is off; hiding it is left to the
    // toggle listener and openEqualizerView.
    if (!mPreferencesController.isEqualizerEnabled()) {
      mOffView.setVisibility(View.VISIBLE);
    }
  }

  private void initTitleView() {
    mBackButton = findViewById(R.id.title_back_layout);
    mBackButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });

    mToggleButton = (ToggleButton) findViewById(R.id.equalizer_toggle_button);
    mToggleButton.setChecked(mPreferencesController.isEqualizerEnabled());
    mToggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // This also fires when openEqualizerView calls setChecked with a changed state, so the
        // preference and host enable can be sent twice.
        mPreferencesController.enaleEqualizer(isChecked);
        HostProxy.enableAllEffect(isChecked);
        mOffView.setVisibility(isChecked ? View.GONE : View.VISIBLE);
      }
    });
    mScrollView = (EqualizerScrollView) findViewById(R.id.scrollview);
  }

  /**
   * Keeps the stored flag, the switch, the host effect state and the overlay in step; every
   * control calls it with true before acting while the switch is off.
   */
  private void openEqualizerView(boolean isEnable) {
    mPreferencesController.enaleEqualizer(isEnable);
    mToggleButton.setChecked(isEnable);
    HostProxy.enableAllEffect(isEnable);
    mOffView.setVisibility(isEnable ? View.GONE : View.VISIBLE);
  }

  private void initEQView() {
    // mapping eq button
    // and its equalizer value

    ImageButtonMap.put(EqualizerConfig.NONE, (ResizableImageView) findViewById(R.id.none));
    ImageButtonMap.put(EqualizerConfig.POP, (ResizableImageView) findViewById(R.id.popular));
    ImageButtonMap.put(EqualizerConfig.ROCK, (ResizableImageView) findViewById(R.id.rock));
    ImageButtonMap.put(EqualizerConfig.CLASSICAL, (ResizableImageView) findViewById(R.id.classic));
    ImageButtonMap.put(EqualizerConfig.JAZZ, (ResizableImageView) findViewById(R.id.jazz));
    ImageButtonMap.put(EqualizerConfig.DANCE, (ResizableImageView) findViewById(R.id.dancing));
    ImageButtonMap.put(EqualizerConfig.FOLK, (ResizableImageView) findViewById(R.id.folk));
    ImageButtonMap.put(EqualizerConfig.VOICE, (ResizableImageView) findViewById(R.id.voice));
    ImageButtonMap.put(EqualizerConfig.TREBLE_BOOST, (ResizableImageView) findViewById(R.id.treble_boost));
    ImageButtonMap.put(EqualizerConfig.BASS_BOOST, (ResizableImageView) findViewById(R.id.subwoofer));
    ImageButtonMap.put(EqualizerConfig.AUTO_ADAPTE, (ResizableImageView) findViewById(R.id.automaticall));
    ImageButtonMap.put(EqualizerConfig.CUSTOM, (ResizableImageView) findViewById(R.id.custom));

    // getEqulaizerLevel may return a value that is not a key, giving null and leaving no button
    // highlighted.
    mCurrentSelectedImageButton = ImageButtonMap.get(mPreferencesController.getEqulaizerLevel());
    if (mCurrentSelectedImageButton!=null) {
    	setImagebuttonHighLightBackground(mCurrentSelectedImageButton);
	}

    // Each iteration captures its own final key, so every listener knows which preset it stands
    // for.
    Iterator<Integer> iter = ImageButtonMap.keySet().iterator();
    while (iter.hasNext()) {
      final int key = iter.next();
      ImageButtonMap.get(key).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // when user press sound effect button.we consider user want to use
          // eq ,eq switch should be open.
          if (!mPreferencesController.isEqualizerEnabled()) {
            openEqualizerView(true);
          }
          // Tapping the already selected preset does nothing unless it is CUSTOM, which is re-sent
          // to the host and reopens the custom screen.
          if (null != mCurrentSelectedImageButton && (mCurrentSelectedImageButton == ImageButtonMap.get(key))) {
            // only the custom effect is applied again when already selected
            if (key != EqualizerConfig.CUSTOM) {
              return;
            }
          } else {
            if (null != mCurrentSelectedImageButton) {
              resetImagebuttonBackground(mCurrentSelectedImageButton);
            }
            mCurrentSelectedImageButton = ImageButtonMap.get(key);
            setImagebuttonHighLightBackground(mCurrentSelectedImageButton);
          }
          // Only the CUSTOM branch below writes the level to PreferencesController; other presets
          // are sent to the host without saving here.
          HostProxy.useEQpreset(key);
          switch (key) {
          case EqualizerConfig.CUSTOM:
            mPreferencesController.setEqulaizerLevel(EqualizerConfig.CUSTOM);
            Intent intent = new Intent(SoundOptimizationActivity.this, CustomSoundEffectActivity.class);
            startActivity(intent);
            break;

          default:
            break;
          }

        }
      });
      // disable scrollview to intercept touchevent when user touch eq button
      ImageButtonMap.get(key).setOnTouchListener(new View.OnTouchListener() {

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
          // Returning false leaves the event to the click listener, so the tap still selects the
          // preset.
          switch (event.getAction()) {
          case MotionEvent.ACTION_DOWN:
            mScrollView.setSurroundTouch(false);
            break;
          default:
            break;
          }
          return false;
        }
      });
    }
  }

  private void initSurroundView() {
    mWheel = (ClickWheel) findViewById(R.id.wheel);
    mSurroundLayout = findViewById(R.id.surround_layout);
    // The listener keeps the surround fields updated while the dial turns; the touch-up listener
    // applies them.
    mWheel.getModel().addListener(this);
    mWheel.setTouchUpListener(mTouchUplistener);
    // The wheel and replay-gain button get the same square size from resetSize.
    resetSize(mSurroundLayout);
  }

  private void initReplayGainView() {
    mReplayGainButton = (ImageView) findViewById(R.id.sound_effect);
    // The button image follows the stored replay-gain flag; the argument passed in is not read.
    setRepalyGainButtonView(mPreferencesController.isEqualizerEnabled());
    mReplayGainButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (!mPreferencesController.isEqualizerEnabled()) {
          openEqualizerView(true);
        }
        // The toggle flips the stored flag rather than the image, so the image, preference and
        // host always get the same new value.
        boolean isreplaygainenabled = mPreferencesController.isReplayGainEnabled();
        mPreferencesController.enaleReplayGainEffect(!isreplaygainenabled);
        if (!isreplaygainenabled) {
          mReplayGainButton.setImageResource(R.drawable.bt_soundeffect_replaygain_on);
        } else {
          mReplayGainButton.setImageResource(R.drawable.bt_soundeffect_replaygain_off);
        }
        HostProxy.enableEffect(HostProxy.EFFECT_REPLAYGAIN, !isreplaygainenabled);
      }
    });
    resetSize(mReplayGainButton);
  }

  private void initResetButton() {
    mResetButton = (Button) findViewById(R.id.reset_button);
    mResetButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (!mPreferencesController.isEqualizerEnabled()) {
          openEqualizerView(true);
        }
        // Reset writes preferences first, then the views, then the host.
        mPreferencesController.setEqulaizerLevel(EqualizerConfig.INIT_EQUALIZER);
        mPreferencesController.setSurroundEffectAngle(EqualizerConfig.INIT_SURROUND_ANGLE);
        mPreferencesController.setSurroundEffectLevel(EqualizerConfig.INIT_SURROUND_LEVEL);
        mPreferencesController.enaleReplayGainEffect(true);
        if (null != mCurrentSelectedImageButton && (mCurrentSelectedImageButton != ImageButtonMap.get(EqualizerConfig.AUTO_ADAPTE))) {
          resetImagebuttonBackground(mCurrentSelectedImageButton);
          mCurrentSelectedImageButton = ImageButtonMap.get(EqualizerConfig.AUTO_ADAPTE);
          setImagebuttonHighLightBackground(mCurrentSelectedImageButton);
        }
        // Only the wheel's angle is reset here; the surround fields are not touched, so they keep
        // their old values until the dial moves again.
        mWheel.resetSurroundButton(EqualizerConfig.INIT_SURROUND_ANGLE);
        mReplayGainButton.setImageResource(R.drawable.bt_soundeffect_replaygain_on);
        HostProxy.useEQpreset(EqualizerConfig.INIT_EQUALIZER);
        HostProxy.setSurroundLevel(EqualizerConfig.INIT_SURROUND_LEVEL, WheelModel.MAX_LEVEL);
        HostProxy.enableEffect(HostProxy.EFFECT_REPLAYGAIN, true);
      }
    });
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  protected void onPause() {
    super.onPause();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // The wheel is null when onCreate failed before initView, since finish still leads to
    // onDestroy.
    if (mWheel!=null)
    mWheel.release();
    HostProxy.getInstance().removeDataCallBack(callBack);
    // Nulling the callback after removal drops this activity's reference from the field.
    callBack = null;
    PluginUtils.notifyPluginExit(this);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back is consumed here and closes the screen directly, so onBackPressed is not reached from
    // this key.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      finish();
      return true;
    } else {
      return super.onKeyDown(keyCode, event);
    }
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    finish();
  }

  @Override
  public void onDialPositionChanged(WheelModel sender, int nick) {
    mCurrentSurroundLevel = sender.getCurrentLevel();
    mCurrentSurroundAngle = sender.getCurrentNick();
  }

  private void setImagebuttonHighLightBackground(ResizableImageView view) {
    view.setBackgroundDrawable(getResources().getDrawable(R.drawable.bt_soundeffect_equallizerunit_hl));
  }

  private void resetImagebuttonBackground(ResizableImageView view) {
    view.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_equalizer_icon));
  }

  /**
   * Sizes a view to a square of half the screen width minus twice the ten_dip dimension: a 1080 px
   * width with ten_dip resolving to 30 px gives 540 − 60 = 480 px.
   */
  public void resetSize(View view) {
    WindowManager wm = (WindowManager) BaseApp.getAppContext().getSystemService(Context.WINDOW_SERVICE);
    Display display = wm.getDefaultDisplay();
    int width = display.getWidth();
    int minus = (int) (BaseApp.getAppContext().getResources().getDimension(R.dimen.ten_dip));
    int espectSize = width / 2 - 2 * minus;
    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
    layoutParams.height = espectSize;
    layoutParams.width = espectSize;
    view.setLayoutParams(layoutParams);
    view.invalidate();
  }

  private void setRepalyGainButtonView(boolean isenabled) {
    mReplayGainButtonResId_on = R.drawable.bt_soundeffect_replaygain_on;
    mReplayGainButtonResId_off = R.drawable.bt_soundeffect_replaygain_off;
    // Reads the stored replay-gain flag itself, so its argument does not affect the result.
    if (mPreferencesController.isReplayGainEnabled()) {
      mReplayGainButton.setImageResource(mReplayGainButtonResId_on);
    } else {
      mReplayGainButton.setImageResource(mReplayGainButtonResId_off);
    }
  }
  
  /**
   * Makes the spacer view exactly as tall as the system status bar so content starts below it
   * under the translucent flag set in onCreate.
   */
  protected void performImmersion() {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
          int statusBarHeight = 0;
          int resId = this.getResources().getIdentifier("status_bar_height", "dimen", "android");
          // getIdentifier returns 0 when the system dimension is absent, leaving the spacer at
          // zero height.
          if (resId > 0) {
              statusBarHeight = this.getResources().getDimensionPixelSize(resId);
          }
          
          View statusBarView = findViewById(R.id.status_bar_view);
          ViewGroup.LayoutParams params = statusBarView.getLayoutParams();
          params.height = statusBarHeight;
          statusBarView.setLayoutParams(params);
      }
  }

}
