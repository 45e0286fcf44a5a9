/*
 * Groups attribute ids into three static int arrays; the first holds the platform's button
 * attribute.
 */
package com.library.ui.res;

public final class AttrIds
{

    public static final int attrBase[] = {
        android.R.attr.button
    };
    public static final int attrExtra[] = {
        0x7f010004
    };
    public static final int attrGroup[] = {
        0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003
    };

}
