/*
 * Two-value marker for whether a category is a parent or a child.
 */
package uz.xabar.app.model;

public enum CategoryType {
    PARENT,
    CHILD
}
