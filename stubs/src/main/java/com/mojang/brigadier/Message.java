// Stand-in for Brigadier's Message: a text message of an exception or suggestion.
package com.mojang.brigadier;

public interface Message {
    String getString();
}
