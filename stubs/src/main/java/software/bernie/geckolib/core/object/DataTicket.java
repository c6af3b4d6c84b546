// Stand-in for GeckoLib's DataTicket: a typed key for data a renderer hands to animation predicates.
package software.bernie.geckolib.core.object;

public record DataTicket<D>(String id) {
}
