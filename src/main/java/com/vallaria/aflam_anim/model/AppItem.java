/*
 * Plain holder for one entry of the more-apps list: title, description, image address and package
 * name, each with a getter and setter.
 */
package com.vallaria.aflam_anim.model;

/**
 * One app of the "more apps" list.
 */
public class AppItem {
    /**
     * All four start null and no setter checks its value, so the code filling the object decides
     * which fields are required.
     */
    private String title, description, image, packageName;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
