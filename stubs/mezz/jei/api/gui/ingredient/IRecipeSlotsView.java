/* Stand-in for JEI 19's IRecipeSlotsView: the slots of a drawn recipe. */
package mezz.jei.api.gui.ingredient;

public interface IRecipeSlotsView {
}
