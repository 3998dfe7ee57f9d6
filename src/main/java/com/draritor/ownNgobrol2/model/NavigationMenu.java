package com.draritor.ownNgobrol2.model;

/**
 * One drawer row: a drawable resource id and its title.
 */
public class NavigationMenu {
    private int icon;
    private String title;

    public NavigationMenu(int icon, String title) {
        this.icon = icon;
        this.title = title;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }
}
