// Stand-in for Brigadier's RootCommandNode: the root of the command tree (its children are the commands).
package com.mojang.brigadier.tree;

import com.mojang.brigadier.StringReader;

public class RootCommandNode<S> extends CommandNode<S> {
    public RootCommandNode() {
        super(null, null);
    }

    @Override public String getName() { return ""; }
    @Override public Object parse(StringReader reader) { return ""; }
}
