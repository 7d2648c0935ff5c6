/*
 * Holds a label and a selected flag; the constructor leaves size at 0 and list null unless they
 * are assigned directly.
 */
package com.elviVel.provider.Models;

import java.util.List;

public class AvailabilityDataTimeExtra {

    public String text;
    public int size;
    public List<Integer> list;
    public boolean selected;

    public AvailabilityDataTimeExtra(String text, boolean selected) {
        this.text = text;
        this.selected = selected;
    }

}
