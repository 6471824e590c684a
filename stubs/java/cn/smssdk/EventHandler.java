// Stand-in for Mob's cn.smssdk.EventHandler (served by no registry).
package cn.smssdk;

public class EventHandler {

    /** data: a Throwable whose message holds the status number when result is not RESULT_COMPLETE. */
    public void afterEvent(int event, int result, Object data) {
    }
}
