package ru.tinkoff.decoro.slots;

/**
 * Stand-in for Decoro's Slot (no registry serves the library): one position of an input mask, either
 * a fixed character or a place for one digit. Decoro's value filters, flags and slot chaining are
 * not here.
 */
public class Slot {

    /** The fixed character of this position, or null when the position takes one digit. */
    public final Character fixed;

    public Slot(Character fixed) {
        this.fixed = fixed;
    }
}
