package pp.time.poppyplaytimeremastered.grabpack.client.sound;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

import pp.time.poppyplaytimeremastered.grabpack.block.GrabpackScannerBlock;
import pp.time.poppyplaytimeremastered.grabpack.block.GrabpackScannerState;
import pp.time.poppyplaytimeremastered.grabpack.block.entity.GrabpackScannerBlockEntity;
import pp.time.poppyplaytimeremastered.registry.ModSounds;

/**
 * Scanner "scanning" loop sound.
 *
 * Plays {@link ModSounds#SCAN} as a looping sound whose volume fades linearly
 * from the scanner to silence at {@link #MAX_DISTANCE} blocks.
 */
public final class ScannerLoopSound extends AbstractTickableSoundInstance {

    /** Distance in blocks where the sound reaches zero volume. */
    private static final float MAX_DISTANCE = 18f;
    private static final float BASE_VOLUME = 0.9f;

    private final GrabpackScannerBlockEntity scanner;
    private final BlockPos blockPos;

    public ScannerLoopSound(final GrabpackScannerBlockEntity scanner) {
        super(ModSounds.SCAN.get(), SoundSource.BLOCKS, RandomSource.m_216327_());
        this.scanner = scanner;
        this.blockPos = scanner.m_58899_().m_7949_();

        // Loops with no delay. The volume set here is only the start value, because each tick
        // replaces it.
        this.f_119578_ = true;
        this.f_119579_ = 0;
        this.f_119580_ = SoundInstance.Attenuation.LINEAR;
        this.f_119574_ = 1f;
        this.f_119573_ = BASE_VOLUME;

        // +0.5 places the source at the centre of the block.
        this.f_119575_ = blockPos.m_123341_() + 0.5;
        this.f_119576_ = blockPos.m_123342_() + 0.5;
        this.f_119577_ = blockPos.m_123343_() + 0.5;
    }

    /** Position of the scanner this sound belongs to. */
    public BlockPos getBlockPos() {
        return blockPos;
    }

    /**
     * Returns true if this sound should still be actively playing
     * (the given scanner is this sound's scanner, not removed, still a scanner block and ACTIVATING).
     */
    public boolean canPlayFor(final GrabpackScannerBlockEntity be) {
        // Reference equality, so only the exact block entity this sound was built for qualifies.
        return this.scanner == be
                && !be.m_58901_()
                && be.m_58900_().m_60734_() instanceof GrabpackScannerBlock
                && be.getScannerState() == GrabpackScannerState.ACTIVATING;
    }

    @Override
    public void m_7788_() {
        // Same conditions as canPlayFor minus the identity check. Failing any of them stops the
        // sound for good.
        if (scanner.m_58901_()
                || !(scanner.m_58900_().m_60734_() instanceof GrabpackScannerBlock)
                || scanner.getScannerState() != GrabpackScannerState.ACTIVATING) {
            this.m_119609_();
            return;
        }

        final Minecraft mc = Minecraft.m_91087_();
        // With no local player there is no distance to compute, so the sound stops.
        if (mc.f_91074_ == null) {
            this.m_119609_();
            return;
        }

        this.f_119575_ = blockPos.m_123341_() + 0.5;
        this.f_119576_ = blockPos.m_123342_() + 0.5;
        this.f_119577_ = blockPos.m_123343_() + 0.5;

        /* Distance-based volume: linear fade from the scanner to the edge */
        final double dist = Math.sqrt(mc.f_91074_.m_20275_(this.f_119575_, this.f_119576_, this.f_119577_));
        // The sound stops at 18 blocks rather than idling silent. For example, dist 9 gives
        // falloff 0.5 and volume 0.9 * 0.5 = 0.45.
        if (dist >= MAX_DISTANCE) {
            this.m_119609_();
            return;
        }
        final float falloff = (float) (1.0 - dist / MAX_DISTANCE);
        this.f_119573_ = BASE_VOLUME * Math.max(0f, falloff);
    }
}
