/*
 * Describes one hobby choice with a numeric id, its text and a selection flag; unlike most models
 * in this package it does not extend BaseModel and has no isCorrect check.
 */
package com.system.prestigeFun.model;

public class Hobby {
    private int hobbyid;
    private String hobbycontent;
    /**
     * An int, so it is 0 whenever it was never set.
     */
    private int isSelected ;
    public Hobby() {

    }

    public int getHobbyid() {
        return hobbyid;
    }

    public void setHobbyid(int hobbyid) {
        this.hobbyid = hobbyid;
    }

    public String getHobbycontent() {
        return hobbycontent;
    }

    public void setHobbycontent(String hobbycontent) {
        this.hobbycontent = hobbycontent;
    }


    public int getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(int isSelected) {
        this.isSelected = isSelected;
    }
}
