package com.example.fes.cropwaterbudgeting.recharge.adapter;

/**
 * Called by CustomAdapter when a row's radio button is clicked, with the form's id, name, flag,
 * next screen and list position.
 */
public interface OnItemClick {
    boolean onClick(String value, String formname, String flag, String nxtact, String position);
}
