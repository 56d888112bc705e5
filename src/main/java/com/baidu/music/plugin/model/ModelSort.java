/*
 * One brand entry with an id, a name, a model count and a list of models. Its letter tag is set by
 * DataDictionary.getDeviceModles from the letter list the brand sits in.
 */
package com.baidu.music.plugin.model;

import java.util.List;

public class ModelSort extends BaseModel {
    private int brandId;
    /**
     * Null until DataDictionary assigns it, unless the JSON supplies a letters key.
     */
    private String letters;
    private String brandName;
    /**
     * Stored as given and not checked against models.size().
     */
    private int total;
    private List<Model> models;

    /**
     * A single model kept apart from the models list; nothing in this class links the two.
     */
    private Model model;

    public void setModels(List<Model> models) {
        this.models = models;
    }

    public List<Model> getModels() {
        return models;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public int getBrandId() {
        return brandId;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getTotal() {
        return total;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getLetters() {
        return letters;
    }

    public void setLetters(String letters) {
        this.letters = letters;
    }

    public Model getModel() {
        return model;
    }

    public void setModel(Model model) {
        this.model = model;
    }

}
