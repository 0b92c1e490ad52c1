// Stand-in for Mob SMSSDK (cn.smssdk, not served by any registry): only the members this app calls.
package cn.smssdk;

/** Receives the outcome of SMSSDK calls; afterEvent runs on the main thread. */
public class EventHandler {

    public void afterEvent(int event, int result, Object data) {
    }
}
