/*
 * itemList is final and starts empty, so files are added to it rather than the list being
 * replaced.
 */
package com.lanrelix.dvt.jieli.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One date section of the album grid: the date label and the files of that day.
 */
public class DateBean {
    public String date;
    public final List<FileInfo> itemList = new ArrayList<>();
}
