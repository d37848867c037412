// Stand-in for Recaf's InsnComment annotation (a bytecode editor's metadata, carried by GuiHelper).
package me.coley.recaf.metadata;

public @interface InsnComment {
    String At_0();
}
