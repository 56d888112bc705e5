/*
 * Holds one sound effect's id, name, file name and letters, and builds the path where that
 * effect's file lies once effect.zip is unpacked, in the recommend folder under
 * FileUtils.EFFECT_PATH.
 */
package com.baidu.music.plugin.model;

import com.baidu.music.plugin.utils.FileUtils;

import java.io.File;

public class Effect extends BaseModel {
    private int effectId;
    private String name;
    private String filename;
    /**
     * RecJsonBean.getEffects writes the effect type's name here.
     */
    private String letters;

    public int getEffectId() {
        return effectId;
    }

    public void setEffectId(int effectId) {
        this.effectId = effectId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getLetters() {
        return letters;
    }

    public void setLetters(String letters) {
        this.letters = letters;
    }

    /**
     * The full path of this effect's file in the unpacked effect folder.
     */
    public String getRecommentFilename() {
        // For filename x.eq this gives EFFECT_PATH + recommend + separator + x.eq; a null filename
        // ends the path in the text null, since string concatenation writes null as text.
        return FileUtils.EFFECT_PATH + "recommend" + File.separator + filename;
    }
}
