/*
 * Wrench that links scanner blocks to target blocks and keeps its pending selection in the stack's
 * tag as up to two packed scanner positions. Clicking a scanner edits the selection: the first
 * click picks a scanner, a second scanner of another color can be added, and a further click
 * starts over. Clicking any other block tries to link the selected scanner, or the pair, to that
 * block. All of this runs on the server level, and each outcome plays particle or sound feedback.
 */
package pp.time.poppyplaytimeremastered.grabpack.item;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import pp.time.poppyplaytimeremastered.grabpack.block.GrabpackScannerBlock;
import pp.time.poppyplaytimeremastered.grabpack.block.GrabpackScannerLinkedTargetHelper;
import pp.time.poppyplaytimeremastered.grabpack.block.GrabpackScannerState;
import pp.time.poppyplaytimeremastered.grabpack.block.entity.GrabpackScannerBlockEntity;

public final class WrenchItem extends Item {

    private static final String FIRST_SCANNER_TAG = "FirstScanner";
    private static final String SECOND_SCANNER_TAG = "SecondScanner";

    public WrenchItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Level level = context.m_43725_();

        // Any non-server level returns before the tag is read, so selections and links change only
        // on the server.
        if (!(level instanceof ServerLevel serverLevel)) {
            return InteractionResult.m_19078_(true);
        }

        BlockPos clickedPos = context.m_8083_();
        BlockState clickedState = serverLevel.m_8055_(clickedPos);
        ItemStack stack = context.m_43722_();

        // Scanner blocks edit the selection; every other block is treated as a link target.
        if (clickedState.m_60734_() instanceof GrabpackScannerBlock) {
            return handleScannerClick(serverLevel, stack, clickedPos);
        }

        return handleTargetClick(serverLevel, stack, clickedPos);
    }

    private static InteractionResult handleScannerClick(
            ServerLevel level,
            ItemStack stack,
            BlockPos clickedPos
    ) {
        // A scanner block without a GrabpackScannerBlockEntity, or one whose state is not OFF, is
        // refused before the tag is touched.
        if (!(level.m_7702_(clickedPos) instanceof GrabpackScannerBlockEntity clickedScanner)) {
            playFailureFeedback(level, clickedPos);
            return InteractionResult.FAIL;
        }

        if (clickedScanner.getScannerState() != GrabpackScannerState.OFF) {
            playFailureFeedback(level, clickedPos);
            return InteractionResult.FAIL;
        }

        CompoundTag tag = stack.m_41784_();

        BlockPos firstScanner = getScannerPos(tag, FIRST_SCANNER_TAG);
        BlockPos secondScanner = getScannerPos(tag, SECOND_SCANNER_TAG);

        // The selection restarts with the clicked scanner when there is no first scanner, or when
        // the stored one was removed or left the OFF state after it was picked.
        if (firstScanner == null || !isScannerAvailable(level, firstScanner)) {
            clearSelection(tag);
            setScannerPos(tag, FIRST_SCANNER_TAG, clickedPos);

            playScannerSelectionFeedback(level, clickedPos);
            return InteractionResult.SUCCESS;
        }

        // Clicking the first scanner again keeps it and drops any second choice; with first A and
        // second B, clicking A leaves only A.
        if (firstScanner.equals(clickedPos)) {
            tag.m_128473_(SECOND_SCANNER_TAG);

            playScannerSelectionFeedback(level, clickedPos);
            return InteractionResult.SUCCESS;
        }

        if (secondScanner == null) {
            if (!(level.m_7702_(firstScanner) instanceof GrabpackScannerBlockEntity firstScannerEntity)) {
                playFailureFeedback(level, clickedPos);
                return InteractionResult.FAIL;
            }

            // A pair needs two colors: with a blue first scanner, clicking another blue scanner
            // fails and leaves the selection as it was.
            if (firstScannerEntity.getScannerColor() == clickedScanner.getScannerColor()) {
                playFailureFeedback(level, clickedPos);
                return InteractionResult.FAIL;
            }

            setScannerPos(tag, SECOND_SCANNER_TAG, clickedPos);

            playScannerSelectionFeedback(level, clickedPos);
            return InteractionResult.SUCCESS;
        }

        // With both slots already filled, the clicked scanner becomes the new sole first choice.
        clearSelection(tag);
        setScannerPos(tag, FIRST_SCANNER_TAG, clickedPos);

        playScannerSelectionFeedback(level, clickedPos);
        return InteractionResult.SUCCESS;
    }

    private static InteractionResult handleTargetClick(
            ServerLevel level,
            ItemStack stack,
            BlockPos clickedPos
    ) {
        // A stack without a tag has no selection, so the click passes with no feedback. The same
        // happens when no first scanner is stored.
        CompoundTag tag = stack.m_41783_();

        if (tag == null) {
            return InteractionResult.PASS;
        }

        BlockPos firstScanner = getScannerPos(tag, FIRST_SCANNER_TAG);
        BlockPos secondScanner = getScannerPos(tag, SECOND_SCANNER_TAG);

        if (firstScanner == null) {
            return InteractionResult.PASS;
        }

        BlockState targetState = level.m_8055_(clickedPos);

        // The target is checked before the scanners, so an unlinkable block fails without clearing
        // the selection and the wrench can still be used on another block.
        if (!GrabpackScannerLinkedTargetHelper.canLinkTarget(targetState)) {
            playFailureFeedback(level, clickedPos);
            return InteractionResult.FAIL;
        }

        // A first scanner that is gone or no longer OFF invalidates the whole selection.
        if (!isScannerAvailable(level, firstScanner)) {
            clearSelection(tag);
            playFailureFeedback(level, clickedPos);
            return InteractionResult.FAIL;
        }

        // Single mode clears the selection whether linkSingle succeeds or not, so each attempt
        // needs a fresh scanner click.
        if (secondScanner == null) {
            boolean linked = GrabpackScannerBlockEntity.linkSingle(
                    level,
                    firstScanner,
                    clickedPos
            );

            if (!linked) {
                clearSelection(tag);
                playFailureFeedback(level, clickedPos);
                return InteractionResult.FAIL;
            }

            clearSelection(tag);
            playLinkFeedback(level, clickedPos);
            return InteractionResult.SUCCESS;
        }

        // Pair mode rechecks the second scanner and that the two colors still differ. A color
        // clash fails but keeps the stored selection.
        if (!isScannerAvailable(level, secondScanner)) {
            clearSelection(tag);
            playFailureFeedback(level, clickedPos);
            return InteractionResult.FAIL;
        }

        if (!(level.m_7702_(firstScanner) instanceof GrabpackScannerBlockEntity firstScannerEntity)
                || !(level.m_7702_(secondScanner) instanceof GrabpackScannerBlockEntity secondScannerEntity)
                || firstScannerEntity.getScannerColor() == secondScannerEntity.getScannerColor()
        ) {
            playFailureFeedback(level, clickedPos);
            return InteractionResult.FAIL;
        }

        boolean linked = GrabpackScannerBlockEntity.linkPair(
                level,
                firstScanner,
                secondScanner,
                clickedPos
        );

        // Unlike single mode, a failed linkPair leaves both scanners selected, so the same pair
        // can be tried on another target.
        if (!linked) {
            playFailureFeedback(level, clickedPos);
            return InteractionResult.FAIL;
        }

        clearSelection(tag);
        playLinkFeedback(level, clickedPos);
        return InteractionResult.SUCCESS;
    }

    /**
     * A position counts as available only if it holds a GrabpackScannerBlockEntity in the OFF
     * state; both selection and linking use this test.
     */
    private static boolean isScannerAvailable(ServerLevel level, BlockPos pos) {
        return level.m_7702_(pos) instanceof GrabpackScannerBlockEntity scanner
                && scanner.getScannerState() == GrabpackScannerState.OFF;
    }

    private static void playScannerSelectionFeedback(ServerLevel level, BlockPos pos) {
        // Feedback is centred 0.5 in from the position's corner on x and z and 0.65 up on y; the
        // link feedback uses the same point.
        double x = pos.m_123341_() + 0.5D;
        double y = pos.m_123342_() + 0.65D;
        double z = pos.m_123343_() + 0.5D;

        level.m_8767_(
                ParticleTypes.f_175828_,
                x,
                y,
                z,
                6,
                0.15D,
                0.15D,
                0.15D,
                0.0D
        );

        level.m_5594_(
                null,
                pos,
                SoundEvents.f_12490_.m_203334_(),
                SoundSource.BLOCKS,
                0.65F,
                1.15F
        );
    }

    private static void playLinkFeedback(ServerLevel level, BlockPos pos) {
        double x = pos.m_123341_() + 0.5D;
        double y = pos.m_123342_() + 0.65D;
        double z = pos.m_123343_() + 0.5D;

        level.m_8767_(
                ParticleTypes.f_175830_,
                x,
                y,
                z,
                20,
                0.35D,
                0.35D,
                0.35D,
                0.05D
        );

        level.m_8767_(
                ParticleTypes.f_123810_,
                x,
                y,
                z,
                8,
                0.25D,
                0.25D,
                0.25D,
                0.0D
        );

        level.m_5594_(
                null,
                pos,
                SoundEvents.f_144243_,
                SoundSource.BLOCKS,
                1.0F,
                0.85F
        );
    }

    /**
     * Failure plays only a sound, with no particles.
     */
    private static void playFailureFeedback(ServerLevel level, BlockPos pos) {
        level.m_5594_(
                null,
                pos,
                SoundEvents.f_12209_.m_203334_(),
                SoundSource.BLOCKS,
                0.8F,
                0.6F
        );
    }

    private static BlockPos getScannerPos(CompoundTag tag, String key) {
        // Each position is stored as one long, packed by m_121878_ and unpacked by m_122022_. An
        // absent key reads as null, which callers treat as no selection.
        return tag.m_128441_(key)
                ? BlockPos.m_122022_(tag.m_128454_(key))
                : null;
    }

    private static void setScannerPos(CompoundTag tag, String key, BlockPos pos) {
        tag.m_128356_(key, pos.m_121878_());
    }

    /**
     * Removes both keys together, so a second scanner is never left stored without its first.
     */
    private static void clearSelection(CompoundTag tag) {
        tag.m_128473_(FIRST_SCANNER_TAG);
        tag.m_128473_(SECOND_SCANNER_TAG);
    }
}
