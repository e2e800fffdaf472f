/*
 * An empty class with no fields or methods.
 */
package com.norvivan.gamelayerui;

public class DialogVo {
}
