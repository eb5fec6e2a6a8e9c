package com.norbelio.fc.model;

/**
 * One row of a list: its data, the view type that shows it and the binding variable id under
 * which the row's binding receives this item.
 */
public class ListItem<T> {
    private T data;
    private int type;
    private int brId;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getBrId() {
        return brId;
    }

    public void setBrId(int brId) {
        this.brId = brId;
    }
}
