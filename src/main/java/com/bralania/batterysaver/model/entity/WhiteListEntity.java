package com.bralania.batterysaver.model.entity;

/**
 * A row of white_list: a package that optimizing leaves alone.
 */
public class WhiteListEntity {

    /**
     * A package name, e.g. com.android.settings.
     */
    private String packageName;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
