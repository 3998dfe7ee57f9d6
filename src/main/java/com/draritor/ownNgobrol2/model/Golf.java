package com.draritor.ownNgobrol2.model;

/**
 * One entry of the golf tab's menu: a name, a description and a drawable resource id.
 */
public class Golf {

    private String name;
    private String description;
    private Integer image;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getImage() {
        return image;
    }

    public void setImage(Integer image) {
        this.image = image;
    }
}
