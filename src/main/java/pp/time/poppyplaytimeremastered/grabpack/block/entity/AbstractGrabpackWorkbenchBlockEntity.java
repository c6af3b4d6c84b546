/*
 * Fixed-size item storage for workbench block entities, backed by a list of empty stacks whose
 * size the subclass chooses. The entity also acts as the menu provider, with a translated title
 * from the subclass's key, and the subclass supplies the menu itself. Items are saved to and
 * loaded from the entity's tag, and slot access delegates to ContainerHelper. Changes through
 * m_6836_ mark the entity changed, and so do non-empty results of m_7407_.
 */
package pp.time.poppyplaytimeremastered.grabpack.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.Containers;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public abstract class AbstractGrabpackWorkbenchBlockEntity extends BlockEntity implements Container, MenuProvider {
  private final NonNullList<ItemStack> items;
  private final String titleKey;

  protected AbstractGrabpackWorkbenchBlockEntity(
      BlockEntityType<?> type,
      BlockPos pos,
      BlockState state,
      int containerSize,
      String titleKey
  ) {
    super(type, pos, state);
    this.items = NonNullList.m_122780_(containerSize, ItemStack.f_41583_);
    this.titleKey = titleKey;
  }

  public void dropContents() {
    // Does nothing while the entity has no level.
    if (this.f_58857_ != null) {
      Containers.m_19002_(this.f_58857_, this.f_58858_, this);
    }
  }

  @Override
  protected void m_183515_(CompoundTag tag) {
    super.m_183515_(tag);
    ContainerHelper.m_18973_(tag, this.items);
  }

  @Override
  public void m_142466_(CompoundTag tag) {
    super.m_142466_(tag);
    // Clears every slot before loading, so slots not present in the tag end up empty instead of
    // keeping earlier stacks.
    this.m_6211_();
    ContainerHelper.m_18980_(tag, this.items);
  }

  @Override
  public Component m_5446_() {
    return Component.m_237115_(this.titleKey);
  }

  @Override
  public int m_6643_() {
    return this.items.size();
  }

  @Override
  public boolean m_7983_() {
    for (ItemStack stack : this.items) {
      if (!stack.m_41619_()) {
        return false;
      }
    }

    return true;
  }

  @Override
  public ItemStack m_8020_(int slot) {
    return this.items.get(slot);
  }

  @Override
  public ItemStack m_7407_(int slot, int amount) {
    ItemStack stack = ContainerHelper.m_18969_(this.items, slot, amount);
    // The entity is marked changed only when something was actually taken out.
    if (!stack.m_41619_()) {
      this.m_6596_();
    }

    return stack;
  }

  @Override
  public ItemStack m_8016_(int slot) {
    return ContainerHelper.m_18966_(this.items, slot);
  }

  @Override
  public void m_6836_(int slot, ItemStack stack) {
    // The stack is stored first and then trimmed in place, so the stored object itself is capped
    // at m_6893_. For example, with a limit of 64, an 80-item stack leaves 64 in the slot.
    this.items.set(slot, stack);
    if (stack.m_41613_() > this.m_6893_()) {
      stack.m_41764_(this.m_6893_());
    }

    this.m_6596_();
  }

  @Override
  public boolean m_6542_(Player player) {
    // Fails once the entity has no level or is no longer the entity at its own position, for
    // example after the block is removed.
    if (this.f_58857_ == null || this.f_58857_.m_7702_(this.f_58858_) != this) {
      return false;
    }

    // Distance is measured to the block's centre, +0.5 on each axis, and must not exceed 64.0.
    return player.m_20275_(
        this.f_58858_.m_123341_() + 0.5D,
        this.f_58858_.m_123342_() + 0.5D,
        this.f_58858_.m_123343_() + 0.5D
    ) <= 64.0D;
  }

  @Override
  public void m_6211_() {
    // Resets each slot to the empty stack without marking the entity changed.
    for (int i = 0; i < this.items.size(); i++) {
      this.items.set(i, ItemStack.f_41583_);
    }
  }
}
