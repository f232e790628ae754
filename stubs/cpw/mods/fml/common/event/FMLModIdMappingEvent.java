// Stand-in for FML's FMLModIdMappingEvent.
package cpw.mods.fml.common.event;

public class FMLModIdMappingEvent {
}
