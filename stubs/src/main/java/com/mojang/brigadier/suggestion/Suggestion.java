// Stand-in for Brigadier's Suggestion: one suggested completion text, replacing the input from a position.
package com.mojang.brigadier.suggestion;

public record Suggestion(int start, String getText) {
}
