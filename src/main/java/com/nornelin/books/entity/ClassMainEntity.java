/*
 * Mutable holder pairing a class name with an int background value; the no-argument constructor
 * leaves the name null and the background 0 until the setters fill them.
 */
package com.nornelin.books.entity;

public class ClassMainEntity {
    String className;
    int background;

    public ClassMainEntity(String className, int background) {
        this.className = className;
        this.background = background;
    }

    public ClassMainEntity() {
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public int getBackground() {
        return background;
    }

    public void setBackground(int background) {
        this.background = background;
    }

}
