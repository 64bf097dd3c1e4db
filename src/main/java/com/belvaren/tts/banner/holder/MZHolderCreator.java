/*
 * Factory interface whose single method returns a view holder of the bound MZViewHolder subtype.
 */
package com.belvaren.tts.banner.holder;

public interface MZHolderCreator<VH extends MZViewHolder> {
    VH createViewHolder();
}
