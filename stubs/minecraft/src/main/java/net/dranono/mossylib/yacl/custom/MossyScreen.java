// Stand-in for mossylib's MossyScreen: marks the screens of mods built on mossylib.
package net.dranono.mossylib.yacl.custom;

public interface MossyScreen {
}
