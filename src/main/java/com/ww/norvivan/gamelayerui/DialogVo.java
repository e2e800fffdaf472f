/*
 * Declares an empty class with no fields or methods.
 */
package com.ww.norvivan.gamelayerui;

public class DialogVo {
}
