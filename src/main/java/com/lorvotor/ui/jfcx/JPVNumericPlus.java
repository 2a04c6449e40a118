package com.lorvotor.ui.jfcx;

/**
 * The spinner's NumericPlus editor (PVObject code 8): the number field under that name.
 */
public class JPVNumericPlus extends JPVNumeric
{
}
