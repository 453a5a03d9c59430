/*
 * Interface with one method, openStore, held by HouseGame as platformSpecific.
 */
package it.obrevo.sapientino.casa;

public interface PlatformSpecific {
    void openStore();
}
