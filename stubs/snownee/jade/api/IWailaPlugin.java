/* Stand-in for Jade 15's IWailaPlugin. */
package snownee.jade.api;

public interface IWailaPlugin {
    default void registerClient(IWailaClientRegistration registration) {
    }
}
