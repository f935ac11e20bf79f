package com.elvolix.avogadro.api;

import com.elvolix.avogadro.molecule.MoleculeDef;
import com.elvolix.avogadro.molecule.MoleculeStore;
import com.elvolix.avogadro.molecule.MoleculeStructure;

import java.util.Collection;

import net.minecraft.item.ItemStack;
import net.minecraftforge.fluids.FluidStack;

/**
 * Static entry point for other mods; every call delegates to MoleculeStore.
 */
public final class AvogadroAPI {

    private AvogadroAPI() {}

    /**
     * Registers a fully built {@code def} under {@link MoleculeDef#id()}.
     *
     * @return the registered definition
     */
    public static MoleculeDef register(MoleculeDef def) {
        return MoleculeStore.registerApi(def);
    }

    /** Registers a molecule with the given geometry and an auto-generated formula. */
    public static MoleculeDef register(String id, MoleculeStructure structure) {
        // No formula is given, so build derives one from the structure through MoleculeStore.hill.
        return builder(id).structure(structure).register();
    }

    /** Registers a molecule with the given geometry and chemical formula. */
    public static MoleculeDef register(String id, MoleculeStructure structure, String formula) {
        return builder(id).structure(structure).formula(formula).register();
    }

    /**
     * Unregisters a previously registered API molecule.
     *
     * @return the removed definition, or {@code null} if none was registered
     */
    public static MoleculeDef unregister(String id) {
        // Takes the same id the definition was registered under.
        return MoleculeStore.unregisterApi(id);
    }

    /** Returns the molecule registered under {@code id}, or {@code null}. */
    public static MoleculeDef get(String id) {
        return MoleculeStore.get(id);
    }

    /** All registered molecules. */
    public static Collection<MoleculeDef> molecules() {
        return MoleculeStore.all();
    }

    /** The molecule whose item matches {@code stack}, or {@code null}. */
    public static MoleculeDef forItem(ItemStack stack) {
        // Null from the lookup means no mapping matched, and null is returned without a second
        // store call.
        String id = MoleculeStore.lookup(stack);
        return id == null ? null : MoleculeStore.get(id);
    }

    /** The molecule whose fluid matches {@code stack}, or {@code null}. */
    public static MoleculeDef forFluid(FluidStack stack) {
        String id = MoleculeStore.lookup(stack);
        return id == null ? null : MoleculeStore.get(id);
    }

    /** Starts building a molecule registered under {@code id}. */
    public static MoleculeBuilder builder(String id) {
        return new MoleculeBuilder(id);
    }
}
