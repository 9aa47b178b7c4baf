/*
 * Declares an empty public class with no fields or methods.
 */
package uz.xabar.app.utils;

public class Constants {
}
