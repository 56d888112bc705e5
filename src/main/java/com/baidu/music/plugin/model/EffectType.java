/*
 * Groups effects under one type name; setEffects keeps the list it is handed without copying it,
 * and getEffects returns null until it is set.
 */
package com.baidu.music.plugin.model;

import java.util.List;

public class EffectType extends BaseModel {
    private String typeName;
    private List<Effect> effects;

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public List<Effect> getEffects() {
        return effects;
    }

    public void setEffects(List<Effect> effects) {
        this.effects = effects;
    }
}
