/*
 * Default IjkLibLoader: loads each named native library through System.loadLibrary, which throws
 * UnsatisfiedLinkError if the library is missing.
 */
package tv.danmaku.ijk.media.player;

final class SystemLibLoader implements IjkLibLoader{

    @Override
    public final void loadLibrary(String libName) {
        System.loadLibrary(libName);
    }
}
