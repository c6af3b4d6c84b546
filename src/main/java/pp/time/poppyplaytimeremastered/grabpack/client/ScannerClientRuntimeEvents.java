/*
 * Keeps one looping ScannerLoopSound playing for each GrabpackScannerBlockEntity in the ACTIVATING
 * state near the player. Each client tick, it scans the block entities of loaded chunks around the
 * player's chunk and starts or replaces sounds keyed by scanner position in ACTIVE_SCANNER_SOUNDS.
 * After the scan, it stops and drops entries for scanners not found or sounds m_120403_ no longer
 * reports. With no level, no player, or m_91104_ true, every sound is stopped and the map is
 * emptied.
 */
package pp.time.poppyplaytimeremastered.grabpack.client;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import pp.time.poppyplaytimeremastered.grabpack.block.GrabpackScannerState;
import pp.time.poppyplaytimeremastered.grabpack.block.entity.GrabpackScannerBlockEntity;
import pp.time.poppyplaytimeremastered.grabpack.client.sound.ScannerLoopSound;

@Mod.EventBusSubscriber(modid = "poppyplaytimeremastered", value = Dist.CLIENT)
public final class ScannerClientRuntimeEvents {
    /**
     * A radius of 2 covers chunks from player chunk minus 2 to plus 2 on each axis, a 5x5 square
     * of 25 chunks.
     */
    private static final int CHUNK_RADIUS = 2;
    /**
     * Holds at most one sound per scanner position. An entry lasts only while its scanner is found
     * ACTIVATING and its sound is still reported by m_120403_.
     */
    private static final Map<BlockPos, ScannerLoopSound> ACTIVE_SCANNER_SOUNDS = new HashMap<>();

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91073_ == null || minecraft.f_91074_ == null || minecraft.m_91104_()) {
            stopAllScannerSounds(minecraft);
            return;
        }

        // Collects the positions found active this tick, which the cleanup loop below checks
        // entries against.
        Set<BlockPos> activeScannerPositions = new HashSet<>();
        int playerChunkX = minecraft.f_91074_.m_146902_().f_45578_;
        int playerChunkZ = minecraft.f_91074_.m_146902_().f_45579_;

        for (int chunkX = playerChunkX - CHUNK_RADIUS; chunkX <= playerChunkX + CHUNK_RADIUS; chunkX++) {
            for (int chunkZ = playerChunkZ - CHUNK_RADIUS; chunkZ <= playerChunkZ + CHUNK_RADIUS; chunkZ++) {
                // Chunks for which m_7232_ is false are skipped before m_6325_ is called on them.
                if (!minecraft.f_91073_.m_7232_(chunkX, chunkZ)) {
                    continue;
                }

                LevelChunk chunk = minecraft.f_91073_.m_6325_(chunkX, chunkZ);
                for (BlockEntity blockEntity : chunk.m_62954_().values()) {
                    if (!(blockEntity instanceof GrabpackScannerBlockEntity scanner)
                            || scanner.getScannerState() != GrabpackScannerState.ACTIVATING) {
                        continue;
                    }

                    BlockPos scannerPos = scanner.m_58899_().m_7949_();
                    activeScannerPositions.add(scannerPos);

                    ScannerLoopSound sound = ACTIVE_SCANNER_SOUNDS.get(scannerPos);
                    // An existing sound is kept only when all three checks pass; otherwise it
                    // falls through and is replaced.
                    if (sound != null && minecraft.m_91106_().m_120403_(sound) && sound.canPlayFor(scanner)) {
                        continue;
                    }

                    if (sound != null) {
                        // The old sound is stopped before its entry is overwritten, since after
                        // put nothing would hold it to stop later.
                        minecraft.m_91106_().m_120399_(sound);
                    }

                    ScannerLoopSound newSound = new ScannerLoopSound(scanner);
                    ACTIVE_SCANNER_SOUNDS.put(scannerPos, newSound);
                    minecraft.m_91106_().m_120367_(newSound);
                }
            }
        }

        // An explicit iterator lets entries be removed during the loop without a
        // ConcurrentModificationException.
        Iterator<Map.Entry<BlockPos, ScannerLoopSound>> iterator = ACTIVE_SCANNER_SOUNDS.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<BlockPos, ScannerLoopSound> entry = iterator.next();
            // For example, a scanner that left ACTIVATING, or whose chunk is now beyond the
            // radius, is missing from the set, so its sound is stopped and its entry removed.
            if (!activeScannerPositions.contains(entry.getKey())
                    || !minecraft.m_91106_().m_120403_(entry.getValue())) {
                minecraft.m_91106_().m_120399_(entry.getValue());
                iterator.remove();
            }
        }
    }

    private static void stopAllScannerSounds(Minecraft minecraft) {
        // Every tracked sound is stopped before the map is cleared, so none keeps playing
        // untracked, and the next active tick starts fresh sounds.
        for (ScannerLoopSound sound : ACTIVE_SCANNER_SOUNDS.values()) {
            minecraft.m_91106_().m_120399_(sound);
        }

        ACTIVE_SCANNER_SOUNDS.clear();
    }

    private ScannerClientRuntimeEvents() {
    }
}
