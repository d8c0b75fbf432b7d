/*
 * Mutable holder for one subject entry: level, link id, parent id, priority, name, URL, image URL,
 * type text, metadata, a view type and a search-all flag. No constructor is declared, so ints
 * start at 0, strings at null and the flag at false until setters run.
 */
package com.nornelin.books.entity;

public class SubjectEntity {
    int Level;
    int LinkId;

    String Name;
    String Url;
    String ImageUrl;
    String Type;
    int ParentId;
    int Priority;
    String MetaData;
    /**
     * header and content are int constants 0 and 1, defined beside typeView.
     */
    public static final int header = 0;
    public static final int content = 1;
    /**
     * Starts at 0, the same value as header, until setTypeView is called.
     */
    int typeView;
    boolean isSearchAll;

    public boolean isSearchAll() {
        return isSearchAll;
    }

    public void setSearchAll(boolean searchAll) {
        isSearchAll = searchAll;
    }

    public int getLevel() {
        return Level;
    }

    public void setLevel(int level) {
        Level = level;
    }

    public int getPriority() {
        return Priority;
    }

    public void setPriority(int priority) {
        Priority = priority;
    }

    public String getMetaData() {
        return MetaData;
    }

    public void setMetaData(String metaData) {
        MetaData = metaData;
    }

    public int getTypeView() {
        return typeView;
    }

    public void setTypeView(int typeView) {
        this.typeView = typeView;
    }

    public int getLinkId() {
        return LinkId;
    }

    public void setLinkId(int linkId) {
        LinkId = linkId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public int getParentId() {
        return ParentId;
    }

    public void setParentId(int parentId) {
        ParentId = parentId;
    }

}
