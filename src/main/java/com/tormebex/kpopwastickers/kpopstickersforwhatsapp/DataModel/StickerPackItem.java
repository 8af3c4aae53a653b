/*
 * Plain holder for one more-apps entry, filled through its setters by code outside this file;
 * every field stays null until its setter runs, and each getter returns whatever was last set.
 */
package com.tormebex.kpopwastickers.kpopstickersforwhatsapp.DataModel;

/**
 * One entry of the more-apps list: the app's package, its name and a short description.
 */
public class StickerPackItem {
    private String packageName;
    private String name;
    private String description;

    public String getPackageName() {
        return packageName;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
