package com.baidu.music.plugin.widget.clickwheel;

import com.baidu.music.plugin.EqualizerConfig;

import java.util.ArrayList;

/**
 * State of the surround wheel: the knob's position on the ring (nick, 0..255 for one turn) and
 * the surround level (0..19). Like a click wheel, the level follows how far the wheel is turned,
 * one step per NICKS_PER_LEVEL nicks, not where the knob stands.
 */
public class WheelModel {

    public interface Listener {
        void onDialPositionChanged(WheelModel sender, int nick);
    }

    public static final int NICKS = 256;
    public static final int MAX_LEVEL = 19;
    public static final int NICKS_PER_LEVEL = 16;

    private int mNick = EqualizerConfig.INIT_SURROUND_ANGLE;
    private int mLevel = EqualizerConfig.INIT_SURROUND_LEVEL;
    /** Nicks turned that have not yet made a whole level step. */
    private int mTravel = 0;
    private ArrayList<Listener> mListeners = new ArrayList<Listener>();

    public void addListener(Listener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeAllListeners() {
        mListeners.clear();
    }

    public int getCurrentNick() {
        return mNick;
    }

    public int getCurrentLevel() {
        return mLevel;
    }

    /**
     * Puts the knob at nick and the level at level (each kept in its range) and tells the
     * listeners.
     */
    public void setPosition(int nick, int level) {
        mNick = ((nick % NICKS) + NICKS) % NICKS;
        mLevel = Math.max(0, Math.min(MAX_LEVEL, level));
        mTravel = 0;
        notifyListeners();
    }

    /**
     * Turns the wheel by nicks (clockwise positive): the knob moves round the ring and the level
     * steps up or down for each whole NICKS_PER_LEVEL turned, staying within 0..MAX_LEVEL.
     */
    public void turn(int nicks) {
        if (nicks == 0) {
            return;
        }
        mNick = (((mNick + nicks) % NICKS) + NICKS) % NICKS;
        mTravel += nicks;
        int steps = mTravel / NICKS_PER_LEVEL;
        mTravel -= steps * NICKS_PER_LEVEL;
        mLevel = Math.max(0, Math.min(MAX_LEVEL, mLevel + steps));
        notifyListeners();
    }

    private void notifyListeners() {
        for (int i = 0; i < mListeners.size(); i++) {
            mListeners.get(i).onDialPositionChanged(this, mNick);
        }
    }
}
