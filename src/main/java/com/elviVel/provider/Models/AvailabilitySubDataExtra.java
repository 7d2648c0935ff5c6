/*
 * Same shape as AvailabilityDataExtra: a label, a count and an integer list, each taken from the
 * constructor's arguments.
 */
package com.elviVel.provider.Models;

import java.util.List;

public class AvailabilitySubDataExtra {

    public String text;
    public int size;
    public List<Integer> list;

    public AvailabilitySubDataExtra(String text, int size, List<Integer> list) {
        this.text = text;
        this.size = size;
        this.list = list;
    }

}
