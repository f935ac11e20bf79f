/* Stand-in for Jade 15's IPluginConfig. */
package snownee.jade.api.config;

public interface IPluginConfig {
}
