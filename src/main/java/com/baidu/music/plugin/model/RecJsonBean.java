/*
 * JSON bean for recommended effects: a total, a version and effects grouped by type. getEffects
 * flattens the groups into one list.
 */
package com.baidu.music.plugin.model;

import java.util.ArrayList;
import java.util.List;

public class RecJsonBean extends BaseModel {
    private int total;
    private int version;
    private List<EffectType> data;

    public void setTotal(int total) {
        this.total = total;
    }

    public int getTotal() {
        return total;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getVersion() {
        return version;
    }

    public void setData(List<EffectType> data) {
        this.data = data;
    }

    public List<EffectType> getData() {
        return data;
    }

    /**
     * Returns null when data is null and a new list otherwise, tagging each Effect in place with
     * its group's type name. Each group's effect list must be non-null. Example: groups T1:[e1,e2]
     * and T2:[e3] give [e1 tagged T1, e2 tagged T1, e3 tagged T2].
     */
    public List<Effect> getEffects() {
        if (data == null) {
            return null;
        }
        List<Effect> effects = new ArrayList<>();
        for (EffectType effectType : data) {
            for (Effect effect : effectType.getEffects()) {
                effect.setLetters(effectType.getTypeName());
                effects.add(effect);
            }
        }
        return effects;
    }
}
