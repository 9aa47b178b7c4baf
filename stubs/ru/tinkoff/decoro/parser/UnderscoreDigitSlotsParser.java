package ru.tinkoff.decoro.parser;

import ru.tinkoff.decoro.slots.Slot;

/**
 * Stand-in for Decoro's UnderscoreDigitSlotsParser (no registry serves the library). Turns a pattern
 * such as "+998 (__) ___-__-__" into slots: each '_' is a place for one digit, any other character is
 * fixed. It knows no other placeholder characters.
 */
public class UnderscoreDigitSlotsParser {

    public Slot[] parseSlots(String pattern) {
        Slot[] slots = new Slot[pattern.length()];
        for (int i = 0; i < pattern.length(); i++) {
            char c = pattern.charAt(i);
            slots[i] = new Slot(c == '_' ? null : c);
        }
        return slots;
    }
}
