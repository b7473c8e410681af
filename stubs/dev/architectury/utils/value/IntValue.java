// Stand-in for Architectury API's IntValue: a mutable int handed to block-break listeners (the experience dropped); not the library.
package dev.architectury.utils.value;

public interface IntValue {
    int getAsInt();

    void accept(int value);
}
