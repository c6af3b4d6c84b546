/*
 * Registers each of the mod's sound events under the poppyplaytimeremastered namespace, all built
 * by the same SoundEvent factory with SOUND_RANGE as the float argument. Each registry name
 * matches the path given to ProjectPlaytime.id, so the event's own id and its registry entry
 * agree. For a sound to be heard, it also needs an entry with the same name in the resource pack's
 * sounds.json.
 */
package pp.time.poppyplaytimeremastered.registry;

import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import pp.time.poppyplaytimeremastered.ProjectPlaytime;

public final class ModSounds {
    /**
     * This one value is passed as the second argument of every factory call below, so changing it
     * changes all of these sounds at once.
     */
    private static final float SOUND_RANGE = 16.0f;

    public static final DeferredRegister<SoundEvent> REGISTER =
            DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "poppyplaytimeremastered");

    /**
     * Each entry spells its name twice, once for register and once for ProjectPlaytime.id. If the
     * two strings drift apart, the registry name and the event's id no longer match.
     */
    public static final RegistryObject<SoundEvent> BOXYBOOARM =
            REGISTER.register("boxybooarm", () -> SoundEvent.m_262856_(ProjectPlaytime.id("boxybooarm"), SOUND_RANGE));
    /**
     * Numbered names such as boxybooshootarm3 and boxybooattack5 are separate events from
     * boxybooshootarm and boxybooattack, each with its own key.
     */
    public static final RegistryObject<SoundEvent> BOXYBOOSHOOTARM3 =
            REGISTER.register("boxybooshootarm3", () -> SoundEvent.m_262856_(ProjectPlaytime.id("boxybooshootarm3"), SOUND_RANGE));
    public static final RegistryObject<SoundEvent> BOXYBOOATTACK5 =
            REGISTER.register("boxybooattack5", () -> SoundEvent.m_262856_(ProjectPlaytime.id("boxybooattack5"), SOUND_RANGE));
    public static final RegistryObject<SoundEvent> BOXYBOOSHOOTARM =
            REGISTER.register("boxybooshootarm", () -> SoundEvent.m_262856_(ProjectPlaytime.id("boxybooshootarm"), SOUND_RANGE));
    public static final RegistryObject<SoundEvent> BOXYBOOCHARGING =
            REGISTER.register("boxyboocharging", () -> SoundEvent.m_262856_(ProjectPlaytime.id("boxyboocharging"), SOUND_RANGE));
    /**
     * The grabpack_ names use underscores while the earlier boxyboo names have no separator. Names
     * stay exactly as written, since the constants, the ids and the sound definitions all refer to
     * the same strings.
     */
    public static final RegistryObject<SoundEvent> GRABPACK_GRAB =
            REGISTER.register("grabpack_grab", () -> SoundEvent.m_262856_(ProjectPlaytime.id("grabpack_grab"), SOUND_RANGE));
    public static final RegistryObject<SoundEvent> GRABPACK_LAUNCH =
            REGISTER.register("grabpack_launch", () -> SoundEvent.m_262856_(ProjectPlaytime.id("grabpack_launch"), SOUND_RANGE));
    public static final RegistryObject<SoundEvent> GRABPACK_RETRACT =
            REGISTER.register("grabpack_retract", () -> SoundEvent.m_262856_(ProjectPlaytime.id("grabpack_retract"), SOUND_RANGE));
    public static final RegistryObject<SoundEvent> GRABPACK_WIRE =
            REGISTER.register("grabpack_wire", () -> SoundEvent.m_262856_(ProjectPlaytime.id("grabpack_wire"), SOUND_RANGE));
    public static final RegistryObject<SoundEvent> BOXYBOOFOOTSTEPS =
            REGISTER.register("boxyboofootsteps", () -> SoundEvent.m_262856_(ProjectPlaytime.id("boxyboofootsteps"), SOUND_RANGE));
    public static final RegistryObject<SoundEvent> BOXYBOOLAND =
            REGISTER.register("boxybooland", () -> SoundEvent.m_262856_(ProjectPlaytime.id("boxybooland"), SOUND_RANGE));
    public static final RegistryObject<SoundEvent> BOXYBOOATTACK =
            REGISTER.register("boxybooattack", () -> SoundEvent.m_262856_(ProjectPlaytime.id("boxybooattack"), SOUND_RANGE));
    /**
     * The music box and jumpscare events use the boxy_boo_ prefix with underscores. Code must use
     * these exact constants rather than assume the boxyboo spelling.
     */
    public static final RegistryObject<SoundEvent> BOXY_BOO_MUSIC_BOX =
            REGISTER.register("boxy_boo_music_box", () -> SoundEvent.m_262856_(ProjectPlaytime.id("boxy_boo_music_box"), SOUND_RANGE));
    public static final RegistryObject<SoundEvent> BOXY_BOO_JUMPSCARE =
            REGISTER.register("boxy_boo_jumpscare", () -> SoundEvent.m_262856_(ProjectPlaytime.id("boxy_boo_jumpscare"), SOUND_RANGE));
    /**
     * TITLE_MUSIC is built the same way, with the same SOUND_RANGE as the in-world sounds.
     */
    public static final RegistryObject<SoundEvent> TITLE_MUSIC =
            REGISTER.register("title_music", () -> SoundEvent.m_262856_(ProjectPlaytime.id("title_music"), SOUND_RANGE));
    public static final RegistryObject<SoundEvent> SCAN =
            REGISTER.register("scan", () -> SoundEvent.m_262856_(ProjectPlaytime.id("scan"), SOUND_RANGE));
    public static final RegistryObject<SoundEvent> DOEY_AMBIENT =
            REGISTER.register("doey_ambient", () -> SoundEvent.m_262856_(ProjectPlaytime.id("doey_ambient"), SOUND_RANGE));
    public static final RegistryObject<SoundEvent> DOEY_HURT =
            REGISTER.register("doey_hurt", () -> SoundEvent.m_262856_(ProjectPlaytime.id("doey_hurt"), SOUND_RANGE));
    public static final RegistryObject<SoundEvent> DOEY_DEATH =
            REGISTER.register("doey_death", () -> SoundEvent.m_262856_(ProjectPlaytime.id("doey_death"), SOUND_RANGE));

    private ModSounds() {
    }
}
