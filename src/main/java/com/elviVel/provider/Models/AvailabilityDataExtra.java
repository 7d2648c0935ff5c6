/*
 * A plain holder of a label, a count and an integer list, set by the constructor and left public
 * for direct change.
 */
package com.elviVel.provider.Models;

import java.util.List;

public class AvailabilityDataExtra {

    public String text;
    public int size;
    public List<Integer> list;

    public AvailabilityDataExtra(String text, int size, List<Integer> list) {
        this.text = text;
        this.size = size;
        this.list = list;
    }

}
