/*
 * Three-valued serialisable scanner state in which only ON reports emitting redstone, so
 * ACTIVATING stays unpowered.
 */
package pp.time.poppyplaytimeremastered.grabpack.block;

import net.minecraft.util.StringRepresentable;

public enum GrabpackScannerState implements StringRepresentable {
  OFF("off"),
  ACTIVATING("activating"),
  ON("on");

  private final String serializedName;

  GrabpackScannerState(String serializedName) {
    this.serializedName = serializedName;
  }

  public boolean emitsRedstone() {
    return this == ON;
  }

  @Override
  public String m_7912_() {
    return this.serializedName;
  }
}
