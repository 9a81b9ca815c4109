/*
 * Plain mutable holder: both fields are public and set directly, with no constructor arguments.
 */
package com.lanrelix.dvt.jieli.bean;

/**
 * An entry of a card folder listing, as FileComparator sorts them: folders first, then by name.
 */
public class SDFileInfo {
    public String Name;
    public boolean IsDirectory;
}
