/*
 * Holds one category's id, name, package name and picture address as strings, set once in the
 * constructor. The package name has no getter.
 */
package com.sysatia.dpstatus.bean;

/**
 * One picture category from the server.
 */
public class CategoryItem {

    String id, category_name, package_name, image;

    public CategoryItem(String id, String category_name, String package_name, String image) {
        this.id = id;
        this.category_name = category_name;
        this.package_name = package_name;
        this.image = image;
    }

    public String getId() {
        return id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public String getImage() {
        return image;
    }
}
