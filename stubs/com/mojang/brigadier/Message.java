// Stand-in for Mojang brigadier's Message: a text that can be shown to the user; not the library.
package com.mojang.brigadier;

public interface Message {
    String getString();
}
