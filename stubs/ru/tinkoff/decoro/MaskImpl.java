package ru.tinkoff.decoro;

import ru.tinkoff.decoro.slots.Slot;

/**
 * Stand-in for Decoro's MaskImpl (no registry serves the library). A terminated mask: format() puts
 * the digits of a text into the digit slots in order, inserts the fixed characters between them,
 * drops any other character and everything past the last slot. Fixed characters after the last
 * digit are left out, so a backspace over a separator at the end is not undone. It keeps no state,
 * shows no placeholders and has no non-terminated form.
 */
public class MaskImpl {

    private final Slot[] slots;

    private MaskImpl(Slot[] slots) {
        this.slots = slots;
    }

    public static MaskImpl createTerminated(Slot[] slots) {
        return new MaskImpl(slots.clone());
    }

    public String format(CharSequence text) {
        StringBuilder out = new StringBuilder();
        int filled = 0;
        int slot = 0;
        for (int i = 0; i < text.length() && slot < slots.length; i++) {
            char c = text.charAt(i);
            if (slots[slot].fixed != null && slots[slot].fixed == c) {
                // a fixed character already in its place (typed or from an earlier format)
                out.append(c);
                slot++;
                continue;
            }
            if (c < '0' || c > '9') continue;
            while (slot < slots.length && slots[slot].fixed != null) {
                out.append(slots[slot++].fixed.charValue());
            }
            if (slot == slots.length) break;
            out.append(c);
            slot++;
            filled = out.length();
        }
        return out.substring(0, filled);
    }
}
