/*
 * Stand-in for the Curios API's ICurioStacksHandler: the slots of one slot type.
 */
package top.theillusivec4.curios.api.type.inventory;

public interface ICurioStacksHandler {

    IDynamicStackHandler getStacks();
}
