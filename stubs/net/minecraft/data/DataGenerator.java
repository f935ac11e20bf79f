/* Stand-in for Minecraft 1.21.1's DataGenerator: runs the providers added to it, each to the end. */
package net.minecraft.data;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public class DataGenerator {
    private final PackOutput output;
    private final List<DataProvider> providers = new ArrayList<>();

    public DataGenerator(Path outputFolder) {
        this.output = new PackOutput(outputFolder);
    }

    public PackOutput getPackOutput() {
        return output;
    }

    public <T extends DataProvider> T addProvider(boolean run, T provider) {
        if (run) {
            providers.add(provider);
        }
        return provider;
    }

    public void run() {
        for (DataProvider provider : providers) {
            // There is no hash cache here, so every file is rewritten on each run, while the game
            // skips files whose contents have not changed.
            provider.run(CachedOutput.NO_CACHE).join();
        }
    }
}
